package at.service.rewe.cms.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * All three calls return Call<Void>: the response body is discarded and success is read from the
 * status alone. linkId is a path value and must not be null, while null header values are left off
 * the request.
 */
public interface WanamedlinksApi {
  
  /**
   * Get the named links
   * 
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Void&gt;
   */
  
  @GET("wa-named-links")
  Call<Void> waNamedLinksGet(
    @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get a named link by ID
   * 
   * @param linkId id of the named link
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Void&gt;
   */
  
  @GET("wa-named-links/{linkId}")
  Call<Void> waNamedLinksLinkIdGet(
    @retrofit2.http.Path("linkId") Integer linkId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Save a new named link
   * 
   * @return Call&lt;Void&gt;
   */
  
  @POST("wa-named-links")
  Call<Void> waNamedLinksPost(

  );

}
