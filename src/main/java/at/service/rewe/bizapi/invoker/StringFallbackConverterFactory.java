/*
 * Chooses Retrofit converters: String-typed response bodies go to JsonOrStringConverter, which
 * tries JSON and falls back to the raw text, while other response types and all request bodies use
 * a GsonConverterFactory built from the same Gson.
 */
package at.service.rewe.bizapi.invoker;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * {@link Converter.Factory} for creating {@link JsonOrStringConverter}s
 */
class StringFallbackConverterFactory extends Converter.Factory {
    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static StringFallbackConverterFactory create(Gson gson) {
        return new StringFallbackConverterFactory(gson);
    }

    private final Gson gson;
    private final GsonConverterFactory gsonFactory;

    private StringFallbackConverterFactory(Gson gson) {
        // A null Gson is rejected here rather than failing later inside a conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
        this.gsonFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact String class matches; any parameterized or other type falls through to
        // plain Gson conversion.
        if (type.equals(String.class)) {
            return new JsonOrStringConverter<>(gson, type);
        } else {
            return gsonFactory.responseBodyConverter(type, annotations, retrofit);
        }
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
