/*
 * Logs a customer in with the password grant and keeps the result: the customer token goes to
 * AccountTokenManager and the customer id to shared preferences under USER_ID. login first needs a
 * client token, which it gets from the injected ClientTokenProvider, and it runs on a bolts
 * background thread. getUserId reads the saved id and falls back to the stored token's customer
 * id.
 */
package at.billa.frischgekocht.service.webservices.auth;

import android.content.Context;

import at.billa.frischgekocht.service.webservices.general.AccountTokenManager;
import at.billa.frischgekocht.service.webservices.general.NullSharedPreferences;
import at.service.rewe.authapi.api.AuthApi;
import at.service.rewe.authapi.model.CustomerToken;

import bolts.Task;

import com.google.gson.Gson;

import java.io.IOException;

import org.droidparts.annotation.inject.InjectDependency;

import retrofit2.Response;

public class CustomerTokenManager {
    private static CustomerTokenManager instance;

    /**
     * Filled by Injector.inject at the end of the constructor, not by assignment.
     */
    @InjectDependency
    private ClientTokenProvider clientTokenProvider;

    private Gson gson = new Gson();

    private Context context;
    private AccountTokenManager tokenStore;

    private CustomerTokenManager(Context context) {
        this.context = context;
        tokenStore = new AccountTokenManager(context);
        org.droidparts.Injector.inject(context, this);
    }

    public static CustomerTokenManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CustomerTokenManager.class) {
                if (instance == null) {
                    instance = new CustomerTokenManager(context);
                }
            }
        }

        return instance;
    }

    public Task<CustomerToken> login(String email, String password) {
        return Task.callInBackground(() -> {
            String clientAccessToken = clientTokenProvider.getToken().accessToken;
            AuthApi authApi = AuthApiProvider.createAuthApi(this.context);

            // The client access token authorizes this request as bearer; email and password are
            // sent with the grant type "password".
            Response<CustomerToken> response = authApi
                    .authCustomerToken("bearer " + clientAccessToken, email, password, "password", AuthHelper.createRequestId())
                    .execute();

            // The error check comes before saving, so a rejected login stores neither token nor
            // user id, and the task fails with the error body as its message.
            throwIfError(response);

            CustomerToken token = response.body();
            tokenStore.saveToken(token);

            throwIfError(response);
            saveUserIdFromResponse(response);

            return response.body();
        });
    }

    /**
     * -1 means no id is saved. In that case the stored token's customerId, for example 42, is
     * saved and returned; with no stored token, -1 is returned.
     */
    public int getUserId() {
        int userId = NullSharedPreferences.get(context).getInt("USER_ID", -1);
        if (userId == -1) {
            CustomerToken token = tokenStore.getCustomerToken();
            if (token != null) {
                int customerId = token.customerId;
                saveUserId(customerId);
                return customerId;
            }
        }

        return userId;
    }

    private void saveUserId(int customerId) {
        NullSharedPreferences.get(context).edit().putInt("USER_ID", customerId).apply();
    }

    private void saveUserIdFromResponse(Response<CustomerToken> response) {
        saveUserId(response.body().customerId);
    }

    private void throwIfError(Response<CustomerToken> response) throws IOException {
        // Retrofit sets an error body only for unsuccessful responses, so its presence marks a
        // failure.
        if (response.errorBody() != null) {
            throw new IOException(response.errorBody().string());
        }
    }
}
