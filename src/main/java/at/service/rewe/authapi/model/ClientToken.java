package at.service.rewe.authapi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson fills these public fields from the client-token response; any key missing from the JSON
 * leaves its field null.
 */
public class ClientToken  implements Serializable {
  
  @SerializedName("access_token")
  public String accessToken = null;
  @SerializedName("access_token_expires_in")
  public Integer accessTokenExpiresIn = null;
  @SerializedName("token_type")
  public String tokenType = null;
  
  

  
}
