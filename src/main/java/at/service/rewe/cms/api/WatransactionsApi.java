package at.service.rewe.cms.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Transaction calls over Retrofit. waTransactionsPost is the only call here whose response body is
 * kept, as an untyped Object. The other calls take the transaction id as a String path value,
 * which is URL-encoded and must not be null. abort, commit and ping are PUTs to fixed sub-paths of
 * that id, and their Void results carry only status and headers. A Call executes once, so repeated
 * pings need a new call or clone().
 */
public interface WatransactionsApi {
  
  /**
   * Aborts an existing transaction
   * 
   * @param id ID of the transaction
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Void&gt;
   */
  
  @PUT("wa-transactions/{id}/abort")
  Call<Void> waTransactionsIdAbortPut(
    @retrofit2.http.Path("id") String id, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Commit a transaction
   * 
   * @param id ID of transaction
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Void&gt;
   */
  
  @PUT("wa-transactions/{id}/commit")
  Call<Void> waTransactionsIdCommitPut(
    @retrofit2.http.Path("id") String id, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Gets an existing transaction
   * 
   * @param id ID of the transaction
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Void&gt;
   */
  
  @GET("wa-transactions/{id}")
  Call<Void> waTransactionsIdGet(
    @retrofit2.http.Path("id") String id, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Ping transaction
   * 
   * @param id ID of transaction
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Void&gt;
   */
  
  @PUT("wa-transactions/{id}/ping")
  Call<Void> waTransactionsIdPingPut(
    @retrofit2.http.Path("id") String id, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Creates a new transaction
   * 
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @POST("wa-transactions")
  Call<Object> waTransactionsPost(
    @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
