/*
 * Builds the Retrofit ratings service on the HttpClients getClient client; each call returns a new
 * instance, and no authorization header or request id is added here.
 */
package at.billa.frischgekocht.service.webservices.app;

import android.content.Context;

import at.billa.frischgekocht.service.webservices.general.HttpClients;
import at.service.rewe.appapi.api.RatingsApi;
import at.service.rewe.authapi.invoker.ApiClient;

public class RatingsApiProvider {
    public static RatingsApi create(Context context) {
        ApiClient apiClient = new ApiClient();
        apiClient.setHttpClient(HttpClients.getInstance().getClient(context));
        RatingsApi api = apiClient.createApi(RatingsApi.class);

        return api;
    }
}
