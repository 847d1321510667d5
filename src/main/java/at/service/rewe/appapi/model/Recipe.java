/*
 * Full recipe record read and written through Gson. It nests RecipeIngredientLine entries,
 * RecipeStep entries, RecipeCategory objects and a string-keyed map of RecipeAttribute values.
 * Instructions appear twice: as one text and as ordered steps. Categories also appear twice: as
 * full objects and as plain categoryIds strings. Nothing in the class keeps the two forms in step,
 * so code that fills one form must fill the other itself. The publishDate field travels under the
 * JSON key "date".
 */
package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Marked for Swagger model documentation; the class itself has no logic.
 */
@ApiModel
public class Recipe implements Serializable {


    /**
     * Gson can build instances through this constructor, so the list and map fields start empty
     * and stay empty when their JSON keys are absent. Scalar fields start as null.
     */
    public Recipe() {
    }

  /**
   * Unique identifier
   */
  @SerializedName("recipeId")
  public String recipeId = null;

  /**
   * Creation timestamp
   */
  @SerializedName("createTimestamp")
  public Date createTimestamp = null;

  /**
   * Title
   */
  @SerializedName("name")
  public String name = null;

  /**
   * Ingredients
   */
  @SerializedName("ingredients")
  public List<RecipeIngredientLine> ingredients = new ArrayList<RecipeIngredientLine>();

  /**
   * Instructions
   */
  @SerializedName("instructions")
  public String instructions = null;

  /**
   * Instructions as instruction steps
   */
  @SerializedName("steps")
  public List<RecipeStep> steps = new ArrayList<RecipeStep>();

  /**
   * Categories
   */
  @SerializedName("categories")
  public List<RecipeCategory> categories = new ArrayList<RecipeCategory>();

  /**
   * Topic
   */
  @SerializedName("topicId")
  public String topicId = null;

  /**
   * References to category ids
   */
  @SerializedName("categoryIds")
  public List<String> categoryIds = new ArrayList<String>();

  /**
   * Preparation time
   */
  @SerializedName("preparationTime")
  public Integer preparationTime = null;

  /**
   * Nutrition Values
   */
  @SerializedName("nutritionValues")
  public String nutritionValues = null;

  /**
   * Number of calories
   */
  @SerializedName("calories")
  public Integer calories = null;

  /**
   * Serving size
   */
  @SerializedName("servingSize")
  public Integer servingSize = null;

  /**
   * Serving size unit
   */
  @SerializedName("servingSizeUnit")
  public String servingSizeUnit = null;

  /**
   * Slug
   */
  @SerializedName("slug")
  public String slug = null;

  /**
   * Image List
   */
  @SerializedName("images")
  public List<String> images = new ArrayList<String>();

  /**
   * Publication date
   */
  @SerializedName("date")
  public Date publishDate = null;

  /**
   * Recipe attributes
   */
  @SerializedName("attributes")
  public Map<String, RecipeAttribute> attributes = new HashMap<String, RecipeAttribute>();

  /**
   * Difficulty
   */
  @SerializedName("difficulty")
  public Integer difficulty = null;

}
