/*
 * Chooses how Retrofit converts message bodies. A response declared exactly as String goes to
 * GsonStringConverter, which tries Gson first and falls back to the raw text. Every other response
 * type, and every request body, is handed to a GsonConverterFactory built from the same Gson
 * instance, so both paths share one date format and configuration.
 */
package at.service.rewe.authapi.invoker;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class GsonOrStringConverterFactory extends Converter.Factory {
  private final Gson gson;
  private final GsonConverterFactory gsonFactory;

  public static GsonOrStringConverterFactory create(Gson gson) {
    return new GsonOrStringConverterFactory(gson);
  }

  private GsonOrStringConverterFactory(Gson gson) {
    // A null Gson is rejected here, so neither converter path can fail later on a missing
    // instance.
    if (gson == null) {
      throw new NullPointerException("gson == null");
    }
    this.gson = gson;
    this.gsonFactory = GsonConverterFactory.create(gson);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
      Annotation[] annotations, Retrofit retrofit) {
    // Only the exact String class matches here; a parameterized type such as a list of strings
    // goes to plain Gson.
    if (type.equals(String.class)) {
      return new GsonStringConverter<>(gson, type);
    }
    return gsonFactory.responseBodyConverter(type, annotations, retrofit);
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
  }
}
