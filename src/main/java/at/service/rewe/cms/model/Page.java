package at.service.rewe.cms.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Page
 */
@ApiModel
public class Page implements Serializable {

    public Page() {
    }

  /**
   * CMS ID of the page
   */
  @SerializedName("id")
  public Integer id = null;

  /**
   * CMS ID of the parent folder
   */
  @SerializedName("parentId")
  public Integer parentId = null;

  /**
   * Title of the page
   */
  @SerializedName("title")
  public String title = null;

  /**
   * Content sections of the page
   */
  @SerializedName("children")
  public List<Child> children = new ArrayList<Child>();

}
