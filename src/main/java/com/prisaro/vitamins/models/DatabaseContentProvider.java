/*
 * Supplies ActiveAndroid's content provider with a configuration that registers the eight model
 * classes of this package, so their tables are known when the provider sets up the database. A
 * model class left off this list is not registered by this configuration.
 */
package com.prisaro.vitamins.models;

import com.activeandroid.Configuration;
import com.activeandroid.content.ContentProvider;

public class DatabaseContentProvider extends ContentProvider {

    @Override
    protected Configuration getConfiguration() {
        Configuration.Builder builder = new Configuration.Builder(getContext());
        builder.addModelClasses(Category.class);
        builder.addModelClasses(Eating.class);
        builder.addModelClasses(Product.class);
        builder.addModelClasses(ProductVitamin.class);
        builder.addModelClasses(Profile.class);
        builder.addModelClasses(Simptom.class);
        builder.addModelClasses(SimptomVitamin.class);
        builder.addModelClasses(Vitamin.class);
        return builder.create();
    }

}
