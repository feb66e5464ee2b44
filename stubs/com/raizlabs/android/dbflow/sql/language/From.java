// Stand-in for DBFlow (not served): the FROM and WHERE part of a Select, run against the table's SQLite database.
// Values are passed as bind arguments.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class From<T> {

    private final String columns;

    private final Class<T> table;

    private final ConditionGroup conditions = ConditionGroup.clause();

    From(String columns, Class<T> table) {
        this.columns = columns;
        this.table = table;
    }

    /**
     * The conditions are joined by AND.
     */
    public From<T> where(SQLCondition... conditions) {
        for (SQLCondition condition : conditions) {
            this.conditions.and(condition);
        }
        return this;
    }

    public From<T> or(SQLCondition condition) {
        conditions.or(condition);
        return this;
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        Cursor cursor = query(columns, "");
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * The first row, or null when none matches.
     */
    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        Cursor cursor = query(columns, " LIMIT 1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    /**
     * The number of matching rows, whatever columns were selected.
     */
    public long count() {
        Cursor cursor = query("COUNT(*)", "");
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private Cursor query(String selected, String suffix) {
        StringBuilder sql = new StringBuilder("SELECT ").append(selected).append(" FROM ")
                .append(FlowManager.getModelAdapter(table).getTableName());
        List<Object> args = new ArrayList<>();
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        sql.append(suffix);
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            selectionArgs[i] = String.valueOf(args.get(i));
        }
        // Values reach SQLite as string bind arguments made by String.valueOf, whereas DBFlow
        // writes each value, escaped, into the SQL text and passes no arguments.
        return FlowManager.getDatabaseForTable(table).getWritableDatabase().rawQuery(sql.toString(), selectionArgs);
    }
}
