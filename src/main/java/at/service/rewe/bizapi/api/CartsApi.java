package at.service.rewe.bizapi.api;

import at.service.rewe.bizapi.model.Cart;
import at.service.rewe.bizapi.model.CartItem;

import java.util.List;

import retrofit2.Call;

/**
 * Retrofit interface for carts. cartId is a String, while itemId and customerId are Integers. A
 * null path value makes Retrofit throw, but a null customerId query is simply omitted, turning the
 * call into a bare "api/carts" or "api/carts/saved" request. The route "api/carts/saved" is a
 * literal, so a GET for a cartId of "saved" reaches the saved-carts list instead of a single cart.
 * cartsAddCartItem sends a list and expects a list back, even when adding one item. Creating and
 * saving a cart are POSTs with no body parameter, so Retrofit sends an empty body. Updates are
 * PUTs carrying the full Cart or CartItem as JSON.
 */
public interface CartsApi {
  /**
   * Adds items to a cart 
   * @param cartId Cart ID
   * @param cartItem The cart items to be added
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;CartItem&gt;&gt;
   */
  @retrofit2.http.POST("api/carts/{cartId}/items")
  Call<List<CartItem>> cartsAddCartItem(
          @retrofit2.http.Path("cartId") String cartId, @retrofit2.http.Body List<CartItem> cartItem, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Create a new cart 
   * @param correlationId Customer correlation id
   * @return Call&lt;Cart&gt;
   */
  @retrofit2.http.POST("api/carts")
  Call<Cart> cartsCreateCart(
          @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Delete all cartItems from a cart 
   * @param cartId Cart ID
   * @param correlationId Customer correlation id
   * @return Call&lt;Void&gt;
   */
  @retrofit2.http.DELETE("api/carts/{cartId}/items")
  Call<Void> cartsDeleteAllCartItems(
          @retrofit2.http.Path("cartId") String cartId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Delete a cart 
   * @param cartId Cart ID
   * @param correlationId Customer correlation id
   * @return Call&lt;Void&gt;
   */
  @retrofit2.http.DELETE("api/carts/{cartId}")
  Call<Void> cartsDeleteCart(
          @retrofit2.http.Path("cartId") String cartId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Delete a cart item from a cart 
   * @param cartId Cart ID
   * @param itemId Item ID
   * @param correlationId Customer correlation id
   * @return Call&lt;Void&gt;
   */
  @retrofit2.http.DELETE("api/carts/{cartId}/items/{itemId}")
  Call<Void> cartsDeleteCartItem(
          @retrofit2.http.Path("cartId") String cartId, @retrofit2.http.Path("itemId") Integer itemId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get a cart based on its customerId 
   * @param customerId Customer ID
   * @param correlationId Customer correlation id
   * @return Call&lt;Cart&gt;
   */
  @retrofit2.http.GET("api/carts")
  Call<Cart> cartsGetCartByCustomer(
          @retrofit2.http.Query("customerId") Integer customerId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get a cart from the cartId 
   * @param cartId Cart ID
   * @param correlationId Customer correlation id
   * @return Call&lt;Cart&gt;
   */
  @retrofit2.http.GET("api/carts/{cartId}")
  Call<Cart> cartsGetCartById(
          @retrofit2.http.Path("cartId") String cartId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Get all saved carts 
   * @param customerId Customer ID
   * @param correlationId Customer correlation id
   * @return Call&lt;List&lt;Cart&gt;&gt;
   */
  @retrofit2.http.GET("api/carts/saved")
  Call<List<Cart>> cartsGetSaveCarts(
          @retrofit2.http.Query("customerId") Integer customerId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Mark a cart as saved 
   * @param cartId Cart ID
   * @param correlationId Customer correlation id
   * @return Call&lt;Cart&gt;
   */
  @retrofit2.http.POST("api/carts/{cartId}/save")
  Call<Cart> cartsSaveCart(
          @retrofit2.http.Path("cartId") String cartId, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Update a cart 
   * @param cartId Cart ID
   * @param body The cart
   * @param correlationId Customer correlation id
   * @return Call&lt;Cart&gt;
   */
  @retrofit2.http.PUT("api/carts/{cartId}")
  Call<Cart> cartsUpdateCart(
          @retrofit2.http.Path("cartId") String cartId, @retrofit2.http.Body Cart body, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

  /**
   * Update a cart-item from a cart 
   * @param cartId Cart ID
   * @param itemId Item ID
   * @param cartItem The cart item to be updated
   * @param correlationId Customer correlation id
   * @return Call&lt;CartItem&gt;
   */
  @retrofit2.http.PUT("api/carts/{cartId}/items/{itemId}")
  Call<CartItem> cartsUpdateCartItem(
          @retrofit2.http.Path("cartId") String cartId, @retrofit2.http.Path("itemId") Integer itemId, @retrofit2.http.Body CartItem cartItem, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
