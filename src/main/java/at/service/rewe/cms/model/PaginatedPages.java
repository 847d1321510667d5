package at.service.rewe.cms.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a folder's pages.
 */
@ApiModel
public class PaginatedPages implements Serializable {

    public PaginatedPages() {
    }

  /**
   * Pages of the folder
   */
  @SerializedName("pages")
  public List<Page> pages = new ArrayList<Page>();

}
