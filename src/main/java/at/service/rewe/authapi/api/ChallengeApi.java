package at.service.rewe.authapi.api;

import retrofit2.Call;

/**
 * A GET with no body. Both values are sent as headers and a null value leaves that header out.
 */
public interface ChallengeApi {
  /**
   * Retrieves a reCAPTCHA challenge
   * @param correlationId An ID to correlate requests between different Microservices
   * @return Call&lt;Object&gt;
   */
  @retrofit2.http.GET("api/challenge/recaptcha")
  Call<Object> challengeGetReCaptcha(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
