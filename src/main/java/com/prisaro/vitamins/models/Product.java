/*
 * ActiveAndroid model for the PRODUCT table, linked to a category and, through PRODUCT_VITAMIN
 * rows, to vitamins with an amount per 100 g. Static finders return name-sorted lists or a raw
 * cursor, and the instance methods query the join table with this row's id.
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

@Table(name = "PRODUCT")
public class Product extends Model {

    @Column(name = "name")
    public String name;
    @Column(name = "category_id")
    public Category category;
    @Column(name = "drawable")
    public String drawable;

    public static Product getById(long id) {
        return new Select().from(Product.class).where("Id = ?", id).executeSingle();
    }

    public static List<Product> getAll() {
        return new Select().from(Product.class).orderBy("name ASC").execute();
    }

    public static List<Product> getAll(long category_id) {
        return new Select().from(Product.class).where("category_id = ?",
                category_id).orderBy("name ASC").execute();
    }


    /**
     * Aliases Id as _id so a CursorAdapter can use the result; the caller must close the returned
     * cursor.
     */
    public static Cursor fetchCursorForAll() {
        final String tableName = Cache.getTableInfo(Product.class).getTableName();
        String sql = new Select(tableName + ".*, " + tableName + ".Id as " + BaseColumns._ID)
                .from(Product.class).toSql();
        SQLiteDatabase db = Cache.openDatabase();
        return db.rawQuery(sql, null);
    }

    /**
     * The inner join keeps only vitamins that have a PRODUCT_VITAMIN row for this product; no
     * order is requested.
     */
    public List<Vitamin> getRelatedVitamins() {
        return new Select().from(Vitamin.class)
                .innerJoin(ProductVitamin.class)
                    .on("PRODUCT_VITAMIN.vitamin_id = VITAMIN.Id")
                .where("PRODUCT_VITAMIN.product_id = ?", getId())
                .execute();
    }

    /**
     * Looks up the link row for this product and vitamin and returns its mg per 100 g, or 0 when
     * no link exists, so a missing link reads as no content.
     */
    public double getProductAmounMgIn100Gr(long vitamin_id) {
        ProductVitamin productVitamin = new Select().from(ProductVitamin.class)
                .where("product_id = ? AND vitamin_id = ?", getId(), vitamin_id)
                .executeSingle();
        if (productVitamin != null) {
            return productVitamin.amounMgIn100Gr;
        }
        return 0;
    }
}
