package at.service.rewe.appapi.api;

import at.service.rewe.appapi.model.Favourite;
import at.service.rewe.appapi.model.FavouriteTag;

import java.util.List;

import retrofit2.Call;

/**
 * Retrofit interface for favourites and their tags. The customer is taken from the customer token
 * in the Authorization header, except for favouritesGetFavourites, which names it. Path values
 * must not be null; a null query value is left out of the URL.
 */
public interface FavouritesApi {
  /**
   * Returns the favourites of the customer
   * @param customerId Customer id
   * @param favouriteTypeCode Type code of the favourites
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;Favourite&gt;&gt;
   */
  @retrofit2.http.GET("api/favourites")
  Call<List<Favourite>> favouritesGetFavourites(
          @retrofit2.http.Query("customerId") Integer customerId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Query("favouriteTypeCode") String favouriteTypeCode, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Adds a favourite
   * @param favourite Favourite to add, sent as JSON body
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;Favourite&gt;&gt;
   */
  @retrofit2.http.POST("api/favourites")
  Call<List<Favourite>> favouritesAddFavourite(
          @retrofit2.http.Body Favourite favourite, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Deletes a favourite
   * @param favouriteId Favourite id
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;Favourite&gt;&gt;
   */
  @retrofit2.http.DELETE("api/favourites/{favouriteId}")
  Call<List<Favourite>> favouritesDeleteFavourites(
          @retrofit2.http.Path("favouriteId") Integer favouriteId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns the favourite tags of the customer
   * @param favouriteTypeCode Type code of the favourites
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;FavouriteTag&gt;&gt;
   */
  @retrofit2.http.GET("api/favourites/tags")
  Call<List<FavouriteTag>> favouritesGetTags(
          @retrofit2.http.Query("favouriteTypeCode") String favouriteTypeCode, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Adds a favourite tag at the end (same endpoint as favouritesAddTagBefore, without beforeTagId)
   * @param favouriteTypeCode Type code of the favourites
   * @param favouriteTag Tag to add, sent as JSON body
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;FavouriteTag&gt;&gt;
   */
  @retrofit2.http.POST("api/favourites/tags")
  Call<List<FavouriteTag>> favouritesAddTag(
          @retrofit2.http.Query("favouriteTypeCode") String favouriteTypeCode, @retrofit2.http.Body FavouriteTag favouriteTag, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Adds a favourite tag before the tag with the given tagId
   * @param favouriteTypeCode Type code of the favourites
   * @param beforeTagId Id of the tag the new tag is placed before
   * @param favouriteTag Tag to add, sent as JSON body
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;FavouriteTag&gt;&gt;
   */
  @retrofit2.http.POST("api/favourites/tags")
  Call<List<FavouriteTag>> favouritesAddTagBefore(
          @retrofit2.http.Query("favouriteTypeCode") String favouriteTypeCode, @retrofit2.http.Query("beforeTagId") Integer beforeTagId, @retrofit2.http.Body FavouriteTag favouriteTag, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Renames a favourite tag
   * @param tagId Tag id
   * @param tagName New name of the tag
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;FavouriteTag&gt;&gt;
   */
  @retrofit2.http.PUT("api/favourites/tags/{tagId}")
  Call<List<FavouriteTag>> favouritesRenameTag(
          @retrofit2.http.Path("tagId") Integer tagId, @retrofit2.http.Query("tagName") String tagName, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Deletes a favourite tag
   * @param tagId Tag id
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;FavouriteTag&gt;&gt;
   */
  @retrofit2.http.DELETE("api/favourites/tags/{tagId}")
  Call<List<FavouriteTag>> favouritesDeleteTag(
          @retrofit2.http.Path("tagId") Integer tagId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Adds tags to a favourite
   * @param favouriteId Favourite id
   * @param tagIds Tag ids, sent as JSON body
   * @param correlationId Customer correlation id
   * @return Call&lt;Void&gt;
   */
  @retrofit2.http.POST("api/favourites/{favouriteId}/tags")
  Call<Void> favouritesAddMultipleTagsToFavourite(
          @retrofit2.http.Path("favouriteId") Integer favouriteId, @retrofit2.http.Body List<Integer> tagIds, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Removes a tag from a favourite
   * @param favouriteId Favourite id
   * @param tagId Tag id
   * @param correlationId Customer correlation id
   * @return Call&lt;Void&gt;
   */
  @retrofit2.http.DELETE("api/favourites/{favouriteId}/tags/{tagId}")
  Call<Void> favouritesRemoveTagFromFavourite(
          @retrofit2.http.Path("favouriteId") Integer favouriteId, @retrofit2.http.Path("tagId") Integer tagId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
