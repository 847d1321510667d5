package at.service.rewe.cms.api;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit interface for navigation trees. depth and showHidden are boxed, so null leaves them out
 * of the query string. navigationBySlugGet sends the slug as a query value. navigationSlugSlugGet
 * puts it in the path instead, where it is URL-encoded as one segment (a slash becomes %2F) and
 * must not be null. The same null rule holds for folderId in navigationFolderIdGet. All four calls
 * answer with Object, so the result has whatever untyped shape the converter produces.
 */
public interface NavigationApi {
  
  /**
   * Get navigation by slug
   * 
   * @param slug slug of the navigation to be retrieved
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param depth navigation depth
   * @param showHidden whether hidden entries are shown
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("navigation/by-slug")
  Call<Object> navigationBySlugGet(
    @retrofit2.http.Query("slug") String slug, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Query("depth") Integer depth, @retrofit2.http.Query("showHidden") Boolean showHidden, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get navigation by folder id
   * 
   * @param folderId id of the folder where the navigation starts
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param depth navigation depth
   * @param showHidden whether hidden entries are shown
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("navigation/{folderId}")
  Call<Object> navigationFolderIdGet(
    @retrofit2.http.Path("folderId") Integer folderId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Query("depth") Integer depth, @retrofit2.http.Query("showHidden") Boolean showHidden, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get complete navigation
   * 
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param depth navigation depth
   * @param showHidden whether hidden entries are shown
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("navigation")
  Call<Object> navigationGet(
    @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Query("depth") Integer depth, @retrofit2.http.Query("showHidden") Boolean showHidden, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get navigation by slug
   * 
   * @param slug slug of the navigation to be retrieved
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param depth navigation depth
   * @param showHidden whether hidden entries are shown
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("navigation/slug/{slug}")
  Call<Object> navigationSlugSlugGet(
    @retrofit2.http.Path("slug") String slug, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Query("depth") Integer depth, @retrofit2.http.Query("showHidden") Boolean showHidden, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
