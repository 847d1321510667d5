package at.service.rewe.authapi.invoker;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * A Converter that tries to parse a response body to JSON, and if it fails returns a string
 * instead.
 */
class GsonStringConverter<T> implements Converter {
  private final Gson gson;
  private final Type type;

  @Override
  public Object convert(Object value) throws IOException {
    return parseBody((ResponseBody)value);
  }

  GsonStringConverter(Gson gson, Type type) {
    this.gson = gson;
    this.type = type;
  }

  public T parseBody(ResponseBody body) throws IOException {
    // string() reads the whole body and closes it, so the body cannot be read a second time. Gson
    // returns null for empty input, so an empty body converts to null. Text that is not JSON is
    // returned unchanged.
    String bodyString = body.string();
    try {
      return gson.fromJson(bodyString, type);
    } catch (JsonParseException ignored) {
      // Not a JSON
      return (T)bodyString;
    }
  }
}
