package at.service.rewe.cms.api;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit interface with a single GET. A null value for any of its three headers means Retrofit
 * sends no such header.
 */
public interface ProjectinformationApi {
  
  /**
   * Get project information
   * 
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("project-information")
  Call<Object> projectInformationGet(
    @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
