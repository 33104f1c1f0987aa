// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's SQLiteDatabase.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

/**
 * A row of the table its subclass names. Two loaded copies of one row are equal. A Model field is
 * stored as the referenced row's Id and loaded back as that row.
 */
public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    private String tableName() {
        return Cache.getTableInfo(getClass()).getTableName();
    }

    /** Inserts the row, or updates it once it has an Id. */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : Cache.getTableInfo(getClass()).mFields) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Model) {
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = Cache.openDatabase();
        if (mId == null) {
            mId = db.insertOrThrow(tableName(), null, values);
        } else {
            db.update(tableName(), values, "Id = ?", new String[]{mId.toString()});
        }
    }

    /** Deletes the row; rows whose foreign key says ON DELETE CASCADE go with it. */
    public final void delete() {
        Cache.openDatabase().delete(tableName(), "Id = ?", new String[]{String.valueOf(mId)});
    }

    /** The rows of type whose column foreignKey holds this row's Id. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type)
                .where(Cache.getTableInfo(type).getTableName() + "." + foreignKey + " = ?", getId())
                .execute();
    }

    /** Fills the fields from the cursor's current row. */
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Field field : Cache.getTableInfo(getClass()).mFields) {
                int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                Class<?> type = field.getType();
                if (index < 0 || cursor.isNull(index)) {
                    if (!type.isPrimitive()) field.set(this, null);
                } else if (type == String.class) {
                    field.set(this, cursor.getString(index));
                } else if (type == int.class) {
                    field.setInt(this, cursor.getInt(index));
                } else if (type == long.class) {
                    field.setLong(this, cursor.getLong(index));
                } else if (type == double.class) {
                    field.setDouble(this, cursor.getDouble(index));
                } else if (Model.class.isAssignableFrom(type)) {
                    field.set(this, new Select().from(type.asSubclass(Model.class))
                            .where("Id = ?", cursor.getLong(index)).executeSingle());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Model) || mId == null) return false;
        Model other = (Model) obj;
        return mId.equals(other.mId) && tableName().equals(other.tableName());
    }

    @Override
    public int hashCode() {
        return mId == null ? System.identityHashCode(this) : Objects.hash(tableName(), mId);
    }
}
