package at.service.rewe.bizapi.api;

import at.service.rewe.bizapi.model.CloseOrderInfos;
import at.service.rewe.bizapi.model.Order;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Order endpoints. ordersGetOrder carries the hash as a matrix parameter inside the path, so both
 * orderId and orderHash are path values and neither may be null. For example, ID 42 with hash ab
 * gives api/orders/42;orderHash=ab. ordersResetOrder instead sends the hash as an optional query
 * parameter that is dropped when null. ordersCreateOrder is a POST without a body, for which
 * Retrofit sends an empty one. ordersCreateOrder, ordersGetOrder and ordersSaveOrder take an
 * optional Authorization header that is omitted when null. Historic orders and receipts live under
 * api/orders/historic. Order heads are filtered by a customerId query parameter, which a null
 * value removes. ordersCloseOrder and ordersSaveOrder require a non-null body. Only
 * ordersCreateOrder returns a typed Order; the others return Object, whose concrete type depends
 * on the converter.
 */
public interface OrdersApi {

    /**
     * Closes the order.
     * 
     * @param orderId Order ID (required)
     * @param closeOrderInfos Close order infos (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @PUT("api/orders/{orderId}/close")
    Call<Object> ordersCloseOrder(
        @retrofit2.http.Path(value = "orderId") String orderId, @retrofit2.http.Body CloseOrderInfos closeOrderInfos, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Creates an empty order.
     * 
     * @param authorization Bearer token (optional)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Order&gt;
     */
    @POST("api/orders")
    Call<Order> ordersCreateOrder(
        @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Returns the requested order.
     * 
     * @param orderId Order ID (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @GET("api/orders/historic/{orderId}")
    Call<Object> ordersGetHistoricOrder(
        @retrofit2.http.Path(value = "orderId") String orderId, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Returns the order heads for the requested customer.
     * 
     * @param customerId CustomerId (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @GET("api/orders/historic")
    Call<List<Object>> ordersGetHistoricOrderHeads(
        @retrofit2.http.Query(value = "customerId") Integer customerId, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Returns an order.
     * 
     * @param orderId Order ID (required)
     * @param orderHash Order Hash (required)
     * @param authorization Bearer token (optional)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @GET("api/orders/{orderId};orderHash={orderHash}")
    Call<Object> ordersGetOrder(
        @retrofit2.http.Path(value = "orderId") String orderId, @retrofit2.http.Path(value = "orderHash") String orderHash, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Returns the receipt.
     * 
     * @param orderId Order ID (required)
     * @param receiptId Receipt ID (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @GET("api/orders/historic/{orderId}/receipts/{receiptId}")
    Call<Object> ordersGetReceipt(
        @retrofit2.http.Path(value = "orderId") String orderId, @retrofit2.http.Path(value = "receiptId") String receiptId, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Resets the order.
     * 
     * @param orderId Order ID (required)
     * @param orderHash Order hash (optional)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Void&gt;
     */
    @PUT("api/orders/{orderId}/reset")
    Call<Void> ordersResetOrder(
        @retrofit2.http.Path(value = "orderId") String orderId, @retrofit2.http.Query(value = "orderHash") String orderHash, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Updates the order.
     * 
     * @param orderId Order ID (required)
     * @param order Order (required)
     * @param authorization Bearer token (optional)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @PUT("api/orders/{orderId}")
    Call<Object> ordersSaveOrder(
        @retrofit2.http.Path(value = "orderId") String orderId, @retrofit2.http.Body Order order, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);
}
