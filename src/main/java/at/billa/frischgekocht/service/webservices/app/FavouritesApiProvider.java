/*
 * Gives the app a synchronous client for the favourites and favourite-tag endpoints. create
 * returns an implementation that builds one Retrofit service on the HttpClients auth client. For
 * every call it builds a fresh authorization header from the shared ClientTokenProvider and the
 * stored customer token, adds a new request id, and blocks on execute. HTTP error statuses come
 * back as unsuccessful Response objects, while transport and token failures surface as
 * IOException; FavouritesRepository runs these calls in background tasks and turns unsuccessful
 * responses into errors.
 */
package at.billa.frischgekocht.service.webservices.app;

import android.content.Context;

import at.billa.frischgekocht.service.webservices.auth.AuthHelper;
import at.billa.frischgekocht.service.webservices.auth.ClientTokenProvider;
import at.billa.frischgekocht.service.webservices.general.AccountTokenManager;
import at.billa.frischgekocht.service.webservices.general.HttpClients;
import at.service.rewe.appapi.api.FavouritesApi;
import at.service.rewe.authapi.invoker.ApiClient;
import at.service.rewe.appapi.model.Favourite;
import at.service.rewe.appapi.model.FavouriteTag;

import java.io.IOException;
import java.util.List;

import org.droidparts.util.L;

import retrofit2.Response;

public class FavouritesApiProvider {
    /**
     * Each call makes a new implementation with its own Retrofit service; only the
     * ClientTokenProvider inside it is shared across instances.
     */
    public static IFavouritesApi create(Context context) {
        return new FavouritesApiImpl(context);
    }

    /**
     * Every method blocks until the server answers and returns the raw Retrofit response, so
     * callers must check isSuccessful themselves and must not call from the Android main thread.
     */
    public interface IFavouritesApi {
        Response<List<Favourite>> getFavourites(Integer favouriteId) throws IOException;
        Response<List<Favourite>> addFavourite(String elementId) throws IOException;
        Response<Void> addTagsToFavourite(Integer favouriteId, List<Integer> tagIds) throws IOException;

        Response<List<Favourite>> deleteFavourite(Integer favouriteId) throws IOException;
        Response<List<FavouriteTag>> getTags() throws IOException;
        Response<List<FavouriteTag>> deleteTag(int tagId) throws IOException;
        Response<List<FavouriteTag>> renameTag(int tagIdToRename, String tagName) throws IOException;
        Response<List<FavouriteTag>> addTag(FavouriteTag name) throws IOException;
        Response<List<FavouriteTag>> addTagBefore(int tagIdToRename, FavouriteTag name) throws IOException;

        Response<Void> removeTagFromFavourite(int tagIdToRename, int tagId) throws IOException;
    }

    /**
     * The three fields are set once in the constructor; context is kept only so buildAuthHeader
     * can create an AccountTokenManager for each request.
     */
    private static class FavouritesApiImpl implements IFavouritesApi{
        private Context context;
        private ClientTokenProvider tokenProvider;
        private FavouritesApi api;

        FavouritesApiImpl(Context c) {
            context = c;
            api = createApi(c);

            tokenProvider = ClientTokenProvider.getInstance(c);
        }

        @Override
        public Response<List<FavouriteTag>> addTagBefore(int tagIdToRename, FavouriteTag tag) throws IOException {
            // Each method here logs the exception and rethrows the same object; the try block can
            // only throw IOException or unchecked exceptions, so the rethrow fits the declared
            // throws clause and callers see the original exception.
            try {
                // The type code "Recipe" is sent by getFavourites, getTags, addTag and this call,
                // and in the body of addFavourite; the calls that address a favourite or tag by id
                // send no type.
                return api.favouritesAddTagBefore("Recipe", tagIdToRename, tag, buildAuthHeader(), AuthHelper.createRequestId()).execute();
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        @Override
        public Response<List<FavouriteTag>> getTags() throws IOException {
            try {
                return api.favouritesGetTags("Recipe", buildAuthHeader(), AuthHelper.createRequestId()).execute();
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        @Override
        public Response<List<FavouriteTag>> deleteTag(int tagId) throws IOException {
            try {
                return api.favouritesDeleteTag(tagId, buildAuthHeader(), AuthHelper.createRequestId()).execute();
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        @Override
        public Response<List<FavouriteTag>> addTag(FavouriteTag name) throws IOException {
            try {
                return api.favouritesAddTag("Recipe", name, buildAuthHeader(), AuthHelper.createRequestId()).execute();
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        @Override
        public Response<List<FavouriteTag>> renameTag(int tagIdToRename, String tagName) throws IOException {
            try {
                return api.favouritesRenameTag(tagIdToRename, tagName, buildAuthHeader(), AuthHelper.createRequestId()).execute();
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        @Override
        public Response<Void> addTagsToFavourite(Integer favouriteId, List<Integer> tagIds) throws IOException {
            try {
                return api.favouritesAddMultipleTagsToFavourite(favouriteId, tagIds, buildAuthHeader(), AuthHelper.createRequestId()).execute();
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        @Override
        public Response<Void> removeTagFromFavourite(int favouriteId, int tagId) throws IOException {
            try {
                return api.favouritesRemoveTagFromFavourite(favouriteId, tagId, buildAuthHeader(), AuthHelper.createRequestId()).execute();
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        @Override
        public Response<List<Favourite>> getFavourites(Integer favouriteId) throws IOException {
            try {
                // Unlike the other calls, the header comes before the type code in this generated
                // method's argument list.
                return api.favouritesGetFavourites(favouriteId, buildAuthHeader(), "Recipe", AuthHelper.createRequestId())
                        .execute();
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        @Override
        public Response<List<Favourite>> deleteFavourite(Integer elementId) throws IOException {
            try {
                return api.favouritesDeleteFavourites(elementId, buildAuthHeader(), AuthHelper.createRequestId())
                        .execute();
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        @Override
        public Response<List<Favourite>> addFavourite(String elementId) throws IOException {
            try {
                // Only the type code and element id are set; any other Favourite fields keep their
                // defaults.
                Favourite favourite = new Favourite();
                favourite.favouriteTypeCode = "Recipe";
                favourite.elementId = elementId;

                // The response carries a list of favourites rather than the single new one;
                // FavouritesRepository.addFavourite picks the entry whose elementId matches.
                return api.favouritesAddFavourite(favourite, buildAuthHeader(), AuthHelper.createRequestId()).execute();
            } catch (Exception e) {
                L.e(e);
                throw e;
            }
        }

        private FavouritesApi createApi(Context context) {
            ApiClient apiClient = new ApiClient();
            // Built on the HttpClients auth client, whereas the recipe and ratings providers use
            // getClient.
            apiClient.setHttpClient(HttpClients.getInstance().getAuthClient(context));
            FavouritesApi api = apiClient.createApi(FavouritesApi.class);

            return api;
        }

        /**
         * Puts the client access token and the customer access token, joined by a semicolon, after
         * the word bearer: client token abc and customer token xyz give "bearer abc;xyz". getToken
         * may fetch a new client token over the network when the saved one is missing or expired,
         * and its IOException leaves through the calling method's catch block.
         */
        private String buildAuthHeader() throws IOException {
            AccountTokenManager mgr = new AccountTokenManager(context);
            StringBuilder sb = new StringBuilder()
                    .append("bearer ")
                    .append(tokenProvider.getToken().accessToken)
                    .append(";")
                    .append(mgr.getCustomerToken().accessToken);

            // Only the fact is logged, never the header value.
            L.d("TOKEN : built auth header");

            return sb.toString();
        }
    }
}
