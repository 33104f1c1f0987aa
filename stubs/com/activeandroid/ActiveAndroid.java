// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's SQLiteDatabase.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.activeandroid.content.ContentProvider;

/** Opens the database; calling it again for the same application does nothing. */
public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void initialize(Configuration configuration) {
        Cache.initialize(configuration);
    }

    /**
     * Where the app's ContentProvider has not configured the database yet, starts it as Android
     * does at process start: the provider knows the Model classes.
     */
    public static void initialize(Context context) {
        Context application = context.getApplicationContext();
        if (Cache.isInitializedFor(application)) {
            return;
        }
        try {
            ProviderInfo[] providers = application.getPackageManager().getPackageInfo(
                    application.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                Class<?> type = Class.forName(provider.name);
                if (ContentProvider.class.isAssignableFrom(type)) {
                    ((ContentProvider) type.getDeclaredConstructor().newInstance())
                            .attachInfo(application, provider);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Can't start the database provider", e);
        }
    }
}
