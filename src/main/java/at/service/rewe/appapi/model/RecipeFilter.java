/*
 * Search criteria for recipes. The list criteria start empty and the scalar criteria start as
 * null. Two nested enums fix the exact strings allowed for the sort field and the sort direction.
 * A nested RecipeFilterSearchTermAreas object picks where searchTerm applies. Offset and limit
 * carry paging values.
 */
package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Marked for Swagger model documentation; the class itself has no logic.
 */
@ApiModel
public class RecipeFilter implements Serializable {


    /**
     * Gson can build instances through this constructor, so each list field stays an empty list,
     * not null, when its JSON key is missing.
     */
    public RecipeFilter() {
    }

  /**
   * Recipe topics to filter
   */
  @SerializedName("topicIds")
  public List<String> topicIds = new ArrayList<String>();

  /**
   * Recipe categories to filter
   */
  @SerializedName("categoryIds")
  public List<String> categoryIds = new ArrayList<String>();

  /**
   * References to article ids
   */
  @SerializedName("articleIds")
  public List<String> articleIds = new ArrayList<String>();

  /**
   * Recipe ids to filter
   */
  @SerializedName("recipeIds")
  public List<String> recipeIds = new ArrayList<String>();

  /**
   * Search term
   */
  @SerializedName("searchTerm")
  public String searchTerm = null;

  /**
   * Optional nested object. While it is null, the filter makes no choice of which recipe parts
   * searchTerm is matched against.
   */
  @SerializedName("searchTermAreas")
  public RecipeFilterSearchTermAreas searchTermAreas = null;

  /**
   * Min preparation time to filter
   */
  @SerializedName("minPreparationTime")
  public Integer minPreparationTime = null;

  /**
   * Max preparation time to filter
   */
  @SerializedName("maxPreparationTime")
  public Integer maxPreparationTime = null;

  /**
   * min date
   */
  @SerializedName("minDate")
  public Date minDate = null;

  /**
   * max date
   */
  @SerializedName("maxDate")
  public Date maxDate = null;

  /**
   * Offset
   */
  @SerializedName("offset")
  public Integer offset = null;

  /**
   * Limit
   */
  @SerializedName("limit")
  public Integer limit = null;

  /**
   * Sort field
   */
  public enum SortFieldEnum {
    @SerializedName("Name")
    NAME("Name"),
    @SerializedName("Date")
    DATE("Date"),
    @SerializedName("CreateDate")
    CREATEDATE("CreateDate"),
    @SerializedName("Relevancy")
    RELEVANCY("Relevancy");

      private String value;

    /**
     * Every constant passes a literal string here, so value is never null.
     */
    SortFieldEnum(String value) {
      this.value = value;
    }
    @Override
    public String toString() {
      // String.valueOf guards against null; with the literals above, RELEVANCY returns
      // "Relevancy".
      return String.valueOf(value);
    }
  }
  /**
   * While null, no sort field is set in the filter.
   */
  @SerializedName("sortField")
  public SortFieldEnum sortField = null;

  /**
   * Sort direction
   */
  public enum SortDirectionEnum {
    /**
     * As in SortFieldEnum, the annotation and the stored text agree, so JSON and toString both
     * give "Ascending" or "Descending".
     */
    @SerializedName("Ascending")
    ASCENDING("Ascending"),
    @SerializedName("Descending")
    DESCENDING("Descending");

      private String value;

    /**
     * Stores the text that toString returns.
     */
    SortDirectionEnum(String value) {
      this.value = value;
    }
    @Override
    public String toString() {
      // Returns the stored text, for example "Descending" for DESCENDING.
      return String.valueOf(value);
    }
  }
  /**
   * While null, no sort direction is set in the filter.
   */
  @SerializedName("sortDirection")
  public SortDirectionEnum sortDirection = null;

  /**
   * Facets
   */
  @SerializedName("facets")
  public List<Object> facets = new ArrayList<Object>();

  /**
   * Attributes
   */
  @SerializedName("attributes")
  public List<String> attributes = new ArrayList<String>();

  /**
   * Return only favourites
   */
  @SerializedName("favouritesOnly")
  public Boolean favouritesOnly = null;

  /**
   * Search compact recipes
   */
  @SerializedName("compact")
  public Boolean compact = null;

}
