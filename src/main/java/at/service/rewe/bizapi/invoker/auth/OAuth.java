/*
 * Adds OAuth bearer authentication to OkHttp requests as an interceptor. Requests that already
 * carry an Authorization header pass through untouched; otherwise a token is fetched on first use
 * through refreshAccessToken, attached via the Oltu bearer request, and the call is retried once
 * after a 401 or 403. The token is shared across threads, and refreshAccessToken is synchronized
 * so that a thread whose token was already replaced by another reuses the new one instead of
 * fetching again.
 */
package at.service.rewe.bizapi.invoker.auth;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.oltu.oauth2.client.request.OAuthBearerClientRequest;
import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.client.OAuthClient;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;

public class OAuth implements Interceptor {

    /**
     * volatile together with the synchronized accessors lets every interceptor thread see the most
     * recently stored token.
     */
    private volatile String accessToken;

    private OAuthClient oauthClient;
    private OAuthClientRequest.TokenRequestBuilder requestBuilder;

    private AccessTokenListener listener;

    public OAuth(OAuthClient oauthClient, OAuthClientRequest.TokenRequestBuilder requestBuilder) {
        this.oauthClient = oauthClient;
        this.requestBuilder = requestBuilder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response;
        // A caller-set Authorization header wins; no token is fetched or added.
        if (request.header("Authorization") != null) {
            response = chain.proceed(request);
        } else {
            // Passing null as the last-sent token makes any fetched token count as new.
            if (getAccessToken() == null)
                refreshAccessToken(null);

            if (getAccessToken() != null) {
                Request.Builder builder = request.newBuilder();

                String curAccessToken = new String(getAccessToken());
                OAuthClientRequest oAuthRequest;
                try {
                    // Oltu builds the bearer header message for the request URL; its headers and
                    // location URI are then copied onto the outgoing request.
                    oAuthRequest = new OAuthBearerClientRequest(request.url().toString()).setAccessToken(curAccessToken).buildHeaderMessage();
                } catch (OAuthSystemException e) {
                    throw new IOException(e);
                }

                for (Map.Entry<String, String> header : oAuthRequest.getHeaders().entrySet()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }

                builder.url(oAuthRequest.getLocationUri());
                Response proceededResponse = chain.proceed(builder.build());
                // On 401 or 403, the request is retried once, only if
                // refreshAccessToken reports a token different from the one just sent.
                if (proceededResponse != null && (proceededResponse.code() == 401 | proceededResponse.code() == 403) && refreshAccessToken(curAccessToken)) {
                    // The failed response is closed before retrying so its connection is released.
                    proceededResponse.close();
                    Request.Builder retryBuilder = request.newBuilder();
                    try {
                        oAuthRequest = new OAuthBearerClientRequest(request.url().toString()).setAccessToken(getAccessToken()).buildHeaderMessage();
                    } catch (OAuthSystemException e) {
                        throw new IOException(e);
                    }
                    for (Map.Entry<String, String> header : oAuthRequest.getHeaders().entrySet()) {
                        retryBuilder.addHeader(header.getKey(), header.getValue());
                    }
                    retryBuilder.url(oAuthRequest.getLocationUri());
                    response = chain.proceed(retryBuilder.build()); // there is a chance that access_token has been updated
                } else
                    response = proceededResponse;
            } else {
                // If no token could be obtained, the request goes out without authorization.
                response = chain.proceed(chain.request());
            }
        }
        return response;
    }

    /**
     * Returns true when a token different from currentAccessToken is now stored, either because
     * another thread already replaced it or because the token endpoint returned a new one.
     * Example: a thread sent "abc" and got 401 while another thread stored "xyz"; this call sees
     * "xyz" differs and returns true without a network request. Oltu failures are rethrown as
     * IOException; a response without a token leaves the state unchanged and returns false.
     */
    public synchronized boolean refreshAccessToken(String currentAccessToken) throws IOException {
        if (getAccessToken() != null && !getAccessToken().equals(currentAccessToken))
            return true;

        try {
            org.apache.oltu.oauth2.client.response.OAuthJSONAccessTokenResponse response = oauthClient.accessToken(requestBuilder.buildBodyMessage());
            if (response != null && response.getAccessToken() != null) {
                setAccessToken(response.getAccessToken());
                if (listener != null)
                    listener.onAccessToken((org.apache.oltu.oauth2.common.token.BasicOAuthToken) response.getOAuthToken());
                return !getAccessToken().equals(currentAccessToken); // If the access token has been updated
            }
        } catch (OAuthSystemException e) {
            throw new IOException(e);
        } catch (OAuthProblemException e) {
            throw new IOException(e);
        }
        return false;
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }

    public synchronized void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public interface AccessTokenListener {
        void onAccessToken(org.apache.oltu.oauth2.common.token.BasicOAuthToken token);
    }
}
