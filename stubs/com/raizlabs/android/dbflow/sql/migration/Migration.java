// Stand-in for DBFlow (not served): Migration, run on a database upgrade that passes the version it is added for.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.sqlite.SQLiteDatabase;

public interface Migration {

    void onPreMigrate();

    void migrate(SQLiteDatabase database);
}
