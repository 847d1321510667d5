/*
 * Keeps a client-credentials access token saved as JSON in SharedPreferences, together with an
 * absolute expiry time. getToken returns the saved token while it is unexpired and otherwise
 * requests a new one with basic credentials and saves it; loadOrRefreshToken(true) skips the saved
 * token. Both public methods synchronize on the singleton, so concurrent callers wait for one
 * fetch and then read the newly saved token instead of fetching again.
 */
package at.billa.frischgekocht.service.webservices.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import at.service.rewe.authapi.api.AuthApi;
import at.service.rewe.authapi.model.ClientToken;

import com.google.gson.Gson;

import java.io.IOException;

import org.droidparts.util.L;

import retrofit2.Response;

public class ClientTokenProvider {
    public static ClientTokenProvider instance;

    private Gson gson = new Gson();
    private Context context;
    private SharedPreferences preferences;

    private ClientTokenProvider(Context context) {
        // The application context is kept so the singleton does not hold the caller's Context; a
        // new auth service is created from it on each fetch.
        this.context = context.getApplicationContext();
        preferences = context.getSharedPreferences("client.token", 0);
    }

    /**
     * Double-checked lazy creation: only the first caller's Context is used, and later ones are
     * ignored.
     */
    public static final ClientTokenProvider getInstance(Context c) {
        if (instance == null) {
            synchronized(ClientTokenProvider.class) {
                if (instance == null) {
                    instance = new ClientTokenProvider(c);
                }
            }
        }

        return instance;
    }

    public synchronized ClientToken getToken() throws IOException {
        return loadOrRefreshToken(false);
    }

    public synchronized ClientToken loadOrRefreshToken(boolean forceRefresh) throws IOException {
        L.d("trying to load local token");

        ClientToken token = loadSavedToken();
        if (token == null || forceRefresh) {
            token = requestNewToken();
            saveToken(token);
        } else {
            L.d("found local client token");
        }

        return token;
    }

    @Nullable
    private ClientToken loadSavedToken() {
        ClientToken token = null;
        if (this.preferences != null) {
            // A missing expiry reads as 0, which lies in the past, so the token is treated as
            // absent; a saved token is used right up to its expiry with no margin.
            long expireTime = this.preferences.getLong("client.token.expire-time", 0L);
            long timeLeftMs = expireTime - System.currentTimeMillis();

            if (timeLeftMs > 0) {
                String jsonToken = this.preferences.getString("client.token", null);
                if (jsonToken != null) {
                    token = gson.fromJson(jsonToken, ClientToken.class);
                }
            }
        }

        return token;
    }

    private void saveToken(ClientToken token) {
        if (this.preferences != null) {
            L.d(ClientTokenProvider.class.getSimpleName(), "trying to save token");
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the next loadSavedToken already sees the new token.
            this.preferences
                    .edit()
                    .putString("client.token", gson.toJson(token))
                    .putLong("client.token.expire-time", System.currentTimeMillis() + (token.accessTokenExpiresIn * 1000))
                    .apply();
            L.d(ClientTokenProvider.class.getSimpleName(), "saved token");
        }

    }

    private ClientToken requestNewToken() throws IOException {
        AuthApi api = AuthApiProvider.createAuthApi(this.context);

        L.d("getting new client token");

        Response<ClientToken> response = api.authToken("basic " + AuthHelper.createBasicCredentials(), "client_credentials", AuthHelper.createRequestId()).execute();

        ClientToken token = response.body();
        // A failed or empty response throws with the HTTP status and saves nothing, so the next
        // call tries to fetch again.
        if (!response.isSuccessful() || token == null) {
            throw new IOException("Client token request failed with HTTP " + response.code());
        }

        L.d(ClientTokenProvider.class.getSimpleName(), "got new token");

        return token;
    }

}
