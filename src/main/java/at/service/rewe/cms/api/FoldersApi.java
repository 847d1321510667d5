package at.service.rewe.cms.api;

import at.service.rewe.cms.model.PaginatedPages;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit interface for folder lookups. Paths have no leading slash, so they are appended to the
 * base URL's path. Path values (cmsId, entity, entities) must not be null: Retrofit throws when it
 * builds the request. A null page, perPage, recursive or query string is left out of the URL, and
 * a null header value is not sent, so every boxed argument is optional. Path values are
 * URL-encoded as one segment, so a slash inside entities becomes %2F rather than a new segment.
 * cmsidIn is one String, so the caller joins several IDs itself and they go out as a single
 * cmsid_in value. Only foldersBySlugGet and foldersCmsIdGet map to PaginatedPages.
 * foldersFilterGet yields List<Object>, and the entity calls yield a plain Object, whose shape is
 * whatever the converter builds. A returned Call can be executed once; use clone() to repeat it.
 */
public interface FoldersApi {
  
  /**
   * Folders by slug
   * 
   * @param slug slug of the folder
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param page page number
   * @param perPage entries per page
   * @param recursive recursive flag
   * @param correlationId Id to match request and server logs
   * @return Call&lt;PaginatedPages&gt;
   */
  
  @GET("folders/by-slug")
  Call<PaginatedPages> foldersBySlugGet(
    @retrofit2.http.Query("slug") String slug, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Query("page") Integer page, @retrofit2.http.Query("per_page") Integer perPage, @retrofit2.http.Query("recursive") Boolean recursive, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Retrieve all matching entries from all pages for a folderId with filter on selected entity types.
   * 
   * @param cmsId cms ID of the folder
   * @param entities entity types
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param page page number
   * @param perPage entries per page
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("folders/{cmsId}/entities/{entities}")
  Call<Object> foldersCmsIdEntitiesEntitiesGet(
    @retrofit2.http.Path("cmsId") Integer cmsId, @retrofit2.http.Path("entities") String entities, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Query("page") Integer page, @retrofit2.http.Query("per_page") Integer perPage, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Retrieve all matching entries from all pages for a folderId with filter on selected entity.
   * 
   * @param cmsId cms ID of the folder
   * @param entity entity type
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param page page number
   * @param perPage entries per page
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("folders/{cmsId}/entity/{entity}")
  Call<Object> foldersCmsIdEntityEntityGet(
    @retrofit2.http.Path("cmsId") Integer cmsId, @retrofit2.http.Path("entity") String entity, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Query("page") Integer page, @retrofit2.http.Query("per_page") Integer perPage, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Folders by cms ID
   * 
   * @param cmsId cms ID
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param page page number
   * @param perPage entries per page
   * @param recursive recursive flag
   * @param correlationId Id to match request and server logs
   * @return Call&lt;PaginatedPages&gt;
   */
  
  @GET("folders/{cmsId}")
  Call<PaginatedPages> foldersCmsIdGet(
    @retrofit2.http.Path("cmsId") Integer cmsId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Query("page") Integer page, @retrofit2.http.Query("per_page") Integer perPage, @retrofit2.http.Query("recursive") Boolean recursive, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get pages with filter on selected meta infos
   * 
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param metainfosName name of the meta info
   * @param metainfosValue value of the meta info
   * @param cmsidIn cms IDs to filter by
   * @param correlationId Id to match request and server logs
   * @return Call&lt;List&lt;Object&gt;&gt;
   */
  
  @GET("folders/filter")
  Call<List<Object>> foldersFilterGet(
    @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Query("metainfos-name") String metainfosName, @retrofit2.http.Query("metainfos-value") String metainfosValue, @retrofit2.http.Query("cmsid_in") String cmsidIn, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
