package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a single attributeValue (JSON "value") and a valueList; nothing here keeps either
 * consistent with isList.
 */
@ApiModel
public class RecipeAttribute implements Serializable {


    public RecipeAttribute() {
    }

  /**
   * Attribute Value
   */
  @SerializedName("value")
  public String attributeValue = null;

  /**
   * Attribute value list
   */
  @SerializedName("valueList")
  public List<String> valueList = new ArrayList<String>();

  /**
   * true if attribute has a list of values
   */
  @SerializedName("isList")
  public Boolean isList = null;


}
