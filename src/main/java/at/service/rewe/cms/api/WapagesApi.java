package at.service.rewe.cms.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * All three calls return Call<Void>, so response bodies are discarded. For waPagesIdGet, a null id
 * makes Retrofit throw while building the request; otherwise its decimal form follows wa-pages/.
 */
public interface WapagesApi {
  
  /**
   * Get Pages
   * 
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Void&gt;
   */
  
  @GET("wa-pages")
  Call<Void> waPagesGet(
    @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get a page by id
   * 
   * @param id id of the page
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Void&gt;
   */
  
  @GET("wa-pages/{id}")
  Call<Void> waPagesIdGet(
    @retrofit2.http.Path("id") Integer id, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Save a new page
   * 
   * @return Call&lt;Void&gt;
   */
  
  @POST("wa-pages")
  Call<Void> waPagesPost(

  );

}
