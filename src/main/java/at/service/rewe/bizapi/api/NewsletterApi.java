package at.service.rewe.bizapi.api;

import at.service.rewe.bizapi.model.NewsletterSubscription;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Newsletter topic endpoints that work with an email address instead of a customer ID. Apart from
 * the topic list, each call sends a client-ip header, and a null value omits that header instead
 * of failing. The anonymous subscribe sends the email and the optional preConfirmationEmail as
 * query parameters next to the NewsletterSubscription body. A null preConfirmationEmail simply
 * drops that parameter. The confirmation ID is a URL-encoded path segment, so it must be non-null,
 * and a slash in it is escaped rather than adding a segment. Confirmation is a POST with no body,
 * for which Retrofit sends an empty one.
 */
public interface NewsletterApi {

    /**
     * Confirms the newsletter topics using the given confirmation id.
     * 
     * @param confirmationId Id to confirm the subscription (required)
     * @param authorization Bearer token (required)
     * @param clientIp Client IP Address. Please send your Client IP here. (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @POST("api/newslettertopics/confirm/{confirmationId}")
    Call<List<Object>> newsletterConfirmationNewsletterTopics(
        @retrofit2.http.Path(value = "confirmationId") String confirmationId, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "client-ip") String clientIp, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Returns list of all newsletter topics.
     * 
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @GET("api/newslettertopics")
    Call<List<Object>> newsletterGetNewsletterTopicList(
        @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Subscribes a customer to a newsletter topic.
     * 
     * @param email e-mail address (required)
     * @param newsletterSubscription Newsletter subscription (required)
     * @param authorization Bearer token (required)
     * @param preConfirmationEmail pre-confirmation e-mail address (optional)
     * @param clientIp Client IP Address. Please send your Client IP here. (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @POST("api/newslettertopics/subscribe")
    Call<List<Object>> newsletterSubscribeNewsletterTopicsAnonymous(
        @retrofit2.http.Query(value = "email") String email, @retrofit2.http.Body NewsletterSubscription newsletterSubscription, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Query(value = "preConfirmationEmail") String preConfirmationEmail, @retrofit2.http.Header(value = "client-ip") String clientIp, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Unsubscribes a customer from the newslettertopics.
     * 
     * @param email e-mail address (required)
     * @param newsletterTopics Newsletter Subscriptions (required)
     * @param authorization Bearer token (required)
     * @param clientIp Client IP Address. Please send your Client IP here. (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @POST("api/newslettertopics/unsubscribe")
    Call<List<Object>> newsletterUnsubscribeNewsletterTopicsAnonymous(
        @retrofit2.http.Query(value = "email") String email, @retrofit2.http.Body List<Object> newsletterTopics, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "client-ip") String clientIp, @retrofit2.http.Header(value = "correlation-id") String correlationId);
}
