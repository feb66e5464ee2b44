// Stand-in for DBFlow (not served): ModelAdapter, the base of the generated *_Adapter classes. They describe the
// table, bind a model to statements and load it from a cursor; save / insert / update here write it to the table's
// SQLite database with bound values.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ModelAdapter<T> {

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract boolean exists(T model);

    public abstract T newInstance();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract BaseProperty getProperty(String columnName);

    /**
     * For a table with an auto-incrementing key; others keep these defaults.
     */
    public Number getAutoIncrementingId(T model) {
        return null;
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    public void updateAutoIncrement(T model, Number id) {
    }

    /**
     * Updates the row when the model exists, else inserts it.
     */
    public void save(T model) {
        if (exists(model)) {
            update(model);
        } else {
            insert(model);
        }
    }

    /**
     * Inserts with getInsertStatementQuery and hands the new row id to updateAutoIncrement.
     */
    public long insert(T model) {
        SQLiteDatabase database = FlowManager.getDatabaseForTable(getModelClass()).getWritableDatabase();
        DatabaseStatement statement = new DatabaseStatement(database.compileStatement(getInsertStatementQuery()));
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) {
                updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    /**
     * Writes every column of bindToContentValues to the row that getPrimaryConditionClause matches.
     */
    public void update(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (!args.isEmpty()) {
                sql.append(',');
            }
            sql.append(entry.getKey()).append("=?");
            args.add(entry.getValue());
        }
        sql.append(" WHERE ");
        getPrimaryConditionClause(model).appendConditionToQuery(sql, args);
        FlowManager.getDatabaseForTable(getModelClass()).getWritableDatabase().execSQL(sql.toString(), args.toArray());
    }
}
