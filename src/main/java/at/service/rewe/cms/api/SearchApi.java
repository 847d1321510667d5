package at.service.rewe.cms.api;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * This is the only POST here. Its Call<Object> body stays untyped, and each Call instance can
 * execute only once.
 */
public interface SearchApi {
  
  /**
   * Triggers a search reindexing
   * 
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @POST("search/reindex")
  Call<Object> searchReindexPost(
    @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
