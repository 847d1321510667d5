package at.service.rewe.bizapi.api;

import java.util.List;

import retrofit2.Call;

/**
 * Retrofit interface for article groups. Path values are percent-encoded into a single segment, so
 * a slug containing "/" is sent as "%2F" and does not add a path level. The literal prefixes
 * "by-old-id" and "by-slug" keep those lookups apart from the plain id route. Responses are
 * untyped. Gson turns JSON objects into maps and every number into a Double, so an id of 42 comes
 * back as 42.0. A null path value makes Retrofit throw before any request is sent. A null header
 * is omitted.
 */
public interface ArticleGroupsApi {
  /**
   * Returns the article group 
   * @param articleGroupId Article group id
   * @param correlationId Customer correlation id
   * @return Call&lt;Object&gt;
   */
  @retrofit2.http.GET("api/article-groups/{articleGroupId}")
  Call<Object> articleGroupsGetArticleGroup(
          @retrofit2.http.Path("articleGroupId") String articleGroupId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns the article group by its old id 
   * @param articleGroupId Old article group id
   * @param correlationId Customer correlation id
   * @return Call&lt;Object&gt;
   */
  @retrofit2.http.GET("api/article-groups/by-old-id/{articleGroupId}")
  Call<Object> articleGroupsGetArticleGroupByOldId(
          @retrofit2.http.Path("articleGroupId") String articleGroupId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns the article group from slug 
   * @param slug Article group slug
   * @param correlationId Customer correlation id
   * @return Call&lt;Object&gt;
   */
  @retrofit2.http.GET("api/article-groups/by-slug/{slug}")
  Call<Object> articleGroupsGetArticleGroupBySlug(
          @retrofit2.http.Path("slug") String slug, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns all article groups 
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;Object&gt;&gt;
   */
  @retrofit2.http.GET("api/article-groups")
  Call<List<Object>> articleGroupsGetArticleGroups(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns articles for given article group 
   * @param articleGroupId Article group id
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;Object&gt;&gt;
   */
  @retrofit2.http.GET("api/article-groups/{articleGroupId}/articles")
  Call<List<Object>> articleGroupsGetArticlesForGroup(
          @retrofit2.http.Path("articleGroupId") String articleGroupId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
