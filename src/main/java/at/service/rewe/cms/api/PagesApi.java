package at.service.rewe.cms.api;

import at.service.rewe.cms.invoker.CollectionFormats;
import at.service.rewe.cms.model.Page;
import at.service.rewe.cms.model.PaginatedPages;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PagesApi {
  
  /**
   * Get a page by slug
   * 
   * @param slug slug of the page to be retrieved
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Page&gt;
   */
  
  @GET("pages/by-slug")
  Call<Page> pagesBySlugGet(
    @retrofit2.http.Query("slug") String slug, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get entities for page
   * 
   * @param cmsId CMS ID of the page
   * @param entities entity types
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("pages/{cmsId}/entities/{entities}")
  Call<Object> pagesCmsIdEntitiesEntitiesGet(
    @retrofit2.http.Path("cmsId") Integer cmsId, @retrofit2.http.Path("entities") String entities, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get Entity for page
   * 
   * @param cmsId CMS ID of the page
   * @param entity entity type
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("pages/{cmsId}/entity/{entity}")
  Call<Object> pagesCmsIdEntityEntityGet(
    @retrofit2.http.Path("cmsId") Integer cmsId, @retrofit2.http.Path("entity") String entity, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get page by ID
   * Returns page by CMS ID
   * @param cmsId CMS ID of the page to be retrieved
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Page&gt;
   */
  
  @GET("pages/{cmsId}")
  Call<Page> pagesCmsIdGet(
    @retrofit2.http.Path("cmsId") Integer cmsId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Check if page is online
   * 
   * @param cmsId CMS ID of the page
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("pages/{cmsId}/online")
  Call<Object> pagesCmsIdOnlineGet(
    @retrofit2.http.Path("cmsId") Integer cmsId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get page with all parents
   * 
   * @param cmsId CMS ID of the page
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("pages/{cmsId}/with-parents-information")
  Call<Object> pagesCmsIdWithParentsInformationGet(
    @retrofit2.http.Path("cmsId") Integer cmsId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Retrieve all matching entries from all pages with filter on selected entity types.
   * 
   * @param entities entity types
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param page page number
   * @param perPage entries per page
   * @param cmsidIn CMS IDs to filter by
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("pages/entities/{entities}")
  Call<Object> pagesEntitiesEntitiesGet(
    @retrofit2.http.Path("entities") String entities, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Query("page") Integer page, @retrofit2.http.Query("per_page") Integer perPage, @retrofit2.http.Query("cmsid_in") String cmsidIn, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get entity for all pages
   * 
   * @param entity entity type
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param page page number
   * @param perPage entries per page
   * @param cmsidIn CMS IDs to filter by
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("pages/entity/{entity}")
  Call<Object> pagesEntityEntityGet(
    @retrofit2.http.Path("entity") String entity, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Query("page") Integer page, @retrofit2.http.Query("per_page") Integer perPage, @retrofit2.http.Query("cmsid_in") String cmsidIn, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Retrieve all matching entries from all pages.
   * 
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param page page number
   * @param perPage entries per page
   * @param cmsidIn CMS IDs to filter by
   * @param correlationId Id to match request and server logs
   * @return Call&lt;PaginatedPages&gt;
   */
  
  @GET("pages")
  Call<PaginatedPages> pagesGet(
    @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Query("page") Integer page, @retrofit2.http.Query("per_page") Integer perPage, @retrofit2.http.Query("cmsid_in") String cmsidIn, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Performs a search query
   * 
   * @param search value of the search parameter
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param from offset of the first hit
   * @param size number of hits
   * @param matchType match type
   * @param fields fields to search in
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("pages/search/{search}")
  Call<Object> pagesSearchSearchGet(
    @retrofit2.http.Path("search") String search, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Query("from") Integer from, @retrofit2.http.Query("size") Integer size, @retrofit2.http.Query("match_type") String matchType, @retrofit2.http.Query("fields") CollectionFormats.CSVParams fields, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get a page by slug
   * 
   * @param slug slug of the page
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Page&gt;
   */
  
  @GET("pages/slug/{slug}")
  Call<Page> pagesSlugSlugGet(
    @retrofit2.http.Path("slug") String slug, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get page by slug with parents information
   * 
   * @param slug slug of the page
   * @param authorization value of the Authorization header
   * @param xPreauthKey value of the x-preauth-key header
   * @param correlationId Id to match request and server logs
   * @return Call&lt;Object&gt;
   */
  
  @GET("pages/with-parents-information/by-slug")
  Call<Object> pagesWithParentsInformationBySlugGet(
    @retrofit2.http.Query("slug") String slug, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("x-preauth-key") String xPreauthKey, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
