// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's SQLiteDatabase.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a SELECT over one Model's table and loads its rows. Values given to where() are bound
 * as parameters. Without columns it selects all columns of the from() table.
 */
public final class Select {

    private final String mColumns;
    private Class<? extends Model> mType;
    private final StringBuilder mJoins = new StringBuilder();
    private String mWhere;
    private String[] mArgs = new String[0];
    private String mOrderBy;

    public Select() {
        this(null);
    }

    public Select(String columns) {
        mColumns = columns;
    }

    public Select from(Class<? extends Model> type) {
        mType = type;
        return this;
    }

    public Select innerJoin(Class<? extends Model> type) {
        mJoins.append(" INNER JOIN ").append(Cache.getTableInfo(type).getTableName());
        return this;
    }

    public Select on(String on) {
        mJoins.append(" ON ").append(on);
        return this;
    }

    public Select where(String where, Object... args) {
        mWhere = where;
        mArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            mArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public Select orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public String toSql() {
        String table = Cache.getTableInfo(mType).getTableName();
        StringBuilder sql = new StringBuilder("SELECT ")
                .append(mColumns != null ? mColumns : table + ".*")
                .append(" FROM ").append(table).append(mJoins);
        if (mWhere != null) sql.append(" WHERE ").append(mWhere);
        if (mOrderBy != null) sql.append(" ORDER BY ").append(mOrderBy);
        return sql.toString();
    }

    public <T extends Model> List<T> execute() {
        return load(toSql());
    }

    /** The first row, or null when there is none. */
    public <T extends Model> T executeSingle() {
        List<T> rows = load(toSql() + " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> load(String sql) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = Cache.openDatabase().rawQuery(sql, mArgs)) {
            while (cursor.moveToNext()) {
                // Each row gets a new instance here, while ActiveAndroid reuses the cached object
                // for an Id it has already loaded.
                T row = (T) mType.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
