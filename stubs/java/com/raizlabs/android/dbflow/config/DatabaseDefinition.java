// Stand-in for DBFlow 3.1's DatabaseDefinition (not served by any registry): one SQLite database of the app with its adapters and migrations; opening it creates every table.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {

    /**
     * Migrations by the database version they upgrade to.
     */
    protected final Map<Integer, List<Migration>> migrations = new HashMap<>();

    /**
     * Adapters by table class; tables are created in this order.
     */
    @SuppressWarnings("rawtypes")
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();

    @SuppressWarnings("rawtypes")
    protected final Map<Class<?>, ModelContainerAdapter> modelContainerAdapters = new HashMap<>();

    private DatabaseWrapper database;

    protected void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(adapter.getModelClass(), this);
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    protected void addModelContainerAdapter(ModelContainerAdapter<?> adapter) {
        modelContainerAdapters.put(adapter.getModelClass(), adapter);
    }

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public boolean isForeignKeysSupported() {
        return false;
    }

    @SuppressWarnings("rawtypes")
    public ModelAdapter getModelAdapterForTable(Class<?> table) {
        return modelAdapters.get(table);
    }

    @SuppressWarnings("rawtypes")
    public ModelContainerAdapter getModelContainerAdapterForTable(Class<?> table) {
        return modelContainerAdapters.get(table);
    }

    @SuppressWarnings("rawtypes")
    public List<ModelAdapter> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    public Map<Integer, List<Migration>> getMigrations() {
        return migrations;
    }

    /**
     * Opens the database file "name.db" on first use: a new file gets every table; an older
     * version gets the tables it lacks, then the migrations of each version up to the current one.
     */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onConfigure(SQLiteDatabase db) {
                    db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(new DatabaseWrapper(db));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DatabaseWrapper wrapper = new DatabaseWrapper(db);
                    createTables(wrapper);
                    // Only the Migration objects registered for each version run here; DBFlow also
                    // runs SQL scripts that it finds in the app's assets under a migrations folder
                    // named after the database, one per version, and this stub never reads them.
                    for (int version = oldVersion + 1; version <= newVersion; version++) {
                        List<Migration> versionMigrations = migrations.get(version);
                        if (versionMigrations != null) {
                            for (Migration migration : versionMigrations) {
                                migration.onPreMigrate();
                                migration.migrate(wrapper);
                                migration.onPostMigrate();
                            }
                        }
                    }
                }
            };
            database = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return database;
    }

    @SuppressWarnings("rawtypes")
    private void createTables(DatabaseWrapper wrapper) {
        for (ModelAdapter adapter : modelAdapters.values()) {
            wrapper.execSQL(adapter.getCreationQuery());
        }
    }
}
