/*
 * Gson-mapped customer record exchanged with the API. Each public field is bound to a JSON key by
 * @SerializedName, so renaming a field keeps the wire format while changing an annotation alters
 * it; the loyalty key is spelled loyalityMemberInformation. Scalar fields start as null and list
 * fields as empty lists.
 */
package at.service.rewe.bizapi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ApiModel(description = "")
public class Customer implements Serializable {

    @SerializedName("customerId")
    public Integer customerId = null;
    @SerializedName("internalCustomerId")
    public Integer internalCustomerId = null;
    @SerializedName("email")
    public String email = null;
    @SerializedName("password")
    public String password = null;
    @SerializedName("academicTitle")
    public String academicTitle = null;
    @SerializedName("firstname")
    public String firstname = null;
    @SerializedName("surname")
    public String surname = null;
    /**
     * Parsed with the Gson date pattern set in ApiClient, which carries no time zone.
     */
    @SerializedName("birthdate")
    public Date birthdate = null;

    public enum GenderEnum {
        @SerializedName("Family")
        FAMILY("Family"),
        @SerializedName("Company")
        COMPANY("Company"),
        @SerializedName("Male")
        MALE("Male"),
        @SerializedName("Female")
        FEMALE("Female");

        private String value;

        GenderEnum(String v) {
            value = v;
        }

        public String toString() {
            return String.valueOf(value);
        }
    }

    @SerializedName("gender")
    public GenderEnum gender = null;
    /**
     * The annotation still applies to the field below despite the blank line.
     */
    @SerializedName("billingAddresses")

    public List<Address> billingAddresses = new ArrayList<Address>();
    @SerializedName("deliveryAddresses")
    public List<Address> deliveryAddresses = new ArrayList<Address>();
    @SerializedName("loyalityMemberInformation")
    public LoyaltyInfo loyaltyMemberInformation = null;
    /**
     * Element type is Object, so Gson fills it with whatever JSON values arrive, such as strings,
     * numbers or maps.
     */
    @SerializedName("newsletterTopics")
    public List<Object> newsletterTopics = new ArrayList<Object>();
    @SerializedName("vatNr")
    public String vatNr = null;
    @SerializedName("emailVerified")
    public Boolean emailVerified = null;
    @SerializedName("ageChecked")
    public Boolean ageChecked = null;
    @SerializedName("passwordPolicyOk")
    public Boolean passwordPolicyOk = null;
    @SerializedName("tanPhoneNumber")
    public String tanPhoneNumber = null;

    /**
     * Same pattern as GenderEnum: JSON text such as "ExtendedRedeem" maps to the matching
     * constant, and an unknown text yields null.
     */
    public enum EmployeeCardStatusEnum {
        @SerializedName("CollectAndRedeem")
        COLLECTANDREDEEM("CollectAndRedeem"),
        @SerializedName("Redeem")
        REDEEM("Redeem"),
        @SerializedName("ExtendedRedeem")
        EXTENDEDREDEEM("ExtendedRedeem"),
        @SerializedName("Inactive")
        INACTIVE("Inactive");

        private String value;

        EmployeeCardStatusEnum(String v) {
            value = v;
        }

        public String toString() {
            return String.valueOf(value);
        }
    }

    @SerializedName("employeeCardStatus")
    public EmployeeCardStatusEnum employeeCardStatus = null;
}
