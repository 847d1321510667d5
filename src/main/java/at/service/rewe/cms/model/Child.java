package at.service.rewe.cms.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A content section of a page.
 */
@ApiModel
public class Child implements Serializable {

    public Child() {
    }

  /**
   * CMS ID of the section
   */
  @SerializedName("id")
  public Integer id = null;

  /**
   * Type of the section
   */
  @SerializedName("type")
  public String type = null;

  /**
   * Name
   */
  @SerializedName("name")
  public String name = null;

  /**
   * Title
   */
  @SerializedName("title")
  public String title = null;

  /**
   * Headline
   */
  @SerializedName("headline")
  public String headline = null;

  /**
   * Subline
   */
  @SerializedName("subline")
  public String subline = null;

  /**
   * Text
   */
  @SerializedName("text")
  public String text = null;

  /**
   * Recipe category id
   */
  @SerializedName("categoryId")
  public String categoryId = null;

  /**
   * CMS ID of the image
   */
  @SerializedName("imageId")
  public Integer imageId = null;

  /**
   * Images
   */
  @SerializedName("images")
  public List<Binary> images = new ArrayList<Binary>();

  /**
   * Documents
   */
  @SerializedName("documents")
  public List<Binary> documents = new ArrayList<Binary>();

  /**
   * Binaries
   */
  @SerializedName("binaries")
  public List<Binary> binaries = new ArrayList<Binary>();

}
