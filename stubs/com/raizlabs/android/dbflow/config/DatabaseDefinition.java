// Stand-in for DBFlow (not served): DatabaseDefinition, one SQLite database (file "<name>.db") with its model
// adapters and migrations. A new database gets every table's creation query; an upgrade runs the creation queries
// (they create only missing tables) and then the migrations of each version above the old one, in order.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DatabaseDefinition {

    private final String name;

    private final int version;

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();

    private final TreeMap<Integer, List<Migration>> migrations = new TreeMap<>();

    private SQLiteOpenHelper openHelper;

    public DatabaseDefinition(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public void addModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    public void addMigration(int version, Migration migration) {
        List<Migration> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    Set<Class<?>> getModelClasses() {
        return modelAdapters.keySet();
    }

    @SuppressWarnings("unchecked")
    <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            // Unlike DBFlow, this stub copies no prepackaged database from assets before the
            // helper opens the file.
            openHelper = new SQLiteOpenHelper(FlowManager.getContext(), name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    createTables(db);
                    // Only Migration objects registered for versions above oldVersion run here;
                    // unlike DBFlow, this stub reads no .sql migration files from assets and calls
                    // no onPostMigrate after migrate.
                    for (List<Migration> list : migrations.subMap(oldVersion, false, newVersion, true).values()) {
                        for (Migration migration : list) {
                            migration.onPreMigrate();
                            migration.migrate(db);
                        }
                    }
                }
            };
        }
        return openHelper.getWritableDatabase();
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }
}
