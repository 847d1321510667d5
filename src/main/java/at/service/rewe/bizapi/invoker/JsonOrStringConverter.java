package at.service.rewe.bizapi.invoker;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Simple String converter. Parses the body as JSON into the target type and
 * returns the raw {@code String} when JSON parsing fails.
 */
class JsonOrStringConverter<T> implements Converter {
    private final Gson gson;
    private final Type type;

    @Override
    public Object convert(Object value) throws IOException {
        return convertBody((ResponseBody) value);
    }

    JsonOrStringConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    /**
     * Reads the whole body into memory, and a body can be consumed only once. An empty body yields
     * null.
     */
    public T convertBody(ResponseBody value) throws IOException {
        String jsonString = value.string();

        // Unchecked cast that is not verified at runtime.
        T str = (T) jsonString;
        try {
            return gson.fromJson(jsonString, type);
        } catch (JsonParseException e) {
            return (T) str; // parsing failed, returning string as is
        }

    }
}
