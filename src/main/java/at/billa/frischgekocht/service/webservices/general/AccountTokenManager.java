/*
 * Keeps the customer's SSO token as JSON in a private preferences file, with two expiry times, and
 * mirrors it into the Android account of type at.rewe.account. getTokenBlocking returns the stored
 * token while it is valid and refreshes it through the auth API once it has expired. When nothing
 * is stored, it fetches a token from the account manager. Each of its paths that ends without a
 * token posts MESSAGE_LOGIN_STATE_LOGOUT on the event bus. saveToken, removeToken and
 * removeAccount are the only writers of the preference keys.
 */
package at.billa.frischgekocht.service.webservices.general;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import at.billa.frischgekocht.service.webservices.auth.AuthApiProvider;
import at.billa.frischgekocht.service.webservices.auth.AuthHelper;
import at.billa.frischgekocht.service.webservices.auth.ClientTokenProvider;
import at.service.rewe.authapi.model.ClientToken;
import at.service.rewe.authapi.model.CustomerToken;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import crash.reporting.ErrorReporter;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

public class AccountTokenManager {

    // local object to synchronize locking of tokens
    private static final Object lock = new Object();
    private AccountManager accountManager;
    private ClientTokenProvider clientTokenStore;
    private Context context;
    /**
     * The private file named token holds the keys token (JSON), expires and refresh_expires (epoch
     * milliseconds). Every write reuses the single prefsEditor.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private Gson gson = new Gson();

    public AccountTokenManager(final Context context) {
        this.context = context;
        this.accountManager = AccountManager.get(context);
        this.clientTokenStore = ClientTokenProvider.getInstance(context);
        prefs = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }


    public void setAccountUserData(Account account, String key, String value) {
        accountManager.setUserData(account, key, value);
    }

    /**
     * Clears the stored token only if one can be loaded. It then wipes the user data of the first
     * at.rewe.account account and removes that account; any further accounts of that type stay.
     */
    public synchronized void removeAccount() {
        ErrorReporter.report(new Exception("removeAccount was called from"));
        if (getCustomerToken() != null) {
            prefsEditor.remove("token").remove("expires").remove("refresh_expires").apply();
        }
        AccountManager mAccountManager = accountManager;
        Account[] accounts = mAccountManager.getAccountsByType("at.rewe.account");
        if (accounts != null && accounts.length > 0) {
            setAccountUserData(accounts[0], "at.rewe.account.userdata", null);
            // removeAccountExplicitly exists from API 22 on. Older versions use the asynchronous
            // removeAccount with no callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                mAccountManager.removeAccountExplicitly(accounts[0]);
            } else {
                mAccountManager.removeAccount(accounts[0], null, null);
            }
        }
    }

    public boolean addAccount(Account account) {
        return accountManager.addAccountExplicitly(account, null, null);
    }

    public void setSsoAuthToken(Account account, final String token) {
        accountManager.setAuthToken(account, "at.rewe.account.sso", token);
    }

    public CustomerToken getCustomerToken() {
        return loadToken();
    }

    /**
     * The token's JSON form is what gets invalidated, the same serialization that setSsoAuthToken
     * stores.
     */
    public void invalidateToken(CustomerToken token) {
        String s = gson.toJson(token);
        accountManager.invalidateAuthToken("at.rewe.account", s);
        L.d("token: invalidateAuthToken");
        ErrorReporter.report(new Exception("invalidateAuthToken was called from"));
    }

    /**
     * Blocking call
     *
     * @return the current customer token, or null if none could be obtained
     */
    public CustomerToken getTokenBlocking() {
        CustomerToken token;
        ErrorReporter.report(new Exception("blockingGetAuthToken was called from"));
        // The static lock serializes this block across every instance, so concurrent callers
        // refresh one at a time. The synchronized methods lock only their own instance, not this
        // object.
        synchronized (lock) {
            Account[] accounts = accountManager.getAccountsByType("at.rewe.account");
            if (accounts.length == 0) {
                L.d("accounts: No Account in accountManager");
                token = null;
                L.d("MESSAGE_LOGIN_STATE_LOGOUT");
                EventBus.postEvent("MESSAGE_LOGIN_STATE_LOGOUT");
                ErrorReporter.report(new Exception("no account was found"));
            } else {
                token = loadToken();
                boolean tokenExpired = isAccessTokenExpired();
                // A stored, unexpired token is returned unchanged. An expired one is refreshed, or
                // discarded if its refresh token has also run out. With nothing stored, a token is
                // requested from the account manager.
                if (token == null || tokenExpired) {
                    if (token != null) {
                        if (!isRefreshTokenExpired()) {
                            try {
                                token = refreshToken(token);
                                // The refreshed token goes both to the account, as its SSO auth
                                // token, and to preferences, which resets both expiry times.
                                setSsoAuthToken(accounts[0], gson.toJson(token));
                                saveToken(token);
                                L.d("token: refresh access token");
                            } catch (Exception e) {
                                L.d("token: COULD NOT refresh access token");
                                L.e(e);
                                EventBus.postEvent("MESSAGE_LOGIN_STATE_LOGOUT");
                                L.d("MESSAGE_LOGIN_STATE_LOGOUT");
                                ErrorReporter.report(new Exception("COULD NOT refresh access token", e));
                                token = null;
                            }
                        } else {
                            L.d("token: refresh token expired");
                            // Drops the token from the account manager cache and from preferences,
                            // so the next call takes the account manager path.
                            invalidateToken(token);
                            removeToken();
                            L.d("MESSAGE_LOGIN_STATE_LOGOUT");
                            EventBus.postEvent("MESSAGE_LOGIN_STATE_LOGOUT");
                            ErrorReporter.report(new Exception("refresh token expired"));
                            token = null;
                        }
                    } else {
                        try {
                            Bundle clientTokenBundle = new Bundle(1);
                            // The client access token goes to the authenticator in the options
                            // bundle. A null client token throws NullPointerException here, which
                            // is caught below.
                            clientTokenBundle.putString("access_token", clientTokenStore.getToken().accessToken);
                            // With no callback or handler given, getResult() blocks this thread
                            // until the authenticator answers.
                            Bundle result = accountManager.getAuthToken(accounts[0], "at.rewe.account.sso", clientTokenBundle, false, null, null).getResult();
                            String authtoken = result.getString(AccountManager.KEY_AUTHTOKEN);

                            // The account manager token is parsed as CustomerToken JSON and
                            // refreshed at once.
                            token = refreshToken(gson.fromJson(authtoken, CustomerToken.class));
                            setSsoAuthToken(accounts[0], gson.toJson(token));
                            saveToken(token);
                        } catch (AuthenticatorException
                                | IOException
                                | OperationCanceledException
                                | JsonSyntaxException
                                | NullPointerException e) {
                            L.d("MESSAGE_LOGIN_STATE_LOGOUT");
                            EventBus.postEvent("MESSAGE_LOGIN_STATE_LOGOUT");
                            ErrorReporter.report(new Exception("exception while trying to add token through accountmanager", e));
                            token = null;
                        }
                    }
                }
            }
        }

        return token;
    }

    public synchronized void removeToken() {
        ErrorReporter.report(new Exception("removeToken was called from"));
        prefsEditor.remove("token").remove("expires").remove("refresh_expires").apply();
    }

    /**
     * Sends "bearer <client access token>;<refresh token>" with grant type refresh_token to get a
     * new customer token. Retrofit's body() is null for an unsuccessful response, and the log line
     * after the call then throws NullPointerException.
     */
    private CustomerToken refreshToken(CustomerToken token) throws IOException {
        ClientToken client = clientTokenStore.loadOrRefreshToken(true);
        L.d("token: refreshToken before request, present = " + (token.refreshToken != null));
        String authKey = "bearer " + client.accessToken + ";" + token.refreshToken;
        CustomerToken result = AuthApiProvider.createAuthApi(context).authSsoCustomerToken(
                authKey,
                "riag_sso",
                AuthHelper.createRequestId(),
                "refresh_token").execute().body();
        L.d("token: refreshToken after request, present = " + (result.refreshToken != null));
        return result;
    }

    /**
     * A missing expires key defaults to the current time. Because the test is strict, that counts
     * as not expired.
     */
    private boolean isAccessTokenExpired() {
        long currentTime = System.currentTimeMillis();
        long expire = prefs.getLong("expires", currentTime);
        L.d("token: token expire in = " + (expire - currentTime));
        return expire < currentTime;
    }

    private boolean isRefreshTokenExpired() {
        long currentTime = System.currentTimeMillis();
        long expire = prefs.getLong("refresh_expires", currentTime);
        L.d("token: refreshToken expire  in = " + (expire - currentTime));
        return expire < currentTime;
    }

    public synchronized void saveToken(CustomerToken token) {
        String t = gson.toJson(token);
        // Stored 30 seconds early in epoch milliseconds: an accessTokenExpiresIn of 3600 gives now
        // + (3600 − 30) × 1000 = now + 3,570,000.
        long expire = TimeUnit.SECONDS.toMillis(token.accessTokenExpiresIn - 30) + System.currentTimeMillis();
        long refreshExpire = TimeUnit.SECONDS.toMillis(token.refreshTokenExpiresIn - 30) + System.currentTimeMillis();
        prefsEditor.putString("token", t).putLong("expires", expire).putLong("refresh_expires", refreshExpire).apply();
        // The customer id is written under USER_ID in the app's default preferences, not in the
        // token file.
        NullSharedPreferences.get(context).edit().putInt("USER_ID", token.customerId).apply();
    }

    @Nullable
    private synchronized CustomerToken loadToken() {
        String t = prefs.getString("token", null);
        return t == null ? null : deserialize(t);
    }

    @Nullable
    private CustomerToken deserialize(String token) {
        CustomerToken accessToken = null;
        try {
            accessToken = gson.fromJson(token, CustomerToken.class);
        } catch (Exception e) {
            EventBus.postEvent("MESSAGE_LOGIN_STATE_LOGOUT");
            ErrorReporter.report(new Exception("exception while trying to deserialize token t", e));
            L.e(e);
        }
        return accessToken;
    }
}
