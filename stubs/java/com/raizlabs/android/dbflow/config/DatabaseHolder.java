// Stand-in for DBFlow 3.1's DatabaseHolder (not served by any registry): the app's registry of database definitions by table class, and of type converters by class.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DatabaseHolder {

    protected final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new HashMap<>();

    @SuppressWarnings("rawtypes")
    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseDefinitionMap.get(table);
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseDefinitionMap.put(table, databaseDefinition);
    }

    @SuppressWarnings("rawtypes")
    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    public List<DatabaseDefinition> getDatabaseDefinitions() {
        Set<DatabaseDefinition> definitions = new LinkedHashSet<>(databaseDefinitionMap.values());
        return new ArrayList<>(definitions);
    }
}
