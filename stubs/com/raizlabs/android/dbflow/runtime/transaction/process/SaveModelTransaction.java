// Stand-in for DBFlow (not served): SaveModelTransaction, saves its models in one SQLite transaction when
// onExecute runs (on the calling thread).
package com.raizlabs.android.dbflow.runtime.transaction.process;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class SaveModelTransaction<T> {

    private final ProcessModelInfo<T> processModelInfo;

    public SaveModelTransaction(ProcessModelInfo<T> processModelInfo) {
        this.processModelInfo = processModelInfo;
    }

    @SuppressWarnings("unchecked")
    public void onExecute() {
        if (processModelInfo.models.isEmpty()) {
            return;
        }
        Class<T> table = (Class<T>) processModelInfo.models.get(0).getClass();
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        SQLiteDatabase database = FlowManager.getDatabaseForTable(table).getWritableDatabase();
        database.beginTransaction();
        try {
            for (T model : processModelInfo.models) {
                adapter.save(model);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
