/*
 * Builds the Retrofit auth service on the HttpClients getClient client; callers such as
 * ClientTokenProvider and CustomerTokenManager get a new instance on every call.
 */
package at.billa.frischgekocht.service.webservices.auth;

import android.content.Context;

import at.billa.frischgekocht.service.webservices.general.HttpClients;
import at.service.rewe.authapi.api.AuthApi;
import at.service.rewe.authapi.invoker.ApiClient;

public class AuthApiProvider {
    public static AuthApi createAuthApi(Context context) {
        ApiClient apiClient = new ApiClient();
        apiClient.setHttpClient(HttpClients.getInstance().getClient(context));
        AuthApi api = apiClient.createApi(AuthApi.class);

        return api;
    }
}
