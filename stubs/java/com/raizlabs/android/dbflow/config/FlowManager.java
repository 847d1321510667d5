// Stand-in for DBFlow 3.1's FlowManager (not served by any registry): loads the app's DatabaseHolder, opens its databases, and looks up adapters, table names and type converters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

public class FlowManager {

    /**
     * The app's holder, which DBFlow's annotation processor would generate; loaded by name
     * because the library does not know the app's classes.
     */
    static final String DATABASE_HOLDER_CLASS_NAME = "at.billa.frischgekocht.db.SchemaHolder";

    private static volatile FlowConfig config;
    private static volatile DatabaseHolder databaseHolder;

    /**
     * Registers the app's databases and opens each one for the config's context, creating its tables on first start.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        try {
            databaseHolder = (DatabaseHolder) Class.forName(DATABASE_HOLDER_CLASS_NAME).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + DATABASE_HOLDER_CLASS_NAME, e);
        }
        for (DatabaseDefinition definition : databaseHolder.getDatabaseDefinitions()) {
            definition.getWritableDatabase();
        }
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return config.getContext();
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = getDatabaseHolder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("No database holds the table " + table.getName());
        }
        return definition;
    }

    @SuppressWarnings("unchecked")
    public static <TModel extends Model> ModelAdapter<TModel> getModelAdapter(Class<TModel> table) {
        ModelAdapter<TModel> adapter = getDatabaseForTable(table).getModelAdapterForTable(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No ModelAdapter for " + table.getName());
        }
        return adapter;
    }

    /**
     * The container adapter of the table class, null when it has none.
     */
    @SuppressWarnings("unchecked")
    public static <TModel extends Model> ModelContainerAdapter<TModel> getContainerAdapter(Class<TModel> table) {
        return getDatabaseForTable(table).getModelContainerAdapterForTable(table);
    }

    /**
     * The quoted table name of the class, e.g. `Recipe`.
     */
    @SuppressWarnings("rawtypes")
    public static String getTableName(Class<? extends Model> table) {
        DatabaseDefinition definition = getDatabaseForTable(table);
        ModelAdapter adapter = definition.getModelAdapterForTable(table);
        if (adapter != null) {
            return adapter.getTableName();
        }
        ModelContainerAdapter containerAdapter = definition.getModelContainerAdapterForTable(table);
        if (containerAdapter != null) {
            return containerAdapter.getTableName();
        }
        throw new IllegalArgumentException("No adapter for " + table.getName());
    }

    /**
     * The converter registered for the class, null when there is none.
     */
    @SuppressWarnings("rawtypes")
    public static TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return getDatabaseHolder().getTypeConverterForClass(clazz);
    }

    private static DatabaseHolder getDatabaseHolder() {
        if (databaseHolder == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return databaseHolder;
    }
}
