package at.service.rewe.authapi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson fills these fields from the customer-token response by their serialized JSON names. The
 * expiry values and the customer id are Integer, so an absent key stays null rather than zero.
 */
public class CustomerToken  implements Serializable {
  
  @SerializedName("refresh_token")
  public String refreshToken = null;
  @SerializedName("refresh_token_expires_in")
  public Integer refreshTokenExpiresIn = null;
  @SerializedName("customer_id")
  public Integer customerId = null;
  @SerializedName("access_token")
  public String accessToken = null;
  @SerializedName("access_token_expires_in")
  public Integer accessTokenExpiresIn = null;
  @SerializedName("token_type")
  public String tokenType = null;
  
  
  /**
   * Renders every field, with the strings in single quotes; null fields print as null.
   */
  @Override
  public String toString()  {
    return "CustomerToken{"+
        "refreshToken='"+refreshToken+"\'" +
        ", refreshTokenExpiresIn="+refreshTokenExpiresIn +
        ", customerId="+customerId +
        ", accessToken='"+accessToken+"\'" +
        ", accessTokenExpiresIn="+accessTokenExpiresIn +
        ", tokenType='"+tokenType+"\'" +
        "}";
    }
}
