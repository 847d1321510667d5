package at.service.rewe.bizapi.api;

import at.service.rewe.bizapi.model.Address;
import at.service.rewe.bizapi.model.ChangePasswordIn;
import at.service.rewe.bizapi.model.ConfirmTanNumber;
import at.service.rewe.bizapi.model.Customer;
import at.service.rewe.bizapi.model.CustomerByLoyality;
import at.service.rewe.bizapi.model.CustomerByOrder;
import at.service.rewe.bizapi.model.EmployeeReferenceData;
import at.service.rewe.bizapi.model.HardReferenceCustomer;
import at.service.rewe.bizapi.model.LoyaltyCardBinaryInfoRequest;
import at.service.rewe.bizapi.model.LoyaltyForm;
import at.service.rewe.bizapi.model.LoyaltyPinInput;
import at.service.rewe.bizapi.model.SoftReferenceCustomer;
import at.service.rewe.bizapi.model.TanNumberInput;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface CustomersApi {

    // ADDRESSES

    /**
     * Adds an address to the customer.
     * 
     * @param customerId Customer ID (required)
     * @param address Address (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Address&gt;
     */
    @POST("api/customers/{customerId}/addresses")
    Call<Address> customersAddAddress(
        @retrofit2.http.Path(value = "customerId") Integer customerId, @retrofit2.http.Body Address address, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Changes the password of the Customer.
     * 
     * @param customerId Customer ID (required)
     * @param changePasswordIn Current Password and New Password (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Void&gt;
     */
    @PUT("api/customers/{customerId}/password")
    Call<Void> customersChangePassword(
        @retrofit2.http.Path(value = "customerId") String customerId, @retrofit2.http.Body ChangePasswordIn changePasswordIn, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Confirms the tan number and completes customer registration.
     * 
     * @param customerId Customer ID (required)
     * @param confirmTanNumber Tan number confirmation (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Void&gt;
     */
    @POST("api/customers/{customerId}/confirm-tan-number")
    Call<Void> customersConfirmTanNumber(
        @retrofit2.http.Path(value = "customerId") String customerId, @retrofit2.http.Body ConfirmTanNumber confirmTanNumber, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Creates a new Customer. Provide Challenge values when calling with RequestToken
     * 
     * @param customer New Customer (required)
     * @param authorization Bearer token (required)
     * @param challengeType Challenge Type (required)
     * @param challengeKey Challenge Key (required)
     * @param challengeAnswer Challenge Answer (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @POST("api/customers")
    Call<Object> customersCreateCustomer(
        @retrofit2.http.Body Customer customer, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "ChallengeType") String challengeType, @retrofit2.http.Header(value = "ChallengeKey") String challengeKey, @retrofit2.http.Header(value = "ChallengeAnswer") String challengeAnswer, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Creates a new customer from an order.
     * 
     * @param customerByOrder Data to match against previous orders
     * @param authorization Bearer token (required)
     * @param challengeType Challenge Type (required)
     * @param challengeKey Challenge Key (required)
     * @param challengeAnswer Challenge Answer (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @POST("api/customers/create/by-order")
    Call<Object> customersCreateCustomerByOrder(
        @retrofit2.http.Body CustomerByOrder customerByOrder, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "ChallengeType") String challengeType, @retrofit2.http.Header(value = "ChallengeKey") String challengeKey, @retrofit2.http.Header(value = "ChallengeAnswer") String challengeAnswer, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Creates a new customer from a loyalty card number.
     * 
     * @param customerByLoyality Loyalty card data of the new customer
     * @param authorization Bearer token (required)
     * @param challengeType Challenge Type (required)
     * @param challengeKey Challenge Key (required)
     * @param challengeAnswer Challenge Answer (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @POST("api/customers/create/by-loyalty-card")
    Call<Object> customersCreateNewCustomerByLoyality(
        @retrofit2.http.Body CustomerByLoyality customerByLoyality, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "ChallengeType") String challengeType, @retrofit2.http.Header(value = "ChallengeKey") String challengeKey, @retrofit2.http.Header(value = "ChallengeAnswer") String challengeAnswer, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Deletes the address from the customer.
     * 
     * @param addressId Address ID (required)
     * @param customerId Customer ID (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Void&gt;
     */
    @DELETE("api/customers/{customerId}/addresses/{addressId}")
    Call<Void> customersDeleteAddress(
        @retrofit2.http.Path(value = "addressId") Integer addressId, @retrofit2.http.Path(value = "customerId") Integer customerId, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Returns the customer.
     * 
     * @param customerId Customer ID (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Customer&gt;
     */
    @GET("api/customers/{customerId}")
    Call<Customer> customersGet(
        @retrofit2.http.Path(value = "customerId") Integer customerId, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Returns the Dauerhaft Aufrunden sums for this specific customer.
     * 
     * @param customerId Customer ID (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @GET("api/customers/{customerId}/dauerhaft-aufrunden")
    Call<List<Object>> customersGetDauerhaftAufrundenCompleteCustomerSum(
        @retrofit2.http.Path(value = "customerId") String customerId, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Returns the Dauerhaft Aufrunden sum for the whole company.
     * 
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @GET("api/customers/dauerhaft-aufrunden/company")
    Call<Object> customersGetDauerhaftAufrundenCompleteHafiSum(
        @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Returns the complete Dauerhaft Aufrunden sum.
     * 
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @GET("api/customers/dauerhaft-aufrunden")
    Call<Object> customersGetDauerhaftAufrundenCompleteSum(
        @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Returns the loyalty card binary infos for a customer. It is a POST even though it reads
     * data, because the selection travels as a LoyaltyCardBinaryInfoRequest body. That body must
     * not be null, or Retrofit throws IllegalArgumentException before sending. The customer ID is
     * a String path segment that Retrofit URL-encodes, so a slash in it is escaped rather than
     * adding a segment. Like the other methods, it sends the Authorization and correlation-id
     * headers verbatim. The list elements are whatever the configured converter produces. An error
     * status yields an unsuccessful Response with a null body rather than an exception.
     */
    @POST("api/customers/{customerId}/loyalty-card-binary-infos")
    Call<List<Object>> customersGetLoyaltyCardBinaryInfos(
        @retrofit2.http.Path(value = "customerId") String customerId, @retrofit2.http.Body LoyaltyCardBinaryInfoRequest loyaltyCardBinaryInfoRequest, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Submit employee card (MA Karte)
     * 
     * @param customerId Customer ID (required)
     * @param employeeReferenceData Employee Reference Data
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Customer&gt;
     */
    @POST("api/customers/{customerId}/reference-employee-card")
    Call<Customer> customersReferenceEmployeeCard(
        @retrofit2.http.Path(value = "customerId") String customerId, @retrofit2.http.Body EmployeeReferenceData employeeReferenceData, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Applies loyalty membership for a specific customer
     * 
     * @param customerId Customer ID (required)
     * @param loyaltyForm Loyalty Form (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @POST("api/customers/{customerId}/request-loyalty-membership")
    Call<Object> customersRequestLoyaltyMembership(
        @retrofit2.http.Path(value = "customerId") Integer customerId, @retrofit2.http.Body LoyaltyForm loyaltyForm, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Passwort mit PWD-Code zurücksetzen.
     * 
     * @param email Email (required)
     * @param password New Password (required)
     * @param pwdResetCode PWD reset code (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Void&gt;
     */
    @POST("api/customers/password/reset")
    Call<Void> customersResetPassword(
        @retrofit2.http.Query(value = "email") String email, @retrofit2.http.Query(value = "password") String password, @retrofit2.http.Query(value = "pwdResetCode") String pwdResetCode, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Fordert einen Passwort Rücksetzcode an.
     * 
     * @param email Email (required)
     * @param authorization Bearer token (required)
     * @param challengeType Challenge Type (required)
     * @param challengeKey Challenge Key (required)
     * @param challengeAnswer Challenge Answer (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Void&gt;
     */
    @POST("api/customers/password/reset-request")
    Call<Void> customersResetPasswordRequest(
        @retrofit2.http.Query(value = "email") String email, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "ChallengeType") String challengeType, @retrofit2.http.Header(value = "ChallengeKey") String challengeKey, @retrofit2.http.Header(value = "ChallengeAnswer") String challengeAnswer, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Sets the state of Dauerhaft Aufrunden for a customer.
     * 
     * @param customerId Customer ID (required)
     * @param state Dauerhaft Aufrunden (optional)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Void&gt;
     */
    @PUT("api/customers/{customerId}/dauerhaft-aufrunden")
    Call<Void> customersSetDauerhaftAufrundenState(
        @retrofit2.http.Path(value = "customerId") String customerId, @retrofit2.http.Query(value = "state") Boolean state, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Set PIN for loyalty card
     * 
     * @param customerId Customer ID (required)
     * @param loyaltyPinInput Loyalty pin input
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Void&gt;
     */
    @POST("api/customers/{customerId}/set-loyalty-pin")
    Call<Void> customersSetLoyaltyPin(
        @retrofit2.http.Path(value = "customerId") String customerId, @retrofit2.http.Body LoyaltyPinInput loyaltyPinInput, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Sets the specific address of the customer to primary.
     * 
     * @param addressId Address ID (required)
     * @param customerId Customer ID (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Void&gt;
     */
    @POST("api/customers/{customerId}/addresses/{addressId}/set-primary")
    Call<Void> customersSetPrimaryAddress(
        @retrofit2.http.Path(value = "addressId") Integer addressId, @retrofit2.http.Path(value = "customerId") Integer customerId, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Sets the hard reference for the customer.
     * 
     * @param customerId Customer ID (required)
     * @param hardReferenceCustomer Hard Reference Customer (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Customer&gt;
     */
    @POST("api/customers/{customerId}/reference-hard")
    Call<Customer> customersSetReferenceHard(
        @retrofit2.http.Path(value = "customerId") Integer customerId, @retrofit2.http.Body HardReferenceCustomer hardReferenceCustomer, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Sets the soft reference for the customer.
     * 
     * @param customerId Customer ID (required)
     * @param softReferenceCustomer Soft Reference Customer (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Customer&gt;
     */
    @POST("api/customers/{customerId}/reference-soft")
    Call<Customer> customersSetReferenceSoft(
        @retrofit2.http.Path(value = "customerId") Integer customerId, @retrofit2.http.Body SoftReferenceCustomer softReferenceCustomer, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Sets the new tan number for the customer.
     * 
     * @param customerId Customer ID (required)
     * @param tanNumberInput Tan number input (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @POST("api/customers/{customerId}/set-tan-number")
    Call<Object> customersSetTanNumber(
        @retrofit2.http.Path(value = "customerId") String customerId, @retrofit2.http.Body TanNumberInput tanNumberInput, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Subscribes the customer to the newslettertopics.
     * 
     * @param customerId Customer ID (required)
     * @param newsletterTopics Newsletter Subscriptions (required)
     * @param authorization Bearer token (required)
     * @param clientIp Client IP Address. Please send your Client IP here. (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @POST("api/customers/{customerId}/newslettertopics/subscribe")
    Call<List<Object>> customersSubscribeNewsletterTopics(
        @retrofit2.http.Path(value = "customerId") String customerId, @retrofit2.http.Body List<Object> newsletterTopics, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "client-ip") String clientIp, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Unsubscribes a customer from the newslettertopics.
     * 
     * @param customerId Customer ID (required)
     * @param newsletterTopics Newsletter Subscriptions (required)
     * @param authorization Bearer token (required)
     * @param clientIp Client IP Address. Please send your Client IP here. (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @POST("api/customers/{customerId}/newslettertopics/unsubscribe")
    Call<List<Object>> customersUnsubscribeNewsletterTopics(
        @retrofit2.http.Path(value = "customerId") String customerId, @retrofit2.http.Body List<Object> newsletterTopics, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "client-ip") String clientIp, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Updates an address of the customer.
     * 
     * @param addressId Address ID (required)
     * @param customerId Customer ID (required)
     * @param address Address (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Address&gt;
     */
    @PUT("api/customers/{customerId}/addresses/{addressId}")
    Call<Address> customersUpdateAddress(
        @retrofit2.http.Path(value = "addressId") Integer addressId, @retrofit2.http.Path(value = "customerId") Integer customerId, @retrofit2.http.Body Address address, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Updates the customer&#39;s personal data.
     * 
     * @param customerId Customer ID (required)
     * @param customer Customer (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Customer&gt;
     */
    @PUT("api/customers/{customerId}")
    Call<Customer> customersUpdateCustomer(
        @retrofit2.http.Path(value = "customerId") Integer customerId, @retrofit2.http.Body Customer customer, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);
}
