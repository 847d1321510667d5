package at.service.rewe.appapi.api;

import at.service.rewe.appapi.model.Rating;
import at.service.rewe.appapi.model.RatingResult;

import java.util.List;

import retrofit2.Call;

/**
 * Retrofit interface for ratings. elementIds is one String, so several ids are joined by the
 * caller (with ";") and go out as a single query value.
 */
public interface RatingsApi {
  /**
   * Returns the rating of one element
   * @param elementId Unique element id
   * @param correlationId Customer correlation id
   * @return Call&lt;RatingResult&gt;
   */
  @retrofit2.http.GET("api/ratings/{elementId}")
  Call<RatingResult> ratingsGetRating(
          @retrofit2.http.Path("elementId") String elementId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns the ratings of the passed elementIds
   * @param elementIds Unique element ids, separated by ";"
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;RatingResult&gt;&gt;
   */
  @retrofit2.http.GET("api/ratings")
  Call<List<RatingResult>> ratingsGetRatings(
          @retrofit2.http.Query("elementIds") String elementIds, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Adds a rating to an element
   * @param elementId Unique element id
   * @param rating Rating, sent as JSON body
   * @param correlationId Customer correlation id
   * @return Call&lt;Void&gt;
   */
  @retrofit2.http.POST("api/ratings/{elementId}")
  Call<Void> ratingsAddRating(
          @retrofit2.http.Path("elementId") String elementId, @retrofit2.http.Body Rating rating, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
