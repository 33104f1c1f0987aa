// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's SQLiteDatabase.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the open database and the table info of each Model class. The database is made on its
 * first opening: a table for every configured Model, then the statements of the asset data.sql.
 */
public final class Cache {

    private static final String DATABASE_NAME = "Application.db";
    private static final String DATA_FILE = "data.sql";

    private static final Map<Class<? extends Model>, TableInfo> sTableInfos = new HashMap<>();
    private static Context sContext;
    private static SQLiteOpenHelper sOpenHelper;

    private Cache() {
    }

    static synchronized boolean isInitializedFor(Context context) {
        return sOpenHelper != null && sContext == context;
    }

    static synchronized void initialize(final Configuration configuration) {
        if (isInitializedFor(configuration.mContext)) {
            return;
        }
        if (sOpenHelper != null) {
            sOpenHelper.close();
        }
        sContext = configuration.mContext;
        sOpenHelper = new SQLiteOpenHelper(sContext, DATABASE_NAME, null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<? extends Model> type : configuration.mModelClasses) {
                    db.execSQL(getTableInfo(type).createTableSql());
                }
                runDataFile(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sOpenHelper.getWritableDatabase();
    }

    /** Runs each statement of the data file; a statement ends with a line that ends in ';'. */
    private static void runDataFile(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                sContext.getAssets().open(DATA_FILE), StandardCharsets.UTF_8))) {
            StringBuilder statement = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("--")) continue;
                statement.append(line).append('\n');
                if (line.endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
        } catch (FileNotFoundException e) {
            // No data file: the tables stay empty.
        } catch (IOException e) {
            throw new IllegalStateException("Can't read " + DATA_FILE, e);
        }
    }

    public static synchronized SQLiteDatabase openDatabase() {
        return sOpenHelper.getWritableDatabase();
    }

    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTableInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTableInfos.put(type, info);
        }
        return info;
    }
}
