/*
 * Tree of recipe categories: each node has an id, a name, a slug, a recipe count, and child
 * RecipeCategory nodes in subCategories. A leaf has an empty child list.
 */
package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ApiModel
public class RecipeCategory implements Serializable {


    /**
     * Through this constructor subCategories starts as an empty list, so walking the tree needs no
     * null check on a node that was built without that key.
     */
    public RecipeCategory() {
    }

  /**
   * Unique identifier
   */
  @SerializedName("categoryId")
  public String categoryId = null;

  /**
   * Name
   */
  @SerializedName("name")
  public String name = null;

  /**
   * Recipe count
   */
  @SerializedName("count")
  public Integer count = null;

  /**
   * Slug
   */
  @SerializedName("slug")
  public String slug = null;

  /**
   * Sub Categories
   */
  @SerializedName("subCategories")
  public List<RecipeCategory> subCategories = new ArrayList<RecipeCategory>();

}
