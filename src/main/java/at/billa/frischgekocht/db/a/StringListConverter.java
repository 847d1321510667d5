/*
 * A DBFlow type converter that stores a list of strings as JSON text, using Gson to write and read
 * it.
 */
package at.billa.frischgekocht.db.a;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StringListConverter extends com.raizlabs.android.dbflow.converter.TypeConverter {
    private Gson gson = new Gson();

    /**
     * getModelValue turns the stored JSON text back into a list; getDBValue does the reverse.
     */
    @Override
    public Object getModelValue(Object value) {
        // The stored value must be a String, or the cast throws.
        return deserialize((String) value);
    }

    @Override
    public Object getDBValue(Object value) {
        return serialize((List) value);
    }

    public String serialize(List value) {
        return gson.toJson(value);
    }

    public List deserialize(String value) {
        // The TypeToken gives Gson the element type String, so it builds a string list from the
        // JSON array.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        return gson.fromJson(value, listType);
    }

}
