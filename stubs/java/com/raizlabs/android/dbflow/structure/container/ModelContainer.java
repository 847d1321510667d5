// Stand-in for DBFlow 3.1's ModelContainer (not served by any registry): column values of a row of TModel held by column name, read back with typed getters.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ModelContainer<TModel extends Model, DataClass> implements Model {

    protected final Class<TModel> table;
    protected final Map<String, Object> data = new LinkedHashMap<>();

    protected ModelContainer(Class<TModel> table) {
        this.table = table;
    }

    public Class<TModel> getTable() {
        return table;
    }

    public Object getValue(String key) {
        return data.get(key);
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public void put(IProperty property, Object value) {
        put(property.getContainerKey(), value);
    }

    /**
     * Puts the default of the column's type as registered in the container adapter: 0 or false
     * for primitive columns, null otherwise.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void putDefault(String key) {
        ModelContainerAdapter adapter = FlowManager.getContainerAdapter((Class) table);
        Class type = adapter != null ? adapter.getClassForColumn(key) : null;
        Object value = null;
        if (type == Integer.TYPE || type == Short.TYPE || type == Byte.TYPE) {
            value = 0;
        } else if (type == Long.TYPE) {
            value = 0L;
        } else if (type == Double.TYPE || type == Float.TYPE) {
            value = 0.0;
        } else if (type == Boolean.TYPE) {
            value = false;
        }
        data.put(key, value);
    }

    /**
     * The value as a container of modelClass: a container as is, a model as its foreign key
     * container, null as null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ModelContainer getInstance(Object value, Class<? extends Model> modelClass) {
        if (value == null || value instanceof ModelContainer) {
            return (ModelContainer) value;
        }
        if (value instanceof Model) {
            return FlowManager.getContainerAdapter((Class) modelClass).toForeignKeyContainer((Model) value);
        }
        throw new IllegalArgumentException("Not a " + modelClass.getName() + ": " + value);
    }

    public Integer getIntegerValue(String key) {
        Object value = data.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
    }

    public int getIntValue(String key) {
        Integer value = getIntegerValue(key);
        return value == null ? 0 : value;
    }

    public long getLngValue(String key) {
        Object value = data.get(key);
        if (value == null) {
            return 0;
        }
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
    }

    public String getStringValue(String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }
}
