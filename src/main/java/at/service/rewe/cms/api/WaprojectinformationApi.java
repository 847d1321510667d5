package at.service.rewe.cms.api;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * This POST carries headers only, so Retrofit sends an empty body. The Void result exposes just
 * the status and headers.
 */
public interface WaprojectinformationApi {
  
  /**
   * Post project information
   * 
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Void&gt;
   */
  
  @POST("wa-project-information")
  Call<Void> waProjectInformationPost(
    @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
