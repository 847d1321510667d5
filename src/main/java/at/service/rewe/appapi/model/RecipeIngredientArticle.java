/*
 * Links an ingredient to one article by its string id, with a Double quantity.
 * RecipeIngredientLine keeps these in its articles list.
 */
package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel
public class RecipeIngredientArticle implements Serializable {


    /**
     * Both fields start as null.
     */
    public RecipeIngredientArticle() {
    }

  /**
   * ArticleId
   */
  @SerializedName("articleId")
  public String articleId = null;

  /**
   * Quantity
   */
  @SerializedName("quantity")
  public Double quantity = null;

}
