/*
 * Runs the favourites API calls on bolts background threads and shapes their results for callers.
 * Results come back as a map of favourites keyed by element id, the single favourite just added,
 * the element ids from a delete response, or tag lists passed through unchanged. An unsuccessful
 * response is logged and turned into an IOException whose message starts with errorPrefix, and
 * bolts records that exception as the task's error. removeTagsFromFavourite starts one request per
 * tag and joins them, so those removals can run concurrently.
 */
package at.billa.frischgekocht.service.webservices.app;

import android.content.Context;
import android.support.v4.util.Pair;

import at.billa.frischgekocht.service.webservices.general.CallableTask;
import at.billa.frischgekocht.service.webservices.ultis.Collectors;
import at.service.rewe.appapi.model.Favourite;
import at.service.rewe.appapi.model.FavouriteTag;

import bolts.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.droidparts.util.L;

import retrofit2.Response;

import solid.stream.Stream;

public class FavouritesRepository {
    /**
     * Every error message thrown here starts with this text; most add the error body after a
     * space, while addTag and the tag removal throw the prefix alone.
     */
    public static String errorPrefix = "FAVOURITES_SYNC_STATE_ERROR";
    private FavouritesApiProvider.IFavouritesApi api;

    public FavouritesRepository(Context context) {
        this.api = FavouritesApiProvider.create(context);
    }

    /**
     * The task completes with the favourites keyed by their elementId: favourites for elements r1
     * and r2 give a map with keys r1 and r2.
     */
    public Task<Map<String, Favourite>> getFavouritesMap(Integer userId) {
        return Task.callInBackground(new CallableTask<Map<String, Favourite>, Integer>(userId) {
            @Override
            protected Map<String, Favourite> process(Integer id) throws IOException {
                Response<List<Favourite>> response = api.getFavourites(userId);

                if (response != null && !response.isSuccessful()) {
                    // The error body is read into a string once and reused for both log and
                    // message, since an OkHttp response body can be consumed only once.
                    String errorBody = response.errorBody().string();
                    L.e(errorBody);
                    throw new IOException(errorPrefix + " " + errorBody);
                }

                return Stream.stream(response.body()).collect(Collectors.toMap(favourite -> favourite.elementId, f -> f));
            }
        });
    }

    /**
     * The task's result is the favourite from the returned list whose elementId equals recipeId,
     * or null when the list holds no such entry.
     */
    public Task<Favourite> addFavourite(String recipeId) {
        return Task.callInBackground(new CallableTask<Favourite, String>(recipeId) {
            @Override
            protected Favourite process(String elementId) throws IOException {
                Response<List<Favourite>> response = api.addFavourite(elementId);

                if (response != null && !response.isSuccessful()) {
                    String errorBody = response.errorBody().string();
                    L.e(errorBody);
                    throw new IOException(errorPrefix + " " + errorBody);
                }

                return Stream.stream(response.body())
                        .filter(favourite -> favourite.elementId.equals(elementId)).map(favourite -> favourite).first().orNull();
            }
        });
    }

    /**
     * The task's result is the elementId of each favourite in the delete response's body, in
     * response order.
     */
    public Task<List<String>> deleteFavouriteReturningIds(Integer favouriteId) {
        return Task.callInBackground(new CallableTask<List<String>, Integer>(favouriteId) {
            @Override
            protected List<String> process(Integer favouriteId) throws IOException {
                Response<List<Favourite>> response = api.deleteFavourite(favouriteId);

                if (response != null && !response.isSuccessful()) {
                    L.e(response.errorBody());
                    throw new IOException(errorPrefix + " " + response.errorBody());
                }

                List<Favourite> favourites = response.body();
                // The list is presized to the body's size because the mapping yields exactly one
                // id per favourite.
                return Stream.stream(favourites).map(favourite -> favourite.elementId).collect(solid.collectors.ToArrayList.toArrayList(favourites.size()));
            }
        });
    }

    public Task<List<FavouriteTag>> getTags() {
        // A plain lambda suffices here because the request takes no arguments.
        return Task.callInBackground(() -> {
            Response<List<FavouriteTag>> response = api.getTags();

            if (response != null && !response.isSuccessful()) {
                L.e(response.errorBody());
                throw new IOException(errorPrefix + " " + response.errorBody());
            }

            return response.body();
        });
    }

    public Task<List<FavouriteTag>> deleteTag(int tagId) {
        return Task.callInBackground(new CallableTask<List<FavouriteTag>, Integer>(tagId) {
            @Override
            public List<FavouriteTag> process(Integer tagId) throws IOException {
                Response<List<FavouriteTag>> response = api.deleteTag(tagId);

                if (response != null && !response.isSuccessful()) {
                    L.e(response.errorBody());
                    throw new IOException(errorPrefix + " " + response.errorBody());
                }

                return response.body();
            }
        });
    }

    public Task<List<FavouriteTag>> renameTag(int tagIdToRename, String tagName) {
        // Pair packs both arguments into the single input object that CallableTask carries.
        return Task.callInBackground(new CallableTask<List<FavouriteTag>, Pair<Integer, String>>(Pair.create(tagIdToRename, tagName)) {
            @Override
            public List<FavouriteTag> process(Pair<Integer, String> data) throws IOException {
                Response<List<FavouriteTag>> response = api.renameTag(data.first, data.second);

                if (response != null && !response.isSuccessful()) {
                    L.e(response.errorBody());
                    throw new IOException(errorPrefix + " " + response.errorBody());
                }

                return response.body();
            }
        });
    }


    /**
     * Completes with a null result on success; only a failure carries information.
     */
    public Task<Void> addTagsToFavourite(int favouriteId, List<Integer> tagIds) {
        return Task.callInBackground(new CallableTask<Void, Pair<Integer, List<Integer>>>(Pair.create(favouriteId, tagIds)) {
            @Override
            public Void process(Pair<Integer, List<Integer>> data) throws IOException {
                Response<Void> response = api.addTagsToFavourite(data.first, data.second);

                if (response != null && !response.isSuccessful()) {
                    L.e(response.errorBody());
                    throw new IOException(errorPrefix + " " + response.errorBody());
                }

                return null;
            }
        });
    }

    public Task<List<FavouriteTag>> addTagBefore(int tagIdToAddBefore, FavouriteTag tag) {
        return Task.callInBackground(new CallableTask<List<FavouriteTag>, Pair<Integer, FavouriteTag>>(Pair.create(tagIdToAddBefore, tag)) {
            @Override
            public List<FavouriteTag> process(Pair<Integer, FavouriteTag> data) throws IOException {
                Response<List<FavouriteTag>> response = api.addTagBefore(data.first, data.second);

                if (response != null && !response.isSuccessful()) {
                    L.e(response.errorBody());
                    throw new IOException(errorPrefix + " " + response.errorBody());
                }

                return response.body();
            }
        });
    }


    public Task<List<FavouriteTag>> addTag(FavouriteTag name) {
        return Task.callInBackground(new CallableTask<List<FavouriteTag>, FavouriteTag>(name) {
            @Override
            public List<FavouriteTag> process(FavouriteTag name) throws IOException {
                Response<List<FavouriteTag>> response = api.addTag(name);

                if (response != null && !response.isSuccessful()) {
                    L.e(response.errorBody());
                    // This message carries only the prefix; the error body goes to the log alone.
                    throw new IOException(errorPrefix);
                }

                return response.body();
            }
        });
    }

    /**
     * Starts one background task per tag id at once, so removals may reach the server in any
     * order. Task.whenAll completes when all of them have finished and is faulted if any failed;
     * an empty tagIds list yields an already completed task and sends no request.
     */
    public Task<Void> removeTagsFromFavourite(int favouriteId, List<Integer> tagIds) {
        ArrayList<Task<Void>> tasks = Stream.stream(tagIds).map(tagIdToRemove -> Task.callInBackground(new CallableTask<Void, Pair<Integer, Integer>>(Pair.create(favouriteId, tagIdToRemove)) {
            @Override
            public Void process(Pair<Integer, Integer> input) throws IOException {
                Response<Void> response = api.removeTagFromFavourite(input.first, input.second);

                if (response != null && !response.isSuccessful()) {
                    L.e(response.errorBody());
                    throw new IOException(errorPrefix);
                }

                return null;
            }
        })).collect(solid.collectors.ToArrayList.toArrayList());

        return Task.whenAll(tasks);
    }
}
