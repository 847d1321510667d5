package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * FavouriteTag
 */
@ApiModel
public class FavouriteTag implements Serializable  {
  /**
   * Unique identifier
   */
  @SerializedName("tagId")
  public Integer tagId = null;
  /**
   * Name of tag
   */
  @SerializedName("tagName")
  public String tagName = null;



}
