package at.service.rewe.authapi.invoker;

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

  // Interceptors added to a client passed to setHttpClient
  private Map<String, Interceptor> interceptors = new LinkedHashMap<>();

  /**
   * Basic constructor for ApiClient
   */
  public ApiClient() {
    initRetrofit();
  }

  public void initRetrofit() {
    // The date pattern has no zone offset, so Gson reads and writes Date values in the JVM's
    // default time zone.
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    httpClientBuilder = new OkHttpClient.Builder();

    String baseUrl;

    baseUrl = System.getProperty("frischgekocht.auth.url", "https://auth.retail.example:443/v1");
      // Retrofit rejects a base URL that does not end in "/". With the slash, ".../v1/" plus
      // "api/auth/token" resolves to ".../v1/api/auth/token".
      if (!baseUrl.endsWith("/")){
          baseUrl = baseUrl + "/";
      }

    // Retrofit uses the first factory that returns a converter. String and boxed-primitive bodies
    // therefore go to the scalars converter before the Gson-based one is asked.
    retrofitBuilder = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonOrStringConverterFactory.create(gson));
  }

  /**
   * Creates and initializes a Retrofit client to encapsulate the Retrofit interface on this class
   * @return an implementation of the given API interface
   */
  public <S> S createApi(Class<S> clazz) {
    // Each call builds a fresh OkHttpClient and Retrofit. A later setHttpClient affects only APIs
    // created after it.
    return retrofitBuilder.client(httpClientBuilder.build()).build().create(clazz);
  }

  /**
   * Add interceptors of this client to the passed OkHttpClient
   * @param httpClient OkHttpClient to add interceptors to
   */
  public void addInterceptors(OkHttpClient.Builder httpClient) {
    for (Interceptor interceptor : interceptors.values()) {
      httpClient.addInterceptor(interceptor);
    }
  }

  public void setHttpClient(OkHttpClient client) {
    // The passed client's settings are kept, and the interceptors in the map are added on top in
    // insertion order.
    this.httpClientBuilder = client.newBuilder();
    addInterceptors(this.httpClientBuilder);
  }
}
