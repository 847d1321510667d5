/*
 * Three Boolean flags that say whether a search term applies to a recipe's name, its ingredients
 * or its instructions. Because the flags are boxed, null, meaning unset, is kept apart from an
 * explicit false.
 */
package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * Search Term Areas
 */
@ApiModel
public class RecipeFilterSearchTermAreas  implements Serializable {


    /**
     * Leaves all three flags null until they are set or read from JSON.
     */
    public RecipeFilterSearchTermAreas() {
    }

  /**
   * Search name
   */
  @SerializedName("name")
  public Boolean name = null;

  /**
   * Search ingredients
   */
  @SerializedName("ingredients")
  public Boolean ingredients = null;

  /**
   * Search instructions
   */
  @SerializedName("instructions")
  public Boolean instructions = null;

}
