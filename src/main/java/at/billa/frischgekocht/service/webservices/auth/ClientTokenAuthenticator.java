package at.billa.frischgekocht.service.webservices.auth;

import android.content.Context;

import at.service.rewe.authapi.model.ClientToken;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * OkHttp calls authenticate after a 401 and retries with the returned request. Here that request
 * carries a newly fetched client token. clientTokenProvider is protected so the customer subclass can
 * reuse it.
 */
public class ClientTokenAuthenticator implements Authenticator {
    protected ClientTokenProvider clientTokenProvider;

    public ClientTokenAuthenticator(Context context) {
        clientTokenProvider = ClientTokenProvider.getInstance(context);
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // The 401 means the stored token was rejected, so a new one is fetched even before its expiry.
        ClientToken token = clientTokenProvider.loadOrRefreshToken(true);
        return response.request().newBuilder()
                .header("Authorization", "bearer " + token.accessToken)
                .build();
    }
}
