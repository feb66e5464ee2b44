// Stand-in for DBFlow (not served): SQLiteType, the column types an AlterTableMigration can add.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER, REAL, TEXT, BLOB
}
