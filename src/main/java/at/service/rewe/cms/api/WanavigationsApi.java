package at.service.rewe.cms.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Every call returns Call<Void>, so Retrofit discards the response body and callers read only
 * status and headers. waNavigationsLatestGet differs from waNavigationsGet only by the fixed
 * latest path segment; neither takes an ID.
 */
public interface WanavigationsApi {
  
  /**
   * Get all Navigations
   * 
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Void&gt;
   */
  
  @GET("wa-navigations")
  Call<Void> waNavigationsGet(
    @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Gets the latest Navigation data
   * 
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Void&gt;
   */
  
  @GET("wa-navigations/latest")
  Call<Void> waNavigationsLatestGet(
    @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Save a new navigation
   * 
   * @return Call&lt;Void&gt;
   */
  
  @POST("wa-navigations")
  Call<Void> waNavigationsPost(

  );

}
