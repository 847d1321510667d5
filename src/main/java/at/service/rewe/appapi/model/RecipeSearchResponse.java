/*
 * One page of recipe search results. It holds the Recipe objects, two integer counts, numberOfHits
 * and totalCount, and untyped facets.
 */
package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Under Gson, the List<Object> facets come back as generic maps, lists, strings, numbers or
 * booleans.
 */
@ApiModel
public class RecipeSearchResponse implements Serializable {


    /**
     * Through this constructor, the recipes and facets lists stay empty, not null, when their keys
     * are absent.
     */
    public RecipeSearchResponse() {
    }

  /**
   * Recipes
   */
  @SerializedName("recipes")
  public List<Recipe> recipes = new ArrayList<Recipe>();

  /**
   * Hit count
   */
  @SerializedName("numberOfHits")
  public Integer numberOfHits = null;

  /**
   * Total count
   */
  @SerializedName("totalCount")
  public Integer totalCount = null;

  /**
   * Facets
   */
  @SerializedName("facets")
  public List<Object> facets = new ArrayList<Object>();

}
