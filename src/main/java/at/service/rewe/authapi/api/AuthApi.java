package at.service.rewe.authapi.api;

import at.service.rewe.authapi.model.ClientToken;
import at.service.rewe.authapi.model.CustomerToken;

import retrofit2.Call;

/**
 * Retrofit interface for the token service. Every call is a form-url-encoded POST to a path
 * relative to the base URL set in ApiClient. The wire name of each field comes from the annotation
 * string, not from the Java parameter name. That is why "refreshToken" and "employeeId" stay
 * camelCase while the rest are snake_case. Retrofit leaves out a header or field whose value is
 * null, so an omitted grant_type or token_type_hint is simply not sent. Authorization is always a
 * parameter here. When it is non-null, the OAuth interceptor passes the request through untouched
 * and adds no token of its own. The revoke and SSO methods take correlationId before
 * tokenTypeHint. Both are plain Strings, so swapping them still compiles and silently sends each
 * value under the wrong name. The employee calls return Call<Object>, so Gson yields maps, lists
 * and Double numbers instead of a typed model. The revoke calls return Call<Void>, so any response
 * body is discarded and only the status code matters.
 */
public interface AuthApi {
  /**
   * Generates a customer token from the customer's email and password
   * @param email Email of the customer to identify against
   * @param password Password of the customer to identify against
   * @param grantType grant_type parameter by the oauth flow
   * @param correlationId An ID to correlate requests between different Microservices
   * @return Call&lt;CustomerToken&gt;
   */
  @retrofit2.http.FormUrlEncoded
  @retrofit2.http.POST("api/auth/customertoken")
  Call<CustomerToken> authCustomerToken(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Field("email") String email, @retrofit2.http.Field("password") String password, @retrofit2.http.Field("grant_type") String grantType, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Generates a customer token from the customer id
   * @param customerId Customer id
   * @param grantType grant_type parameter by the oauth flow
   * @param correlationId An ID to correlate requests between different Microservices
   * @return Call&lt;CustomerToken&gt;
   */
  @retrofit2.http.FormUrlEncoded
  @retrofit2.http.POST("api/auth/customertoken/by-id")
  Call<CustomerToken> authCustomerTokenById(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Field("customer_id") Integer customerId, @retrofit2.http.Field("grant_type") String grantType, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Generates a customer token from a customer's refresh token
   * @param refreshToken oauth refresh token
   * @param grantType grant_type parameter by the oauth flow
   * @param correlationId An ID to correlate requests between different Microservices
   * @return Call&lt;CustomerToken&gt;
   */
  @retrofit2.http.FormUrlEncoded
  @retrofit2.http.POST("api/auth/customertoken-refresh")
  Call<CustomerToken> authCustomerTokenRefresh(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Field("refreshToken") String refreshToken, @retrofit2.http.Field("grant_type") String grantType, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Generates an employee token from the employee id and password
   * @param employeeId Employee Id
   * @param password employees password
   * @param grantType grant_type parameter by the oauth flow
   * @param correlationId An ID to correlate requests between different Microservices
   * @return Call&lt;Object&gt;
   */
  @retrofit2.http.FormUrlEncoded
  @retrofit2.http.POST("api/auth/employeetoken")
  Call<Object> authEmployeeToken(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Field("employeeId") String employeeId, @retrofit2.http.Field("password") String password, @retrofit2.http.Field("grant_type") String grantType, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Generates an employee token from an employee's refresh token
   * @param refreshToken oauth refresh token
   * @param grantType grant_type parameter by the oauth flow
   * @param correlationId An ID to correlate requests between different Microservices
   * @return Call&lt;Object&gt;
   */
  @retrofit2.http.FormUrlEncoded
  @retrofit2.http.POST("api/auth/employeetoken-refresh")
  Call<Object> authEmployeeTokenRefresh(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Field("refreshToken") String refreshToken, @retrofit2.http.Field("grant_type") String grantType, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Generates a customer token from the customer's loyalty member id
   * @param memberId loyalty member id of the customer
   * @param grantType grant_type parameter by the oauth flow
   * @param correlationId An ID to correlate requests between different Microservices
   * @return Call&lt;CustomerToken&gt;
   */
  @retrofit2.http.FormUrlEncoded
  @retrofit2.http.POST("api/auth/customertoken/by-loyalty-id")
  Call<CustomerToken> authLoyaltyTokenById(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Field("member_id") String memberId, @retrofit2.http.Field("grant_type") String grantType, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Requests a client token
   * @param grantType grant_type parameter by the oauth flow
   * @param correlationId An ID to correlate requests between different Microservices
   * @return Call&lt;ClientToken&gt;
   */
  @retrofit2.http.FormUrlEncoded
  @retrofit2.http.POST("api/auth/token")
  Call<ClientToken> authToken(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Field("grant_type") String grantType, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Revokes a client token
   * @param token client-token to be revoked
   * @param correlationId An ID to correlate requests between different Microservices
   * @param tokenTypeHint Token type hint
   * @return Call&lt;Void&gt;
   */
  @retrofit2.http.FormUrlEncoded
  @retrofit2.http.POST("api/auth/revoke-client-token")
  Call<Void> authRevokeClientToken(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Field("token") String token, @retrofit2.http.Header("correlation-id") String correlationId, @retrofit2.http.Field("token_type_hint") String tokenTypeHint
  );

  /**
   * Revokes a customer token
   * @param token token to be revoked
   * @param correlationId An ID to correlate requests between different Microservices
   * @param tokenTypeHint Token type hint
   * @return Call&lt;Void&gt;
   */
  @retrofit2.http.FormUrlEncoded
  @retrofit2.http.POST("api/auth/revoke-customer-token")
  Call<Void> authRevokeCustomerToken(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Field("token") String token, @retrofit2.http.Header("correlation-id") String correlationId, @retrofit2.http.Field("token_type_hint") String tokenTypeHint
  );

  /**
   * Revokes an employee token
   * @param token token to be revoked
   * @param correlationId An ID to correlate requests between different Microservices
   * @param tokenTypeHint Token type hint
   * @return Call&lt;Void&gt;
   */
  @retrofit2.http.FormUrlEncoded
  @retrofit2.http.POST("api/auth/revoke-employee-token")
  Call<Void> authRevokeEmployeeToken(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Field("token") String token, @retrofit2.http.Header("correlation-id") String correlationId, @retrofit2.http.Field("token_type_hint") String tokenTypeHint
  );

  /**
   * Generates a customer token via SSO
   * @param grantType grant_type parameter by the oauth flow
   * @param correlationId An ID to correlate requests between different Microservices
   * @param tokenTypeHint Token type hint
   * @return Call&lt;CustomerToken&gt;
   */
  @retrofit2.http.FormUrlEncoded
  @retrofit2.http.POST("api/auth/sso-customertoken")
  Call<CustomerToken> authSsoCustomerToken(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Field("grant_type") String grantType, @retrofit2.http.Header("correlation-id") String correlationId, @retrofit2.http.Field("token_type_hint") String tokenTypeHint
  );

}
