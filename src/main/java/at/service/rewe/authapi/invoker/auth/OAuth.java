/*
 * An OkHttp interceptor that attaches an OAuth bearer token to outgoing requests. It fetches the
 * token lazily through the oltu client, using the stored token request builder. intercept reads
 * the shared token and calls refreshAccessToken when no token is held, or when the server answers
 * 401 or 403, and in that second case retries the request once. The token field is shared across
 * threads, so refreshAccessToken and the accessors are synchronized. A thread that finds the token
 * already replaced by another thread skips its own network fetch.
 */
package at.service.rewe.authapi.invoker.auth;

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
    private volatile String accessToken;
    private OAuthClientRequest.TokenRequestBuilder refreshRequestBuilder;
    private OAuthClient oauthClient;

    private AccessTokenListener accessTokenListener;

    public OAuth(OAuthClient oauthClient, OAuthClientRequest.TokenRequestBuilder refreshRequestBuilder) {
        this.oauthClient = oauthClient;
        this.refreshRequestBuilder = refreshRequestBuilder;
    }

    public interface AccessTokenListener {
        public void onAccessTokenRefreshed(org.apache.oltu.oauth2.common.token.BasicOAuthToken token);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // If the request already have an authorization (eg. Basic auth), do nothing
        if (request.header("Authorization") != null) {
            return chain.proceed(request);
        }

        // If first time, get the token
        if (getAccessToken() == null)
            refreshAccessToken(null);

        Response response = null;
        if (getAccessToken() != null) {
            // Make the request
            Request.Builder reqBuilder = request.newBuilder();
            // Holds the exact token this request is sent with, so refreshAccessToken can tell
            // whether another thread has replaced it since.
            String accessToken = new String(getAccessToken());
            try {
                // buildHeaderMessage yields the bearer Authorization header for the original URL;
                // its headers are copied onto the request, and the URL is set from the message's
                // location.
                OAuthClientRequest oAuthRequest = new OAuthBearerClientRequest(request.url().toString()).setAccessToken(accessToken).buildHeaderMessage();
                for (Map.Entry<String, String> header : oAuthRequest.getHeaders().entrySet()) {
                    reqBuilder.addHeader(header.getKey(),header.getValue());
                }

                reqBuilder.url(oAuthRequest.getLocationUri());

            } catch (OAuthSystemException e) {
                // intercept may only throw IOException, so the oltu exception is wrapped.
                throw new IOException(e);
            }
            response = chain.proceed(reqBuilder.build());

            // 401 or 403 most likely indicates that the access token has expired; retry once it has changed
            if (response != null && (response.code() == 401 || response.code() == 403)) {
                // The retry happens only if the held token now differs from the one sent;
                // otherwise the original 401/403 response is returned. The failed response is
                // closed first to release its connection, and the retry's response is returned as
                // is, so there is at most one retry.
                if (refreshAccessToken(accessToken)) {
                    response.close();
                    Request.Builder retryBuilder = request.newBuilder();
                    try {
                        OAuthClientRequest retryRequest = new OAuthBearerClientRequest(request.url().toString()).setAccessToken(getAccessToken()).buildHeaderMessage();
                        for (Map.Entry<String, String> header : retryRequest.getHeaders().entrySet()) {
                            retryBuilder.addHeader(header.getKey(), header.getValue());
                        }
                        retryBuilder.url(retryRequest.getLocationUri());
                    } catch (OAuthSystemException e) {
                        throw new IOException(e);
                    }
                    return chain.proceed(retryBuilder.build());
                }
            }
        } else {
            // No access token but this may not be a problem if the API itself does not need an authorization
            response = chain.proceed(chain.request());
        }
        return response;
    }

    synchronized public boolean refreshAccessToken(String accessToken) throws IOException {
        // Example: a request sent with token A fails while another thread has already stored B;
        // this returns true at once without a network call.
        if (getAccessToken() != null && !getAccessToken().equals(accessToken))
            return true;

        try {
            // The same stored builder is rebuilt on every refresh, so each fetch sends identical
            // body parameters.
            org.apache.oltu.oauth2.client.response.OAuthJSONAccessTokenResponse tokenResponse = oauthClient.accessToken(refreshRequestBuilder.buildBodyMessage());

            if (tokenResponse != null && tokenResponse.getAccessToken() != null) {
                setAccessToken(tokenResponse

                        .getAccessToken());
                if (accessTokenListener != null) {
                    accessTokenListener.onAccessTokenRefreshed((org.apache.oltu.oauth2.common.token.BasicOAuthToken) tokenResponse.getOAuthToken());
                }

                // On the first fetch the argument is null, so any non-null new token yields true.
                return !getAccessToken().equals(accessToken);
            }
        } catch (OAuthSystemException e) {
            throw new IOException(e);
        } catch (OAuthProblemException e) {
            throw new IOException(e);
        }

        // Reached when the response carries no access token: the held token is left unchanged and
        // the caller will not retry.
        return false;
    }

    synchronized public String getAccessToken() {
        return accessToken;
    }

    synchronized public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
