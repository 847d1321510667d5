// Stand-in for DBFlow 3.1's Condition (not served by any registry): one comparison of a column with a bound value, a value list, another column, or NULL.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.data.Blob;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.Collection;
import java.util.List;

public class Condition implements SQLCondition {

    private final String column;
    private final String operation;
    private final Object value;

    /**
     * value: null for a unary operation (IS NULL), an IProperty for a column comparison, a
     * Collection for IN, anything else is bound as an argument.
     */
    public Condition(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column).append(' ').append(operation);
        if (value instanceof IProperty) {
            query.append(' ').append(((IProperty) value).getQuery());
        } else if (value instanceof Collection) {
            query.append(" (");
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                query.append(first ? "?" : ",?");
                args.add(toDatabaseValue(item));
                first = false;
            }
            query.append(')');
        } else if (value != null) {
            query.append(" ?");
            args.add(toDatabaseValue(value));
        }
    }

    /**
     * The value as stored: booleans as 1/0, blobs as bytes, other classes through the type
     * converter registered for them.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object toDatabaseValue(Object value) {
        if (value == null || value instanceof Number || value instanceof String || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Blob) {
            return ((Blob) value).getBlob();
        }
        if (value instanceof Enum) {
            return ((Enum) value).name();
        }
        TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
        return converter != null ? toDatabaseValue(converter.getDBValue(value)) : value.toString();
    }
}
