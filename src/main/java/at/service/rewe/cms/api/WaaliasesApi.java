package at.service.rewe.cms.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * waAliasesGet returns Call<Void>, so Retrofit discards the response body and callers see only the
 * status and headers.
 */
public interface WaaliasesApi {
  
  /**
   * Get the path aliases
   * 
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Void&gt;
   */
  
  @GET("wa-aliases")
  Call<Void> waAliasesGet(
    @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Save a new path alias
   * 
   * @return Call&lt;Void&gt;
   */
  
  @POST("wa-aliases")
  Call<Void> waAliasesPost(

  );

}
