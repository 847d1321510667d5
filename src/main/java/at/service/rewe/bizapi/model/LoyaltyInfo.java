/*
 * Holds a single loyalty member ID, bound to the JSON key loyalityMemberId, which is spelled
 * differently from the field.
 */
package at.service.rewe.bizapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(description = "")
public class LoyaltyInfo implements Serializable {

    @SerializedName("loyalityMemberId")
    public String loyaltyMemberId = null;

}
