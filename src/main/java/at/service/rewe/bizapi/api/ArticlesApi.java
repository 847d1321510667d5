package at.service.rewe.bizapi.api;

import at.service.rewe.bizapi.model.SearchFilter;

import java.util.List;

import retrofit2.Call;

/**
 * Retrofit interface for articles. A null path value such as customerId makes Retrofit throw when
 * the request is built. A null query value such as maxCount, loadMode or articleId is left out of
 * the URL. articleIds and recommendationSetIds are single strings sent as one encoded query value,
 * so any list separator must already be in the string. Adding a favorite is a POST with the
 * article in the query and no body. Deleting one uses the path segment articleNr. Favorites and
 * recommendations key on an Integer customerId, while articles key on String ids.
 * articlesGetRecommendations puts authorization between customerId and maxCount, unlike the other
 * methods. The search filter is serialized by Gson as the JSON body, and a null filter makes
 * Retrofit throw. Results are untyped, so numbers arrive as Double.
 */
public interface ArticlesApi {
  /**
   * Adds an article to the customer's favorite list 
   * @param customerId CustomerID
   * @param articleId Article id
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;Object&gt;&gt;
   */
  @retrofit2.http.POST("api/articles/favorites/{customerId}")
  Call<List<Object>> articlesAddFavoriteArticle(
          @retrofit2.http.Path("customerId") Integer customerId, @retrofit2.http.Query("articleId") String articleId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Deletes an article from the customer's favorite list 
   * @param customerId CustomerID
   * @param articleNr Article id
   * @param correlationId Customer correlation id
   * @return Call&lt;Void&gt;
   */
  @retrofit2.http.DELETE("api/articles/favorites/{customerId}/{articleNr}")
  Call<Void> articlesDeleteFavoriteArticle(
          @retrofit2.http.Path("customerId") Integer customerId, @retrofit2.http.Path("articleNr") String articleNr, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns the article specified with the articleId 
   * @param articleId Article id
   * @param correlationId Customer correlation id
   * @return Call&lt;Object&gt;
   */
  @retrofit2.http.GET("api/articles/{articleId}")
  Call<Object> articlesGetArticle(
          @retrofit2.http.Path("articleId") String articleId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns the article specified with the eanCode 
   * @param eanCode Ean code
   * @param correlationId Customer correlation id
   * @return Call&lt;Object&gt;
   */
  @retrofit2.http.GET("api/articles/by-ean/{eanCode}")
  Call<Object> articlesGetArticleByEanCode(
          @retrofit2.http.Path("eanCode") String eanCode, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns the article specified by its old id 
   * @param articleId Old article id
   * @param correlationId Customer correlation id
   * @return Call&lt;Object&gt;
   */
  @retrofit2.http.GET("api/articles/by-old-id/{articleId}")
  Call<Object> articlesGetArticleByOldId(
          @retrofit2.http.Path("articleId") String articleId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns the Article specified with the slug 
   * @param slug Article Slug
   * @param correlationId Customer correlation id
   * @return Call&lt;Object&gt;
   */
  @retrofit2.http.GET("api/articles/by-slug/{slug}")
  Call<Object> articlesGetArticleBySlug(
          @retrofit2.http.Path("slug") String slug, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns a list of articles specified by the passed articleIds 
   * @param articleIds Article ids
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;Object&gt;&gt;
   */
  @retrofit2.http.GET("api/articles/bulk")
  Call<List<Object>> articlesGetArticles(
          @retrofit2.http.Query("articleIds") String articleIds, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns an articles favorite list for the specified customer 
   * @param customerId CustomerID
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;Object&gt;&gt;
   */
  @retrofit2.http.GET("api/articles/favorites/{customerId}")
  Call<List<Object>> articlesGetFavoriteArticles(
          @retrofit2.http.Path("customerId") Integer customerId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns a list of food informations specified by the passed articleId 
   * @param articleId article id
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;Object&gt;&gt;
   */
  @retrofit2.http.GET("api/articles/{articleId}/food-informations")
  Call<List<Object>> articlesGetFoodInformation(
          @retrofit2.http.Path("articleId") String articleId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns an articles recommendation list for the specified customer 
   * @param customerId CustomerID
   * @param maxCount Maximum number of articles
   * @param recommendationSetIds Recommendation set ids
   * @param loadMode An optional load mode
   * @param correlationId Customer correlation id
   * @return Call&lt;Object&gt;
   */
  @retrofit2.http.GET("api/articles/recommendations/{customerId}")
  Call<Object> articlesGetRecommendations(
          @retrofit2.http.Path("customerId") Integer customerId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Query("maxCount") Integer maxCount, @retrofit2.http.Query("recommendationSetIds") String recommendationSetIds, @retrofit2.http.Query("loadMode") String loadMode, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Executes a search request specified by a search filter 
   * @param searchFilter Search filter object
   * @param correlationId Customer correlation id
   * @return Call&lt;Object&gt;
   */
  @retrofit2.http.POST("api/articles/search")
  Call<Object> articlesSearch(
          @retrofit2.http.Body SearchFilter searchFilter, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
