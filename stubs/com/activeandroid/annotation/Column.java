// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's SQLiteDatabase.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Model field as a column. A field whose type is a Model is stored as that row's Id, a
 * foreign key with the given ON DELETE action.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    enum ForeignKeyAction {
        NO_ACTION("NO ACTION"), CASCADE("CASCADE");

        final String sql;

        ForeignKeyAction(String sql) {
            this.sql = sql;
        }

        public String toSql() {
            return sql;
        }
    }
}
