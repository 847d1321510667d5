/*
 * Points to a tag by integer id and records when the link was created. Favourite holds a list of
 * these under "tagIds".
 */
package at.service.rewe.appapi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class TagReference implements Serializable {

    public TagReference() {
    }

  /**
   * The field is boxed, so a reference read from JSON without an "id" key keeps id as null.
   */
  @SerializedName("id")
  public Integer id = null;

  @SerializedName("createTimestamp")
  public Date createTimestamp = null;

}
