/*
 * Keeps the signed-in customer's recipe favourites and their tags in step between the remote
 * favourites service and local SQLite tables, the recipe cache and downloaded recipe files.
 * syncFavourites compares remote favourites and tag links with local rows, then either runs
 * downloadFavourites for a full rebuild or runs syncTags for the tag list alone. Single adds,
 * removals and tag edits call the remote API first and change local state only in later
 * continuations. Static flags shared by every instance block overlapping syncs, and progress is
 * reported as EventBus string events.
 */
package at.billa.frischgekocht.importer;

import android.content.Context;
import android.util.Pair;

import at.billa.frischgekocht.db.ConfigRepository;
import at.billa.frischgekocht.db.models.RecipeFavorites;
import at.billa.frischgekocht.db.models.RecipeFavoritesProperties;
import at.billa.frischgekocht.db.models.recipe.RecipeDD;
import at.billa.frischgekocht.db.models.recipe.RecipeTag;
import at.billa.frischgekocht.db.models.recipe.RecipeTagRecipeDD;
import at.billa.frischgekocht.db.models.recipe.RecipeTagRecipeDDProperties;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.model.RecipeDDProvider;
import at.billa.frischgekocht.provider.RecipeRepository;
import at.billa.frischgekocht.service.webservices.app.FavouritesRepository;
import at.billa.frischgekocht.service.webservices.general.CallableTask;
import at.billa.frischgekocht.service.webservices.general.NullSharedPreferences;
import at.billa.frischgekocht.service.webservices.general.SyncStatus;
import at.billa.frischgekocht.service.webservices.ultis.Collectors;
import at.billa.frischgekocht.utils.FileUtils;
import at.billa.frischgekocht.utils.LoginManager;
import at.billa.frischgekocht.utils.RecipeCache;
import at.service.rewe.appapi.model.Favourite;
import at.service.rewe.appapi.model.FavouriteTag;
import at.service.rewe.appapi.model.TagReference;

import bolts.Continuation;
import bolts.Task;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

import solid.functions.Action1;

public class FavouritesSynchronizer {

    private Context context;
    /**
     * Minimum age of the LAST_UPDATE_FAVORITES_DATA stamp before downloadFavourites fetches again:
     * 6 hours, which is 21,600,000 ms.
     */
    private static final long syncInterval = TimeUnit.HOURS.toMillis(6);
    /**
     * Static, so it is shared by all instances; it is set when a full download starts and cleared
     * in that chain's final continueWith.
     */
    public static boolean syncInProgress = false;
    /**
     * Static flag, set only while syncFavourites compares remote and local data; a syncFavourites
     * call that starts while it is set returns false at once.
     */
    private static boolean tagSyncRunning = false;
    private FavouritesRepository favouritesApi;
    private RecipeFileDownloader recipeSaver;
    /**
     * Provider-level repository used to look up IRecipe objects by id, unlike recipeDatabase
     * below, which works on the stored RecipeDD rows.
     */
    private RecipeRepository favouritesService;
    private at.billa.frischgekocht.db.RecipeRepository recipeDatabase;

    public FavouritesSynchronizer(Context context) {
        this.context = context;
        favouritesService = new RecipeRepository(context);
        favouritesApi = new FavouritesRepository(context);
        recipeSaver = new RecipeFileDownloader(context);
        recipeDatabase = at.billa.frischgekocht.db.RecipeRepository.create();
    }

    /**
     * Resolves to true when a full download was started because remote and local favourites
     * differ, and to false when nothing differs, when the user is logged out, or when another
     * comparison is running.
     */
    public Task<Boolean> syncFavourites() {
        if (!LoginManager.getInstance().isLoggedIn(context)) {
            return Task.forResult(false);
        }

        if (tagSyncRunning) {
            return Task.forResult(false);
        }

        // The customer id from the stored app settings selects whose favourites the service
        // returns.
        int accountId = new ConfigRepository().getAppSettings().customerId;

        return favouritesApi.getFavouritesMap(accountId)
                .onSuccess(remoteFavouritesTask -> {
                    // Every return path of this continuation clears the flag again, including the
                    // early returns inside the loop.
                    tagSyncRunning = true;
                    Map<String, Favourite> remoteFavourites = remoteFavouritesTask.getResult();
                    List<RecipeDD> localFavouriteDDs = recipeDatabase.getAllRecipes();
                    // Ids of all locally stored RecipeDD rows, compared below with the remote
                    // map's keys.
                    List<String> localFavouriteIds = solid.stream.Stream.stream(localFavouriteDDs).map(it -> it.recipeId).collect(solid.collectors.ToArrayList.toArrayList());

                    for (Map.Entry<String, Favourite> entry : remoteFavourites.entrySet()) {
                        String recipeDDId = entry.getKey();
                        Favourite favourite = entry.getValue();
                        // Counts the local tag links for this recipe. For example, 3 remote tag
                        // references but only 2 local link rows ends the check with true at once.
                        long relatedTagCount = SQLite.selectCountOf().from(RecipeTagRecipeDD.class).where(RecipeTagRecipeDDProperties.recipeDDIdProperty.eq(recipeDDId)).count();
                        if (relatedTagCount != favourite.tagIds.size()) {
                            tagSyncRunning = false;
                            return true;
                        }

                        for (TagReference tagReference : favourite.tagIds) {
                            // Equal counts are not enough, so each remote tag id must also have
                            // its own link row for this recipe.
                            long existingMatch = SQLite.selectCountOf().from(RecipeTagRecipeDD.class).where(RecipeTagRecipeDDProperties.recipeDDIdProperty.eq(recipeDDId)).and(RecipeTagRecipeDDProperties.recipeTagIdProperty.eq(tagReference.id)).count();
                            if (existingMatch < 1) {
                                tagSyncRunning = false;
                                return true;
                            }
                        }
                    }

                    // Any local recipe with a null favouriteCreateTime also makes the result true,
                    // whatever the ID sets hold.
                    int removeFromFavorites = solid.stream.Stream.stream(localFavouriteDDs).filter(it -> it.favouriteCreateTime == null).collect(solid.collectors.ToArrayList.<RecipeDD>toArrayList()).size();
                    // The sets differ when the sizes differ or either list lacks an item of the
                    // other. For example, remote {a,b} and local {a,c} give true, while remote
                    // {a,b} and local {b,a} give false unless a local row has a null
                    // favouriteCreateTime.
                    return !containsSameItems(new ArrayList<>(remoteFavourites.keySet()), localFavouriteIds) || removeFromFavorites > 0;
                })
                .onSuccess(task -> {
                    boolean hasChanges = task.getResult();
                    if (hasChanges) {
                        // Zeroes the last-update stamp before downloadFavourites, which checks
                        // that key against syncInterval, so a detected change is not held back by
                        // a recent sync.
                        NullSharedPreferences.get(context).edit().putLong("LAST_UPDATE_FAVORITES_DATA", 0L).apply();
                        downloadFavourites();
                    } else {
                        // With no favourite changes, only the tag list is refreshed.
                        syncTags();
                    }
                    tagSyncRunning = false;
                    return hasChanges;
                });
    }

    /**
     * Resolves to true only when the remote tag list differed from the local menus and the menus
     * were replaced.
     */
    public Task<Boolean> syncTags() {
        if (!LoginManager.getInstance().isLoggedIn(context)) {
            return Task.forResult(false);
        }

        return favouritesApi
                .getTags()
                .onSuccess(tagsTask -> {

                    List<FavouriteTag> tags = tagsTask.getResult();
                    boolean hasChanges = false;

                    // Both sides are reduced to tagId-to-tagName maps, so the equals test below
                    // ignores order and catches added, removed and renamed tags.
                    Map<Integer, String> remoteMenus = solid.stream.Stream.stream(tags)
                            .collect(Collectors.toMap(it -> it.tagId, it -> it.tagName));

                    Map<Integer, String> localMenus = solid.stream.Stream.stream(at.billa.frischgekocht.db.RecipeRepository.getInstance().getMenus())
                            .collect(Collectors.toMap(it -> it.tagId, it -> it.tagName));

                    if (!remoteMenus.equals(localMenus)) {
                        // Menus are replaced wholesale. convertTag saves each remote tag as it is
                        // mapped, so the collected list is only what drives those saves.
                        at.billa.frischgekocht.db.RecipeRepository.getInstance().deleteAllMenus();
                        solid.stream.Stream.stream(tags).map(this::convertTag).collect(solid.collectors.ToArrayList.toArrayList());
                        hasChanges = true;
                        EventBus.postEvent("UPDATE_RECIPES_CATEGORIES_UI");
                    }

                    return hasChanges;
                });
    }

    /**
     * Sorts both arguments in place, so callers pass lists they own. Equal sizes plus mutual
     * containsAll decide the result, so duplicates are not counted: [a,a,b] and [a,b,b] compare as
     * equal.
     */
    private boolean containsSameItems(List<String> list1, List<String> list2) {
        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            return false;
        }

        Collections.sort(list1);
        Collections.sort(list2);

        return list1.containsAll(list2) && list2.containsAll(list1);
    }

    /**
     * Throws IllegalStateException at once when logged out. Otherwise it resolves to the server's
     * favouriteId for the new favourite.
     */
    public Task<Integer> addToFavourites(IRecipe recipe) {
        checkLoggedIn();

        // File download starts before the remote add and runs regardless of whether that add
        // succeeds.
        recipeSaver.downloadRecipeFiles(recipe.getUrlFactory(context));

        return favouritesApi.addFavourite(recipe.getId())
                .continueWithTask(task -> {
                    // Routes an IOException into handleNetworkError, which faults this task again
                    // so the onSuccess steps below are skipped.
                    handleNetworkError(task);
                    return task;
                })
                .onSuccessTask(favouriteTask -> favouritesService.getRecipe(recipe.getId()).onSuccess(recipeTask -> Pair.create(favouriteTask.getResult(), recipeTask.getResult())))
                .onSuccess(pairTask -> {

                    Pair<Favourite, IRecipe> value = pairTask.getResult();
                    // Stores the favourite with an empty tag list, since a newly added favourite
                    // is saved here without tags.
                    value.second.saveFavourite(value.first, new ArrayList<>());
                    // Removes the RecipeFavorites row for this recipe once it is saved as a real
                    // favourite.
                    SQLite.delete().from(RecipeFavorites.class).where(RecipeFavoritesProperties.recipeId.eq(value.second.getId())).execute();
                    EventBus.postEvent("RECIPE_SAVED_TO_FAVORITES_EVENT", recipe.getId());
                    return value.first.favouriteId;
                });
    }

    private void checkLoggedIn() {
        if (!LoginManager.getInstance().isLoggedIn(context)) {
            IllegalStateException ex = new IllegalStateException("Recipe Favorites can not be used while user in not login or if there is no connection");
            L.e(ex);
            throw ex;
        }
    }

    /**
     * Runs in the background and returns nothing, so callers cannot wait for it. Passing true also
     * deletes the downloaded recipe files.
     */
    public void clearLocalData(boolean clearRecipeSaver) {

        Task.callInBackground(new CallableTask<Void, Boolean>(clearRecipeSaver) {
            @Override
            protected Void process(Boolean clearRecipeSaver) {
                if (clearRecipeSaver) {
                    File directory = new File(context.getFilesDir() + "/recipeDD/");
                    if (directory.exists() && directory.isDirectory()) {
                        // Deletes only the direct entries of recipeDD. File.delete returns false
                        // without throwing for a non-empty subdirectory, so such a directory
                        // stays.
                        solid.stream.Stream.of(directory.listFiles()).forEach((Action1<File>) File::delete);
                    }
                }

                // The in-memory cache is cleared along with the tables so neither serves recipes
                // the other no longer holds.
                RecipeCache.getInstance().clear();
                recipeDatabase.clearRecipeTables();

                return null;
            }
        });

    }

    /**
     * With no local RecipeDD, this returns an empty list and makes no remote call. The remote
     * delete uses the local row's favouriteId, not recipe.getId().
     */
    public Task<List<String>> removeFromFavourites(final IRecipe recipe) {
        // Throws IllegalStateException at once when logged out, before any lookup.
        checkLoggedIn();

        final RecipeDD dd = recipeDatabase.getRecipeById(recipe.getId());

        if (dd != null) {

            return favouritesApi.deleteFavouriteReturningIds(dd.favouriteId)
                    .continueWithTask(task -> {
                        handleNetworkError(task);
                        return task;
                    })
                    .onSuccess(task -> {
                        // Runs only after the remote delete succeeded, so on any failure the
                        // cache, image files and local row all stay.
                        RecipeCache.getInstance().remove(recipe.getId());

                        FileUtils.deleteFile(recipe.getLargeImageUrl(context));
                        FileUtils.deleteFile(recipe.getSmallImageUrl(context));

                        dd.delete();

                        EventBus.postEvent("RECIPE_DELETED_FROM_FAVORITES_EVENT", recipe.getId());

                        // Passes on the list of ids that the server call returned.
                        return task.getResult();
                    });

        } else {
            return Task.forResult(new ArrayList<>());
        }
    }

    /**
     * Acts only when task.getError() is an IOException. It posts NETWORK_ERROR, zeroes the last-update
     * time and starts a full download, then throws so the following steps get an error. Any other
     * result passes through unchanged.
     */
    private void handleNetworkError(Task<?> task) {
        // The catch turns the checked IOException thrown below into an undeclared throw, so this
        // method can be called inside continuation lambdas.
        try {
            if (task.isFaulted() && task.getError() instanceof IOException) {
                EventBus.postEvent("NETWORK_ERROR");
                NullSharedPreferences.get(context).edit().putLong("LAST_UPDATE_FAVORITES_DATA", 0L).apply();
                // Starts a new full download, after the stamp above was zeroed, before the error
                // is passed on to the caller's chain.
                downloadFavourites();
                throw new IOException(FavouritesRepository.errorPrefix);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword is only there so the compiler sees this
            // path end.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Marks each recipe found for the given ids as favourite and stamps the last-update time. The
     * task is not returned, so callers cannot wait on it or see its failure.
     */
    public void setFavouriteFlags(List<String> recipeIds) {
        checkLoggedIn();

        favouritesService.findByTags(recipeIds)
                .onSuccess(recipes -> {
                    solid.stream.Stream.stream(recipes.getResult()).forEach((Action1<IRecipe>) recipe -> recipe.updateFavourite(true));
                    SyncStatus.touch(context, "LAST_UPDATE_FAVORITES_DATA");
                    return null;
                });
    }

    /**
     * Starts a full rebuild of local favourites when the last-update stamp has expired. A call
     * made while a sync runs only reposts SYNC_IN_PROGRESS, and a call with an unexpired stamp
     * does nothing.
     */
    public void downloadFavourites() {

        // Zeroes the stamp whenever RecipeFavorites rows exist, so those rows force a fresh
        // download even within syncInterval.
        resetLastUpdate();

        if (syncInProgress) {
            EventBus.postEvent("SYNC_IN_PROGRESS", true);
        } else {

            // Declared outside the chain so the step that applies favourite details can read the
            // map filled in by the first step.
            final Map<String, Favourite> favouriteMap = new LinkedHashMap<>();

            if (SyncStatus.isExpired(context, "LAST_UPDATE_FAVORITES_DATA", syncInterval)) {

                // Checked before the flag is set, so a logged-out call throws without leaving
                // syncInProgress stuck at true.
                checkLoggedIn();

                int accountId = new ConfigRepository().getAppSettings().customerId;
                syncInProgress = true;
                EventBus.postEvent("SYNC_IN_PROGRESS", true);
                SyncStatus.setSynced(context, syncInProgress);

                favouritesApi.getFavouritesMap(accountId)
                        .continueWithTask(task -> {
                            handleNetworkError(task);
                            return task;
                        })
                        .onSuccessTask(partTask -> {
                            // Filled from the remote result here and read again later by
                            // applyFavouriteDetails.
                            favouriteMap.putAll(partTask.getResult());
                            List<String> recipeIds = new ArrayList<>(favouriteMap.keySet());

                            List<RecipeFavorites> localFavorites = SQLite.select(RecipeFavoritesProperties.recipeId).from(RecipeFavorites.class).queryList();
                            List<String> selectedFavoritesIds = solid.stream.Stream.stream(localFavorites).map(it -> it.recipeKey).collect(solid.collectors.ToArrayList.toArrayList());
                            // Local RecipeFavorites ids are appended after the remote keys, so an
                            // id found in both appears twice in the lookup list.
                            recipeIds.addAll(selectedFavoritesIds);

                            return favouritesService.findByTags(recipeIds);
                        })
                        .onSuccessTask(partTask -> favouritesApi.getTags()
                                .onSuccess(tagsTask -> {
                                    if (partTask.isFaulted() && partTask.getError() instanceof IOException) {
                                        return new Pair<>(partTask.getResult(), new ArrayList<>());
                                    } else {
                                        // Menus are rebuilt from the remote tags before
                                        // applyFavouriteDetails runs, because that step resolves
                                        // each favourite's tag ids against getMenus().
                                        at.billa.frischgekocht.db.RecipeRepository.getInstance().deleteAllMenus();
                                        List<RecipeTag> favouriteTags = solid.stream.Stream.stream(tagsTask.getResult()).map(this::convertTag).collect(solid.collectors.ToArrayList.toArrayList());
                                        return new Pair<>(partTask.getResult(), favouriteTags);
                                    }
                                }))
                        .onSuccessTask(partTask -> {
                            // Local recipe data is wiped only after the remote favourites, recipes
                            // and tags have all loaded, so an earlier failure leaves the old data
                            // in place.
                            RecipeCache.getInstance().clear();
                            recipeDatabase.clearRecipeTables();
                            at.billa.frischgekocht.db.RecipeRepository.getInstance().deleteAllMenuEntries();
                            return applyFavouriteDetails(partTask.getResult().first, favouriteMap);
                        })
                        .onSuccessTask(partTask -> {
                            SyncStatus.touch(context, "LAST_UPDATE_FAVORITES_DATA");
                            // The raw cast lets the list of download tasks be passed to whenAll,
                            // which completes once every file download has finished.
                            return Task.whenAll((ArrayList) solid.stream.Stream.stream(partTask.getResult())
                                    .map(recipe -> recipeSaver.downloadRecipeFiles(recipe.getUrlFactory(context)))
                                    .collect(solid.collectors.ToArrayList.toArrayList()));
                        })
                        .continueWith(partTask -> {
                            // continueWith runs whether the chain succeeded or failed, so the flag
                            // is always cleared and SYNC_IN_PROGRESS false is always posted once a
                            // download started.
                            EventBus.postEvent("SYNC_IN_PROGRESS", false);
                            syncInProgress = false;
                            return null;
                        });
            }
        }
    }


    /**
     * Creates a remote tag with the given name, appended when locationToSort is null and otherwise
     * placed with addTagBefore at that position. The server's full tag list then replaces the
     * local menus, and the saved tags are returned.
     */
    public Task<List<RecipeTag>> loadTagFavourites(String tagName, Integer locationToSort) {

        FavouriteTag tag = new FavouriteTag();
        tag.tagName = tagName;

        return (locationToSort == null
                ? favouritesApi.addTag(tag)
                : favouritesApi.addTagBefore(locationToSort, tag))
                .continueWithTask(task -> {
                    handleNetworkError(task);
                    return task;
                })
                .onSuccess(tagTask -> {
                    at.billa.frischgekocht.db.RecipeRepository.getInstance().deleteAllMenus();

                    return (List<RecipeTag>) solid.stream.Stream.stream(tagTask.getResult())
                            .map(this::convertTag).collect(solid.collectors.ToArrayList.toArrayList());
                });
    }

    /**
     * Renames the tag remotely, rebuilds the local menus from the returned list and resolves to
     * the saved tag with the same tagId, or null if the list lacks it.
     */
    public Task<RecipeTag> loadFavouriteTag(final RecipeTag tag) {
        return favouritesApi.renameTag(tag.tagId, tag.tagName).onSuccess(favouriteTagTask -> {

            at.billa.frischgekocht.db.RecipeRepository.getInstance().deleteAllMenus();

            List<RecipeTag> tagList = solid.stream.Stream.stream(favouriteTagTask.getResult())
                    .map(this::convertTag).collect(solid.collectors.ToArrayList.toArrayList());

            return solid.stream.Stream.stream(tagList).filter(it -> it.tagId.equals(tag.tagId)).first().orNull();
        });
    }

    /**
     * Resolves to true once the remote delete succeeds and the menus are rebuilt from the
     * remaining tags. On failure the onSuccess step is skipped and the task stays faulted.
     */
    public Task<Boolean> deleteFavouriteTag(final RecipeTag recipeTag) {
        return favouritesApi.deleteTag(recipeTag.tagId).onSuccess(arrayListTask -> {
            at.billa.frischgekocht.db.RecipeRepository.getInstance().deleteAllMenus();
            solid.stream.Stream.stream(arrayListTask.getResult()).map(this::convertTag).collect(solid.collectors.ToArrayList.toArrayList());
            return true;
        });
    }

    /**
     * Adds the given tags to the favourite remotely, then refetches all favourites and re-saves
     * this one recipe. Each failure is only logged, and the final continueWith returns null, so
     * the returned task never faults.
     */
    public Task<Void> saveFavouriteTags(final Integer recipeId, List<RecipeTag> newTags) {

        ArrayList<Integer> tagIds = solid.stream.Stream.stream(newTags).map(tag -> tag.tagId).collect(solid.collectors.ToArrayList.toArrayList());

        return favouritesApi.addTagsToFavourite(recipeId, tagIds)
                .continueWithTask(addTagsTask -> {
                    if (addTagsTask.isFaulted())
                        L.e(addTagsTask.getError());
                    // Runs even when adding tags failed, so local data is refreshed from whatever
                    // the server now holds.
                    return favouritesApi.getFavouritesMap(ConfigRepository.create().getAppSettings().customerId);
                })
                .continueWithTask(getFavMapTask -> {
                    if (getFavMapTask.isFaulted())
                        L.e(getFavMapTask.getError());

                    at.billa.frischgekocht.db.RecipeRepository repo = at.billa.frischgekocht.db.RecipeRepository.getInstance();
                    RecipeDD recipeDD = repo.getRecipeById(recipeId);
                    IRecipe recipe = new RecipeDDProvider(recipeDD, context);
                    // This recipe's old menu entries and cached copy are removed before
                    // applyFavouriteDetails saves it again with the fresh tag links.
                    repo.deleteMenuEntriesForRecipe(recipeDD.recipeId);
                    RecipeCache.getInstance().remove(recipeDD.recipeId);
                    ArrayList<IRecipe> data = new ArrayList<>();
                    data.add(recipe);

                    return applyFavouriteDetails(data, getFavMapTask.getResult());
                })
                .continueWith(new Continuation<List<IRecipe>, Void>() {
                    @Override
                    public Void then(Task<List<IRecipe>> task) {
                        if (task.isFaulted())
                            L.e(task.getError());
                        return null;
                    }
                });
    }

    /**
     * Despite its name, this removes the given tag ids from the favourite remotely, then refreshes
     * the recipe the same way saveFavouriteTags does. Errors are logged and never fault the
     * returned task.
     */
    public Task<Void> replaceFavouriteTags(final Integer recipeId, List<RecipeTag> newTags) {

        ArrayList<Integer> tagIds = solid.stream.Stream.stream(newTags).map(tag -> tag.tagId).collect(solid.collectors.ToArrayList.toArrayList());

        return favouritesApi.removeTagsFromFavourite(recipeId, tagIds)
                .continueWithTask(removeTagsTask -> {
                    if (removeTagsTask.isFaulted())
                        L.e(removeTagsTask.getError());
                    return favouritesApi.getFavouritesMap(ConfigRepository.create().getAppSettings().customerId);
                })
                .continueWithTask(getFavMapTask -> {
                    if (getFavMapTask.isFaulted())
                        L.e(getFavMapTask.getError());

                    at.billa.frischgekocht.db.RecipeRepository repo = at.billa.frischgekocht.db.RecipeRepository.getInstance();
                    RecipeDD recipeDD = repo.getRecipeById(recipeId);
                    IRecipe recipe = new RecipeDDProvider(recipeDD, context);
                    repo.deleteMenuEntriesForRecipe(recipeDD.recipeId);
                    RecipeCache.getInstance().remove(recipeDD.recipeId);

                    return applyFavouriteDetails(Arrays.asList(recipe), getFavMapTask.getResult());
                })
                .continueWith(new Continuation<List<IRecipe>, Void>() {
                    @Override
                    public Void then(Task<List<IRecipe>> task) {
                        if (task.isFaulted())
                            L.e(task.getError());
                        return null;
                    }
                });
    }

    /**
     * Runs in the background and saves each recipe with its remote Favourite and a (menu, tag-link
     * time) pair per tag reference. Recipes missing from the map are skipped but still returned.
     */
    private Task<List<IRecipe>> applyFavouriteDetails(List<IRecipe> recipes, final Map<String, Favourite> favourites) {
        return Task.callInBackground(new CallableTask<List<IRecipe>, List<IRecipe>>(recipes) {
            @Override
            protected List<IRecipe> process(List<IRecipe> recipes) {
                solid.stream.Stream.stream(recipes).index().forEach((Action1<solid.collections.Indexed<IRecipe>>) indexed -> {
                    IRecipe r = indexed.value;
                    Favourite f = favourites.get(r.getId());
                    if (f == null)
                        return;
                    List<TagReference> tagIds = (List<TagReference>) f.tagIds;
                    List<RecipeTag> menus = at.billa.frischgekocht.db.RecipeRepository.getInstance().getMenus();
                    List<Pair<RecipeTag, Long>> timesForFavorites = solid.stream.Stream.stream(tagIds).map(it -> {
                        // Menu is null when no local menu has that tag id, and the pair is still
                        // kept with a null first value.
                        RecipeTag menu = solid.stream.Stream.stream(menus).filter(it2 -> it2.tagId.equals(it.id)).first().orNull();
                        return new Pair<>(menu, it.createTimestamp.getTime());
                    }).collect(solid.collectors.ToArrayList.toArrayList());
                    r.saveFavourite(f, timesForFavorites);
                    // Throttles progress events to indices 0, 10 and 20, and so on. With 25
                    // recipes, events fire for indices 0, 10 and 20, and the one after the loop
                    // covers index 24.
                    if (indexed.index % 10 == 0) {
                        EventBus.postEvent("RECIPE_SAVED_TO_FAVORITES_EVENT", r.getId());
                    }
                });

                // Clears the synced flag that downloadFavourites set to true when it started.
                SyncStatus.setSynced(context, false);
                if (!recipes.isEmpty()) {
                    // Posts the last recipe's id so listeners always get a final event, even when
                    // its index is not a multiple of 10.
                    EventBus.postEvent("RECIPE_SAVED_TO_FAVORITES_EVENT", recipes.get(recipes.size() - 1).getId());
                }
                return recipes;
            }
        });
    }

    /**
     * Copies id and name into a RecipeTag and saves it right away, so every mapping through this
     * method writes a menu row.
     */
    private RecipeTag convertTag(FavouriteTag it) {
        RecipeTag recipeTag = new RecipeTag();
        recipeTag.tagId = it.tagId;
        recipeTag.tagName = it.tagName;
        recipeTag.save();
        return recipeTag;
    }

    private void resetLastUpdate() {
        if (SQLite.selectCountOf().from(RecipeFavorites.class).count() > 0) {
            NullSharedPreferences.get(context).edit().putLong("LAST_UPDATE_FAVORITES_DATA", 0L).apply();
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing, so the original throwable propagates
        // unchanged, even a checked exception.
        throw (T) thrown;
    }
}
