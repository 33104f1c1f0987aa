// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's SQLiteDatabase.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** The table name and the column fields of one Model class, read from its annotations. */
public class TableInfo {

    private final String mTableName;
    final List<Field> mFields = new ArrayList<>();

    TableInfo(Class<? extends Model> type) {
        mTableName = type.getAnnotation(Table.class).name();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                mFields.add(field);
            }
        }
    }

    public String getTableName() {
        return mTableName;
    }

    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : mFields) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
            if (Model.class.isAssignableFrom(field.getType())) {
                sql.append(" REFERENCES ")
                        .append(Cache.getTableInfo(field.getType().asSubclass(Model.class)).getTableName())
                        .append("(Id) ON DELETE ").append(column.onDelete().toSql());
            }
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == double.class || type == float.class) return "REAL";
        // Every type but String, double and float becomes INTEGER here, while ActiveAndroid also
        // maps byte arrays to BLOB.
        return "INTEGER";
    }
}
