package at.billa.frischgekocht.service.webservices.app;

import android.content.Context;

import at.billa.frischgekocht.service.webservices.auth.AuthHelper;
import at.billa.frischgekocht.service.webservices.auth.ClientTokenProvider;
import at.service.rewe.appapi.api.RatingsApi;
import at.service.rewe.appapi.model.Rating;
import at.service.rewe.appapi.model.RatingResult;
import at.service.rewe.appapi.model.Recipe;

import bolts.Task;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.droidparts.util.L;

import retrofit2.Response;

/**
 * Runs the ratings calls inside bolts Tasks on the background executor. {@link RatingsApiProvider} builds
 * no auth header, so this class sends the client token itself (no customer token, rating needs no login).
 * An unsuccessful response becomes an IOException whose message starts with errorPrefix.
 */
public class RatingService {
    public static String errorPrefix = "RATING_SERVICE_ERROR";

    private RatingsApi api;
    private ClientTokenProvider tokenProvider;

    public RatingService(Context context) {
        this.api = RatingsApiProvider.create(context);
        this.tokenProvider = ClientTokenProvider.getInstance(context);
    }

    public Task<RatingResult> fetchRating(String recipeId) {
        return Task.callInBackground(() ->
                checked(api.ratingsGetRating(recipeId, buildAuthHeader(), AuthHelper.createRequestId()).execute()));
    }

    /**
     * The ratings of the given recipes in one request (ids joined with ";"), keyed by elementId, which is the
     * recipe id.
     */
    public Task<Map<String, RatingResult>> getRatingsForRecipes(List<Recipe> recipes) {
        return Task.callInBackground(() -> {
            StringBuilder ids = new StringBuilder();
            for (Recipe recipe : recipes) {
                if (ids.length() > 0) {
                    ids.append(";");
                }
                ids.append(recipe.recipeId);
            }

            List<RatingResult> results = checked(api.ratingsGetRatings(ids.toString(), buildAuthHeader(), AuthHelper.createRequestId()).execute());

            Map<String, RatingResult> ratings = new LinkedHashMap<>();
            if (results != null) {
                for (RatingResult result : results) {
                    ratings.put(result.elementId, result);
                }
            }
            return ratings;
        });
    }

    /**
     * The response body is Void, so success yields null.
     */
    public Task<Void> addRating(String recipeId, float value) {
        return Task.callInBackground(() -> {
            Rating rating = new Rating();
            rating.ratingValue = value;
            return checked(api.ratingsAddRating(recipeId, rating, buildAuthHeader(), AuthHelper.createRequestId()).execute());
        });
    }

    /**
     * Client token only, in the form the recipe wrapper sends it. getToken may block on a network request.
     */
    private String buildAuthHeader() throws IOException {
        return "bearer " + tokenProvider.getToken().accessToken;
    }

    private static <T> T checked(Response<T> response) throws IOException {
        if (response != null && !response.isSuccessful()) {
            L.e(response.errorBody());
            throw new IOException(errorPrefix + " " + response.code());
        }

        return response != null ? response.body() : null;
    }
}
