package at.service.rewe.bizapi.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Lookup lists for academic titles, countries and provinces. The path placeholder country_code is
 * matched by the annotation value, not by the Java parameter name. Renaming countryCode is
 * therefore harmless, but the annotation must stay in step with the template. A null country code
 * throws before anything is sent.
 */
public interface MiscApi {

    /**
     * Returns all available academic titles.
     * 
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @GET("api/academictitles")
    Call<List<Object>> miscGetAcademicTitleList(
        @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Returns all available countries.
     * 
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @GET("api/countries")
    Call<List<Object>> miscGetCountryList(
        @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);

    /**
     * Returns all available provinces for country.
     * 
     * @param countryCode Country code (required)
     * @param authorization Bearer token (required)
     * @param correlationId Correlation ID. Please state your unique ID here. (required)
     * @return Call&lt;List&lt;Object&gt;&gt;
     */
    @GET("api/countries/{country_code}/provinces")
    Call<List<Object>> miscGetProvinceList(
        @retrofit2.http.Path(value = "country_code") String countryCode, @retrofit2.http.Header(value = "Authorization") String authorization, @retrofit2.http.Header(value = "correlation-id") String correlationId);
}
