/*
 * A recipe topic with a string id, a name, a slug and a recipe count. It has the same shape as
 * RecipeCategory, minus the child list.
 */
package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * Marked for Swagger model documentation; the class itself has no logic.
 */
@ApiModel
public class RecipeTopic  implements Serializable {


    /**
     * All fields start as null; count is boxed, so a missing count stays null rather than 0.
     */
    public RecipeTopic() {
    }

  /**
   * Identifier
   */
  @SerializedName("topicId")
  public String topicId = null;

  /**
   * name
   */
  @SerializedName("name")
  public String name = null;

  /**
   * Count of recipes
   */
  @SerializedName("count")
  public Integer count = null;

  /**
   * Slug
   */
  @SerializedName("slug")
  public String slug = null;

}
