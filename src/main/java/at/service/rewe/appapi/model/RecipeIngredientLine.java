/*
 * One ingredient row of a recipe. The row has a sort position read from the JSON key "sort", free
 * text, a Double quantity with a unit, and a flag marking it as an info line. It also holds linked
 * RecipeIngredientArticle entries and untyped products.
 */
package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Under Gson, the untyped products elements come back as generic maps, lists, strings, numbers or
 * booleans, not as model classes.
 */
@ApiModel
public class RecipeIngredientLine  implements Serializable {

    /**
     * The articles and products lists start empty; the scalar fields start as null.
     */
    public RecipeIngredientLine() {
    }

  /**
   * Sort order
   */
  @SerializedName("sort")
  public Integer sortOrder = null;

  /**
   * Description of ingredient
   */
  @SerializedName("description")
  public String description = null;

  /**
   * Quantity of ingredient
   */
  @SerializedName("quantity")
  public Double quantity = null;

  /**
   * Unit
   */
  @SerializedName("unit")
  public String unit = null;

  /**
   * Is Info line
   */
  @SerializedName("isInfoLine")
  public Boolean isInfoLine = null;

  /**
   * Assigned Articles
   */
  @SerializedName("articles")
  public List<RecipeIngredientArticle> articles = new ArrayList<RecipeIngredientArticle>();

  /**
   * Assigned Products
   */
  @SerializedName("products")
  public List<Object> products = new ArrayList<Object>();

}
