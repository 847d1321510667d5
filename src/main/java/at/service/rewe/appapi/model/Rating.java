/*
 * Holds one rating number as a boxed Float, so a missing value stays null rather than 0.
 */
package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * Rating
 */
@ApiModel
public class Rating  implements Serializable {


    /**
     * The field ratingValue travels under the JSON key "value", not under its Java name.
     */
    public Rating() {
    }

  /**
   * rating value
   */
  @SerializedName("value")
  public Float ratingValue = null;


}
