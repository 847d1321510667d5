/*
 * Builds Retrofit service proxies for the API. The constructor prepares an OkHttp client builder
 * and a Retrofit builder with base URL and converters. createService turns the current client
 * builder into a client and binds it to Retrofit. setHttpClient swaps in another client's settings
 * plus registered interceptors, affecting only services created afterwards.
 */
package at.service.rewe.bizapi.invoker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    private OkHttpClient.Builder httpClientBuilder;
    private Retrofit.Builder retrofitBuilder;

    private Map<String, Interceptor> interceptors = new LinkedHashMap<>();
    public ApiClient() {
        initRetrofit();
    }
    public void initRetrofit() {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

        httpClientBuilder = new OkHttpClient.Builder();

        // The base URL comes from a system property with a built-in default; Retrofit rejects a
        // base URL whose path lacks a trailing slash, hence the append.
        String baseURL = System.getProperty("frischgekocht.biz.url", "https://api.shop.example:443/v1");
        if (!baseURL.endsWith("/"))
            baseURL = baseURL + "/";

        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseURL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(StringFallbackConverterFactory.create(gson));
    }

    public <S> S createService(Class<S> serviceClass) {
        // A fresh client is built on each call, so a service keeps the builder state that existed
        // when it was created.
        OkHttpClient client = httpClientBuilder.build();
        Retrofit retrofit = retrofitBuilder.client(client).build();
        return retrofit.create(serviceClass);
    }

    /**
     * Adds all registered interceptors to the given client builder.
     */
    public void addInterceptors(OkHttpClient.Builder httpClient) {
        for (Interceptor interceptor : interceptors.values()) {
            httpClient.addInterceptor(interceptor);
        }
    }
    public void setHttpClient(OkHttpClient httpClientBuilder) {
        this.httpClientBuilder = httpClientBuilder.newBuilder();
        addInterceptors(this.httpClientBuilder);
    }
}
