/*
 * Handles a 401 on requests that carry both tokens. Under one static lock it fails fast without a
 * network, invalidates the stored customer token, asks getTokenBlocking for a replacement and
 * returns the request with a new combined header. Returning null when no customer token comes back
 * tells OkHttp to stop retrying and deliver the 401.
 */
package at.billa.frischgekocht.service.webservices.auth;

import android.content.Context;

import at.billa.frischgekocht.service.webservices.general.AccountTokenManager;
import at.billa.frischgekocht.utils.NetworkUtils;
import at.service.rewe.authapi.model.CustomerToken;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.droidparts.util.L;

public class CustomerTokenAuthenticator extends ClientTokenAuthenticator {
    /**
     * Static, so the lock spans all authenticator instances, not just one.
     */
    private static final Object lock = new Object();

    private AccountTokenManager tokenStore;
    private Context context;

    public CustomerTokenAuthenticator(Context context) {
        super(context);
        this.context = context;
        tokenStore = new AccountTokenManager(context);
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // one token refresh at a time for all concurrent requests
        synchronized (lock) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // Without a network no refresh is attempted; the exception fails the call with a
                // network error and leaves the stored token alone.
                throw new UnknownHostException();
            }

            CustomerToken invalidToken = tokenStore.getCustomerToken();

            if (invalidToken != null) {
                L.d("invalidating old token: " + invalidToken.toString());
                tokenStore.invalidateToken(invalidToken);
            }

            CustomerToken validToken = tokenStore.getTokenBlocking();

            Request request = null;
            if (validToken != null) {
                request = response.request().newBuilder()
                        .header("Authorization", buildAuthorizationHeader(validToken))
                        .build();
            } else {
                L.d("token was null @authenticate");
            }

            return request;
        }
    }

    private String buildAuthorizationHeader(CustomerToken token) throws IOException {
        // The client part comes from getToken, which reuses the saved client token unless it has
        // expired; client abc and customer xyz give "bearer abc;xyz".
        return "bearer " + clientTokenProvider.getToken().accessToken + ";" + token.accessToken;
    }
}
