// Stand-in for DBFlow (not served): FlowManager. init(context) loads the project's generated
// com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder; the databases open on first use.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {

    private static Context context;

    private static DatabaseHolder databaseHolder;

    private FlowManager() {
    }

    /**
     * Each call makes a new holder, so the databases reopen under the new context.
     */
    public static synchronized void init(Context context) {
        FlowManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            databaseHolder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GeneratedDatabaseHolder not found", e);
        }
    }

    public static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return context;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (databaseHolder == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        DatabaseDefinition database = databaseHolder.getDatabaseForTable(table);
        if (database == null) {
            // An unregistered table throws IllegalArgumentException in this stub, where DBFlow
            // throws its own InvalidDBConfiguration.
            throw new IllegalArgumentException("No table " + table.getName() + " in GeneratedDatabaseHolder");
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapter(table);
    }
}
