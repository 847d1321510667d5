/*
 * Process-wide holder of OkHttp clients, each with two-minute connect, read and write timeouts and
 * connection retry. buildClient makes a new plain client on every call. getClient and
 * getAuthClient each build one client on first use and return that same one afterwards. They
 * differ in their authenticator, and the auth client also passes failed responses through
 * UnauthorizedInterceptor.
 */
package at.billa.frischgekocht.service.webservices.general;

import android.content.Context;

import at.billa.frischgekocht.service.webservices.auth.ClientTokenAuthenticator;
import at.billa.frischgekocht.service.webservices.auth.CustomerTokenAuthenticator;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClients {
    private static final HttpClients INSTANCE = new HttpClients();
    private OkHttpClient client;
    private OkHttpClient authClient;

    private HttpClients() {
    }

    /**
     * Does nothing; the getters build their clients lazily instead.
     */
    public synchronized void init(final Context applicationContext) {
    }

    public static HttpClients getInstance() {
        return INSTANCE;
    }

    public OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(2, TimeUnit.MINUTES);
        builder.readTimeout(2, TimeUnit.MINUTES);
        builder.writeTimeout(2, TimeUnit.MINUTES);
        builder.retryOnConnectionFailure(true);
        applyDefaults(builder);
        return builder.build();
    }

    // lazily built client using the client token authenticator
    public OkHttpClient getClient(Context context) {
        // Only the first caller's context is used. The authenticator keeps the application
        // context, so the cached client holds no activity.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.connectTimeout(2, TimeUnit.MINUTES);
            builder.readTimeout(2, TimeUnit.MINUTES);
            builder.writeTimeout(2, TimeUnit.MINUTES);
            builder.retryOnConnectionFailure(true);
            builder.authenticator(new ClientTokenAuthenticator(context.getApplicationContext()));
            applyDefaults(builder);
            client = builder.build();
        }
        return client;
    }

    // lazily built client using the customer token authenticator
    public OkHttpClient getAuthClient(Context context) {
        if (authClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.authenticator(new CustomerTokenAuthenticator(context.getApplicationContext()));
            builder.connectTimeout(2, TimeUnit.MINUTES);
            builder.readTimeout(2, TimeUnit.MINUTES);
            builder.writeTimeout(2, TimeUnit.MINUTES);
            builder.retryOnConnectionFailure(true);
            // As a network interceptor, it rewrites each network response before OkHttp decides
            // whether a 401 goes to the authenticator.
            builder.addNetworkInterceptor(UnauthorizedInterceptor.newInstance());
            applyDefaults(builder);
            authClient = builder.build();
        }
        return authClient;
    }

    // hook for settings shared by all clients, currently none
    private OkHttpClient.Builder applyDefaults(final OkHttpClient.Builder builder) {
        return builder;
    }

}
