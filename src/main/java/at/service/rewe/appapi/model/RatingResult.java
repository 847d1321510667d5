/*
 * Summary of ratings for one element, keyed by elementId, with the average as Double and the count
 * as Integer. All three fields are boxed, so a null value is kept apart from a real 0 or 0.0.
 */
package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel
public class RatingResult implements Serializable {


    public RatingResult() {
    }

  /**
   * Unique element id
   */
  @SerializedName("elementId")
  public String elementId = null;

  /**
   * Average rating
   */
  @SerializedName("average")
  public Double average = null;

  /**
   * Rating count
   */
  @SerializedName("count")
  public Integer count = null;


}
