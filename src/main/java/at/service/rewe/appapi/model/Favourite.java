/*
 * Records one favoured element: its string elementId, an integer favouriteId, a type code,
 * creation and modification times, and a list of TagReference entries under the JSON key "tagIds".
 * Gson matches each field to the key named in its @SerializedName.
 */
package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ApiModel
public class Favourite implements Serializable {

    /**
     * Gson can build instances through this constructor, so the field initializers run and tagIds
     * stays an empty list when the JSON has no "tagIds" key.
     */
    public Favourite() {}

  /**
   * Favourite tag references
   */
  @SerializedName("tagIds")
  public List<TagReference> tagIds = new ArrayList<TagReference>();

  /**
   * Unique identifier
   */
  @SerializedName("favouriteId")
  public Integer favouriteId = null;

  /**
   * Type code
   */
  @SerializedName("favouriteTypeCode")
  public String favouriteTypeCode = null;

  /**
   * Unique identifier for favoured element
   */
  @SerializedName("elementId")
  public String elementId = null;

  /**
   * Creation timestamp
   */
  @SerializedName("createTimestamp")
  public Date createTimestamp = null;

  /**
   * Modification timestamp
   */
  @SerializedName("modifiedTimestamp")
  public Date modifiedTimestamp = null;

}
