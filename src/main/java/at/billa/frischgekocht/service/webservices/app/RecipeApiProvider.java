/*
 * Gives the app a synchronous client for the recipe endpoints: categories, topics, one recipe by
 * id, several recipes by id, and filtered search. Every call builds a header from the shared
 * client token alone, adds a new request id and blocks on execute. HTTP errors therefore arrive as
 * unsuccessful responses, while transport and token failures throw IOException after being logged.
 */
package at.billa.frischgekocht.service.webservices.app;

import android.content.Context;

import at.billa.frischgekocht.service.webservices.auth.ClientTokenProvider;
import at.billa.frischgekocht.service.webservices.auth.AuthHelper;
import at.billa.frischgekocht.service.webservices.general.HttpClients;
import at.service.rewe.appapi.api.RecipesApi;
import at.service.rewe.authapi.invoker.ApiClient;
import at.service.rewe.appapi.model.Recipe;
import at.service.rewe.appapi.model.RecipeCategory;
import at.service.rewe.appapi.model.RecipeFilter;
import at.service.rewe.appapi.model.RecipeSearchResponse;
import at.service.rewe.appapi.model.RecipeTopic;

import java.io.IOException;
import java.util.List;

import org.droidparts.util.L;

import retrofit2.Response;

import solid.collectors.ToJoinedString;
import solid.stream.Stream;

public class RecipeApiProvider {

    public static IRecipesApi create(Context context) {
        return new RecipeApiImpl(context);
    }

    public interface IRecipesApi {
        Response<List<RecipeCategory>> getCategories() throws IOException;
        Response<List<RecipeTopic>> getTopics() throws IOException;
        Response<Recipe> getRecipeById(String id) throws IOException;
        Response<RecipeSearchResponse> getRecipesByIds(List<String> ids) throws IOException;

        Response<RecipeSearchResponse> searchRecipes(RecipeFilter filter) throws IOException;

    }

    /**
     * The type is public, but the constructor is package-private, so code outside the package
     * obtains instances through create.
     */
    public static class RecipeApiImpl implements IRecipesApi {
        private RecipesApi api;
        private ClientTokenProvider tokenProvider;

        /**
         * Service and token provider are fixed at construction; every request reads the current
         * client token through the provider.
         */
        RecipeApiImpl(Context context) {
            api = createApi(context);
            tokenProvider = ClientTokenProvider.getInstance(context);
        }

        private RecipesApi createApi(Context context) {
            ApiClient apiClient = new ApiClient();
            // Uses the plain getClient client, unlike the favourites provider, which uses
            // getAuthClient.
            apiClient.setHttpClient(HttpClients.getInstance().getClient(context));
            RecipesApi api = apiClient.createApi(RecipesApi.class);

            return api;
        }

        @Override
        public Response<RecipeSearchResponse> searchRecipes(RecipeFilter filter) throws IOException {
            // As in each method here, the exception is logged and the same object rethrown, so
            // callers see it unchanged.
            try {
                Response<RecipeSearchResponse> res = api.recipesSearchRecipes(filter, buildAuthHeader(), AuthHelper.createRequestId()).execute();
                return res;
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        @Override
        public Response<List<RecipeCategory>> getCategories() throws IOException {
            try {
                Response<List<RecipeCategory>> res = api.recipesGetRecipeCategories(buildAuthHeader(), AuthHelper.createRequestId()).execute();
                return res;
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        @Override
        public Response<List<RecipeTopic>> getTopics() throws IOException {
            try {
                Response<List<RecipeTopic>> res = api.recipesGetRecipeTopics(buildAuthHeader(), AuthHelper.createRequestId()).execute();
                return res;
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        @Override
        public Response<Recipe> getRecipeById(String id) throws IOException {
            try {
                Response<Recipe> res = api.recipesGetRecipeById(id, buildAuthHeader(), AuthHelper.createRequestId()).execute();
                return res;
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        @Override
        public Response<RecipeSearchResponse> getRecipesByIds(List<String> ids) throws IOException {
            try {
                // The ids are joined before the header is built, so an empty list still goes
                // through token loading and sends a null id string.
                String stringIds = joinIds(ids);
                Response<RecipeSearchResponse> recipes = api.recipesGetRecipes(stringIds, buildAuthHeader(), AuthHelper.createRequestId()).execute();

                return recipes;
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        /**
         * Only the client token is sent: access token abc gives "bearer abc". getToken may fetch a
         * new token over the network when the saved one has expired.
         */
        private String buildAuthHeader() throws IOException {
            return "bearer " + tokenProvider.getToken().accessToken;
        }

        /**
         * Null or empty input yields null; otherwise the ids are joined with semicolons, so [a, b,
         * c] gives "a;b;c".
         */
        private String joinIds(List<String> ids) {
            if (ids == null || ids.size() == 0) return null;

            return Stream.stream(ids).collect(ToJoinedString.toJoinedString(";"));
        }
    }
}
