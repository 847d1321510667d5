/*
 * One instruction step of a recipe. It has a sort position read from the JSON key "sort", the step
 * text, and an image file name.
 */
package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * Marked for Swagger model documentation; the class has no ordering logic of its own.
 */
@ApiModel
public class RecipeStep implements Serializable {

    /**
     * All three fields start as null.
     */
    public RecipeStep() {
    }

  /**
   * Sort order
   */
  @SerializedName("sort")
  public Integer sortOrder = null;

  /**
   * Step instructions
   */
  @SerializedName("text")
  public String text = null;

  /**
   * Image file name
   */
  @SerializedName("imageFile")
  public String imageFile = null;


}
