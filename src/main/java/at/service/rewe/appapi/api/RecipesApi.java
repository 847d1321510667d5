package at.service.rewe.appapi.api;

import at.service.rewe.appapi.model.Recipe;
import at.service.rewe.appapi.model.RecipeCategory;
import at.service.rewe.appapi.model.RecipeFilter;
import at.service.rewe.appapi.model.RecipeSearchResponse;
import at.service.rewe.appapi.model.RecipeTopic;

import java.util.List;

import retrofit2.Call;

/**
 * Retrofit interface for recipes. recipeIds is one String, so several ids are joined by the
 * caller (with ";") and go out as a single query value; a null value leaves it out of the URL.
 */
public interface RecipesApi {
  /**
   * Searches recipes by the given filter
   * @param recipeFilter search filter, sent as JSON body
   * @param correlationId Customer correlation id
   * @return Call&lt;RecipeSearchResponse&gt;
   */
  @retrofit2.http.POST("api/recipes/search")
  Call<RecipeSearchResponse> recipesSearchRecipes(
          @retrofit2.http.Body RecipeFilter recipeFilter, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns all recipe categories
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;RecipeCategory&gt;&gt;
   */
  @retrofit2.http.GET("api/recipes/categories")
  Call<List<RecipeCategory>> recipesGetRecipeCategories(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns all recipe topics
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;RecipeTopic&gt;&gt;
   */
  @retrofit2.http.GET("api/recipes/topics")
  Call<List<RecipeTopic>> recipesGetRecipeTopics(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns the recipe specified with the recipeId
   * @param recipeId Recipe id
   * @param correlationId Customer correlation id
   * @return Call&lt;Recipe&gt;
   */
  @retrofit2.http.GET("api/recipes/{recipeId}")
  Call<Recipe> recipesGetRecipeById(
          @retrofit2.http.Path("recipeId") String recipeId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Returns the recipes specified by the passed recipeIds
   * @param recipeIds Recipe ids, separated by ";"
   * @param correlationId Customer correlation id
   * @return Call&lt;RecipeSearchResponse&gt;
   */
  @retrofit2.http.GET("api/recipes")
  Call<RecipeSearchResponse> recipesGetRecipes(
          @retrofit2.http.Query("recipeIds") String recipeIds, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
