package at.service.rewe.bizapi.api;

import at.service.rewe.bizapi.model.BookGiftCardData;
import at.service.rewe.bizapi.model.ConfirmGiftCardData;
import at.service.rewe.bizapi.model.ReferenceCardCode;
import at.service.rewe.bizapi.model.ReferenceGiftCard;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Gift card endpoints. Book and confirm-action document the Authorization header as optional, and
 * passing null there omits the header. The load and reference endpoints document a token as
 * required. Every body argument must be non-null, or Retrofit throws IllegalArgumentException
 * before sending. giftCardsLoadGiftCards sends the customer ID as a query parameter rather than a
 * path segment. A null ID therefore does not fail; it silently drops the parameter and requests
 * plain api/gift-cards. Results are untyped Object or List<Object>, whose concrete form comes from
 * the configured converter.
 */
public interface GiftCardsApi {

    /**
     * Books a gift card.
     * 
     * @param bookGiftCardData Gift card data to book (required)
     * @param authorization Bearer token (optional)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @POST("api/gift-cards/book")
    Call<Object> giftCardsBookGiftCard(
        @retrofit2.http.Body BookGiftCardData bookGiftCardData, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Confirm a gift card action.
     * 
     * @param confirmGiftCardData Gift card data to confirm (required)
     * @param authorization Bearer token (optional)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @POST("api/gift-cards/confirm-action")
    Call<Object> giftCardsConfirmGiftCardAction(
        @retrofit2.http.Body ConfirmGiftCardData confirmGiftCardData, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Loads all gift cards that have been added by a customer.
     * 
     * @param customerId Customer ID to load gift cards from. (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @GET("api/gift-cards")
    Call<List<Object>> giftCardsLoadGiftCards(
        @retrofit2.http.Query(value = "customerId") Integer customerId, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Adds a gift card by code to the customer.
     * 
     * @param referenceCardCode Gift card data to reference (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @POST("api/gift-cards/reference-by-code")
    Call<Object> giftCardsReferenceGiftCardByCode(
        @retrofit2.http.Body ReferenceCardCode referenceCardCode, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Adds an existing gift card by id to the customer.
     * 
     * @param referenceGiftCard Gift card data to reference (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @POST("api/gift-cards/reference-by-id")
    Call<Object> giftCardsReferenceGiftCardById(
        @retrofit2.http.Body ReferenceGiftCard referenceGiftCard, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);
}
