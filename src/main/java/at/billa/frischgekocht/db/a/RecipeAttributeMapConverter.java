/*
 * A DBFlow type converter that stores a map of string keys to RecipeAttributeDD values as JSON
 * text, using Gson in both directions.
 */
package at.billa.frischgekocht.db.a;

import at.billa.frischgekocht.db.models.recipe.RecipeAttributeDD;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class RecipeAttributeMapConverter extends com.raizlabs.android.dbflow.converter.TypeConverter {
    private Gson gson = new Gson();

    /**
     * getModelValue turns stored JSON text back into a map; getDBValue serialises the map to JSON.
     */
    @Override
    public Object getModelValue(Object value) {
        // The stored value must be a String, or the cast throws.
        return deserialize((String) value);
    }

    @Override
    public Object getDBValue(Object value) {
        return serialize((Map) value);
    }

    public String serialize(Map value) {
        return gson.toJson(value);
    }

    public Map deserialize(String value) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
        // RecipeAttributeDD values rather than generic maps.
        Type mapType = new TypeToken<Map<String, RecipeAttributeDD>>() {
        }.getType();
        return gson.fromJson(value, mapType);
    }

}
