/*
 * ActiveAndroid model for a PROFILE row holding a name, a photo string and an integer type that
 * takes one of four constants. It offers a finder by id, a full list, a raw cursor and a localized
 * label for the type.
 */
package com.prisaro.vitamins.models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.prisaro.vitamins.R;

import java.util.List;

@Table(name = "PROFILE")
public class Profile extends Model
{

    @Column(name = "name")
    public String name;

    @Column(name = "photo")
    public String photo;

    /**
     * Values stored in the type column, which getType maps to labels.
     */
    public static final int TYPE_MAN = 0;
    public static final int TYPE_WOMAN = 1;
    public static final int TYPE_CHILD = 2;
    public static final int TYPE_PREGNANT = 3;

    @Column(name = "type")
    public int type;

    public static Profile getById(long id) {
        return new Select().from(Profile.class).where("Id = ?", id).executeSingle();
    }

    /**
     * Any value other than 1, 2 or 3, including TYPE_MAN and any out-of-range number, falls
     * through to the man label, so the initial empty string is never returned.
     */
    public String getType(Context context ) {
        String name = "";
        if ( type == TYPE_WOMAN ) {
            name = context.getString(R.string.woman);
        } else if ( type == TYPE_CHILD ) {
            name = context.getString(R.string.child);
        } else if ( type == TYPE_PREGNANT ) {
            name = context.getString(R.string.pregnant_woman);
        } else {
            name = context.getString(R.string.man);
        }
        return name;
    }

    public static List<Profile> getAll() {
        return new Select().from(Profile.class).execute();
    }

    /**
     * Aliases Id as _id for CursorAdapter use; the caller closes the cursor.
     */
    public static Cursor fetchCursorForAll() {
        final String tableName = Cache.getTableInfo(Profile.class).getTableName();
        String sql = new Select(tableName + ".*, " + tableName + ".Id as " + BaseColumns._ID)
                .from(Profile.class).toSql();
        SQLiteDatabase db = Cache.openDatabase();
        return db.rawQuery(sql, null);
    }
}
