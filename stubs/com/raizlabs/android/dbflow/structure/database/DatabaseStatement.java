// Stand-in for DBFlow (not served): DatabaseStatement, a compiled SQLite statement the model adapters bind values to
// (indexes start at 1).
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {

    private final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    /**
     * The row id of the inserted row.
     */
    public long executeInsert() {
        return statement.executeInsert();
    }

    public void close() {
        statement.close();
    }
}
