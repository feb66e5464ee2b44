// Stand-in for DBFlow (not served): Delete.tables, deletes every row of the given tables.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

public class Delete {

    private Delete() {
    }

    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            FlowManager.getDatabaseForTable(table).getWritableDatabase()
                    .execSQL("DELETE FROM " + FlowManager.getModelAdapter(table).getTableName());
        }
    }
}
