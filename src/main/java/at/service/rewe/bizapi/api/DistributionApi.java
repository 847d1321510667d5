package at.service.rewe.bizapi.api;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Delivery area, delivery window and perimeter search endpoints. All optional parameters are query
 * parameters, so passing null drops them from the URL. articleIds is a single String sent as one
 * parameter, so several IDs must be joined by the caller in the form the server expects. The Date
 * values are rendered through the string converter of the Retrofit instance, which by default is
 * Date.toString(), not an ISO date. distributionPerimeterSearch is a POST that carries only query
 * parameters, so Retrofit sends an empty body.
 */
public interface DistributionApi {

    /**
     * Returns a list of DeliveryAreas.
     * 
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @GET("api/distribution/deliveryareas")
    Call<List<Object>> distributionGetDeliveryAreas(
        @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Returns a list of DeliveryWindows.
     * 
     * @param distributorId Distributor ID (required)
     * @param zip Zip Code (optional)
     * @param countryCode Country (optional)
     * @param authorization Bearer token (required)
     * @param articleIds Article IDs (optional)
     * @param timeframe Timeframe for Delivery Windows (optional)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @GET("api/distribution/deliverywindows/{distributorId}")
    Call<List<Object>> distributionGetDeliveryWindows(
        @retrofit2.http.Path(value = "distributorId") Integer distributorId, @retrofit2.http.Query(value = "zip") String zip, @retrofit2.http.Query(value = "countryCode") String countryCode, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Query(value = "articleIds") String articleIds, @retrofit2.http.Query(value = "timeframe") Integer timeframe, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Finds the nearest Source Entities.
     * 
     * @param countryCode Country code (optional)
     * @param zip Zip (optional)
     * @param distributionType Distribution type (optional)
     * @param longitude Longitude coordinate (optional)
     * @param latitude Latitude coordinate (optional)
     * @param fromDate From date (optional)
     * @param toDate To date (optional)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;Object&gt;
     */
    @POST("api/distribution/perimeter-search")
    Call<Object> distributionPerimeterSearch(
        @retrofit2.http.Query(value = "countryCode") String countryCode, @retrofit2.http.Query(value = "zip") String zip, @retrofit2.http.Query(value = "distributionType") String distributionType, @retrofit2.http.Query(value = "longitude") Double longitude, @retrofit2.http.Query(value = "latitude") Double latitude, @retrofit2.http.Query(value = "fromDate") Date fromDate, @retrofit2.http.Query(value = "toDate") Date toDate, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);
}
