/*
 * ActiveAndroid model for the VITAMIN table: descriptive text columns, a drawable name and four
 * daily norms in mg. Instance queries reach simptoms and products through the SIMPTOM_VITAMIN and
 * PRODUCT_VITAMIN join tables. Logging goes through private helpers that prefix each message with
 * [V] under the class tag.
 */
package com.prisaro.vitamins.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "VITAMIN")
public class Vitamin extends Model {

    private static final String TAG = Vitamin.class.getSimpleName();

    @Column(name = "name")
    public String name;

    @Column(name = "shortname")
    public String shortname;

    @Column(name = "slogan")
    public String slogan;

    @Column(name = "forWhat")
    public String forWhat;

    @Column(name = "sources")
    public String sources;

    @Column(name = "drawable")
    public String drawable;

    // amount in mg for 1 day //
    @Column(name = "normManMg")
    public double normManMg;

    /**
     * The four norm columns line up by name with Profile's four TYPE_ constants.
     */
    @Column(name = "normWomanMg")
    public double normWomanMg;

    @Column(name = "normChildMg")
    public double normChildMg;

    @Column(name = "normPregnantMg")
    public double normPregnantMg;

    public static Vitamin getById(long id) {
        return new Select().from(Vitamin.class).where("Id = ?", id).executeSingle();
    }

    public static List<Vitamin> getAll() {
        return new Select().from(Vitamin.class).execute();
    }

    /**
     * Aliases Id as _id for CursorAdapter use; the caller must close the cursor.
     */
    public static Cursor fetchCursorForAll() {
        final String tableName = Cache.getTableInfo(Vitamin.class).getTableName();
        String sql = new Select(tableName + ".*, " + tableName + ".Id as " + BaseColumns._ID)
                .from(Vitamin.class).toSql();
        SQLiteDatabase db = Cache.openDatabase();
        return db.rawQuery(sql, null);
    }

    /**
     * The inner join on SIMPTOM_VITAMIN returns only simptoms linked to this vitamin, with no
     * order requested.
     */
    public List<Simptom> getRelatedSimptoms() {
        log("getRelatedSimptoms()");
        return new Select().from(Simptom.class)
                .innerJoin(SimptomVitamin.class)
                    .on("SIMPTOM_VITAMIN.simptom_id = SIMPTOM.Id")
                .where("SIMPTOM_VITAMIN.vitamin_id = ?", getId())
                .execute();
    }

    /**
     * Sorted by mg per 100 g, highest first, so the richest sources lead the list.
     */
    public List<Product> getRelatedProducts() {
        log("getRelatedProducts()");
        List<Product> products = new Select().from(Product.class)
                .innerJoin(ProductVitamin.class)
                    .on("PRODUCT_VITAMIN.product_id = PRODUCT.Id")
                .where("PRODUCT_VITAMIN.vitamin_id = ?", getId())
                .orderBy("PRODUCT_VITAMIN.amounMgIn100Gr DESC")
                .execute();

        log("products.size(): " + products.size());

        return products;
    }

    /**
     * Logs at error level with the stack trace when t is given, and otherwise at warning level.
     */
    private static void log(String message, Throwable t) {
        if (t != null) {
            Log.e(TAG, "[V] " + message, t);
        } else {
            Log.w(TAG, "[V] " + message);
        }
    }


    /**
     * Info-level helper that the query methods use to trace calls and result sizes.
     */
    private static void log(String message) {
        Log.i(TAG, "[V] " + message);
    }


}
