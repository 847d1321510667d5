package at.service.rewe.cms.api;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit interface with one GET. The assetId path value must not be null, or Retrofit throws
 * before any request is sent.
 */
public interface AssetsApi {
  
  /**
   * Get online asset
   * 
   * @param assetId id of the asset
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("assets/{assetId}/online")
  Call<Object> assetsAssetIdOnlineGet(
    @retrofit2.http.Path("assetId") Integer assetId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
