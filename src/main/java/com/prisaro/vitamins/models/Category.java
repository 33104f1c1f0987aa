/*
 * ActiveAndroid model for the CATEGORY table, with a lookup by id, a name-sorted list of all rows
 * and a raw cursor over every row.
 */
package com.prisaro.vitamins.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "CATEGORY")
public class Category extends Model {

    @Column(name = "name")
    public String name;
    @Column(name = "drawable")
    public String drawable;

    public List<Product> products() {
        return getMany(Product.class, "PRODUCT");
    }


    public static Category getById(long id) {
        return new Select().from(Category.class).where("Id = ?", id).executeSingle();
    }


    public static List<Category> getAll() {
        return new Select().from(Category.class).orderBy("name ASC").execute();
    }


    /**
     * Selects every column and repeats Id under the alias _id, the column name Android's
     * CursorAdapter requires. The query runs directly on the ActiveAndroid database, and the
     * caller owns the returned cursor and must close it.
     */
    public static Cursor fetchCursorForAll() {
        final String tableName = Cache.getTableInfo(Category.class).getTableName();
        String sql = new Select(tableName + ".*, " + tableName + ".Id as " + BaseColumns._ID)
                .from(Category.class).toSql();
        SQLiteDatabase db = Cache.openDatabase();
        return db.rawQuery(sql, null);
    }


}
