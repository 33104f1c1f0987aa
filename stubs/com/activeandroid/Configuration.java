// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's SQLiteDatabase.
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The application context and the Model classes that get a table. */
public class Configuration {

    final Context mContext;
    final List<Class<? extends Model>> mModelClasses;

    private Configuration(Context context, List<Class<? extends Model>> modelClasses) {
        mContext = context;
        mModelClasses = modelClasses;
    }

    public static class Builder {
        private final Context mContext;
        private final List<Class<? extends Model>> mModelClasses = new ArrayList<>();

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... modelClasses) {
            mModelClasses.addAll(Arrays.asList(modelClasses));
            return this;
        }

        public Configuration create() {
            return new Configuration(mContext, mModelClasses);
        }
    }
}
