package at.service.rewe.cms.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * An image or document of a section.
 */
@ApiModel
public class Binary implements Serializable {

    public Binary() {
    }

  /**
   * CMS ID of the binary
   */
  @SerializedName("id")
  public Integer id = null;

  /**
   * Title
   */
  @SerializedName("title")
  public String title = null;

  /**
   * Label
   */
  @SerializedName("label")
  public String label = null;

  /**
   * Size in bytes
   */
  @SerializedName("size")
  public Long size = null;

  /**
   * Sort order
   */
  @SerializedName("sortOrder")
  public Integer sortOrder = null;

}
