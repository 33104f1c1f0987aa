/*
 * ActiveAndroid model for the SIMPTOM table, with finders and queries that reach vitamins through
 * SIMPTOM_VITAMIN join rows. getRelatedVitaminsWithCount combines these queries. For each given
 * simptom id it loads the simptom and its vitamins, groups the simptoms per vitamin with
 * VitaminWithSimptoms, then sorts the groups by size.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Table(name = "SIMPTOM")
public class Simptom extends Model {

    @Column(name = "name")
    public String name;

    public static Simptom getById(long id) {
        return new Select().from(Simptom.class).where("Id = ?", id).executeSingle();
    }

    public static List<Simptom> getAll() {
        return new Select().from(Simptom.class).orderBy("name ASC").execute();
    }


    public static Cursor fetchCursorForAll() {
        final String tableName = Cache.getTableInfo(Simptom.class).getTableName();
        String sql = new Select(tableName + ".*, " + tableName + ".Id as " + BaseColumns._ID)
                .from(Simptom.class).toSql();
        SQLiteDatabase db = Cache.openDatabase();
        return db.rawQuery(sql, null);
    }

    public List<Vitamin> getRelatedVitamins() {
        return getRelatedVitamins(getId());
    }


    /**
     * Static form, so a caller holding only an id does not need to load the Simptom first.
     */
    public static List<Vitamin> getRelatedVitamins(long simptom_id) {

        return new Select().from(Vitamin.class)
                .innerJoin(SimptomVitamin.class)
                    .on("SIMPTOM_VITAMIN.vitamin_id = VITAMIN.Id")
                .where("SIMPTOM_VITAMIN.simptom_id = ?", simptom_id)
                .execute();
    }

    /**
     * Runs two queries per id, and a null or empty id list yields an empty result. Example: for
     * ids 1 and 2, where simptom 1 links to vitamins A and C and simptom 2 links to A, the result
     * is A with two simptoms followed by C with one.
     */
    public static List<VitaminWithSimptoms> getRelatedVitaminsWithCount(List<Long> simptomsIds) {

        List<VitaminWithSimptoms> result = new ArrayList<>();
        if (simptomsIds != null && simptomsIds.size() > 0) {
            for (Long simptomId : simptomsIds) {
                Simptom simptom = Simptom.getById(simptomId);
                for (Vitamin vitamin : Simptom.getRelatedVitamins(simptomId)) {
                    VitaminWithSimptoms.addSimptomByVitamin(result, vitamin, simptom);
                }
            }
        }
        // vitamins with the most matching symptoms first
        Collections.sort(result, new Comparator<VitaminWithSimptoms>() {
            @Override
            public int compare(VitaminWithSimptoms arg0, VitaminWithSimptoms arg1) {
                // The operands are subtracted in reversed order to sort by descending size. A with
                // 3 against C with 1 gives 1 - 3 = -2, so A comes first. Collections.sort is
                // stable, so equal sizes keep the order in which the vitamins were first met.
                int f1 = arg1.simptoms.size();
                int f2 = arg0.simptoms.size();
                return (f1 - f2);
            }
        });

        return result;
    }

    /**
     * Builds len question marks joined by commas for binding, so 3 gives ?,?,?. The builder is
     * sized to exactly 2·len−1 characters, and len below 1 throws.
     */
    private static String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }
}
