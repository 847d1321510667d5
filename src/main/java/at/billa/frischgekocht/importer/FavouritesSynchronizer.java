package at.billa.frischgekocht.importer;

import android.content.Context;
import android.util.Pair;

import at.billa.frischgekocht.db.ConfigRepository;
import at.billa.frischgekocht.db.RecipeRepository2;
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

import com.raizlabs.android.dbflow.sql.language.l;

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
     * Six hours, 21,600,000 ms. downloadFavourites fetches only when LAST_UPDATE_FAVORITES_DATA is
     * older than this.
     */
    private static final long syncInterval = TimeUnit.HOURS.toMillis(6);
    /**
     * Static, so every instance shares it. It guards downloadFavourites.
     */
    public static boolean syncInProgress = false;
    /**
     * Static guard for syncFavourites.
     */
    private static boolean tagSyncRunning = false;
    private FavouritesRepository favouritesApi;
    private RecipeFileDownloader recipeSaver;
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
     * Returns true and starts a full download when remote favourites or their tag links differ
     * from local data. Otherwise it only syncs menus. It returns false at once when logged out or
     * when a comparison is running.
     */
    public Task<Boolean> syncFavourites() {
        if (!LoginManager.getInstance().isLoggedIn(context)) {
            return Task.a(false);
        }

        if (tagSyncRunning) {
            return Task.a(false);
        }

        int accountId = new ConfigRepository().getAppSettings().accountId;

        return favouritesApi.getFavouritesMap(accountId)
                .c(remoteFavouritesTask -> {
                    tagSyncRunning = true;
                    Map<String, Favourite> remoteFavourites = remoteFavouritesTask.e();
                    List<RecipeDD> localFavouriteDDs = recipeDatabase.getAllRecipes();
                    List<String> localFavouriteIds = solid.d.d.a(localFavouriteDDs).b(it -> it.recipeId).a(solid.b.a_2.a());

                    for (Map.Entry<String, Favourite> entry : remoteFavourites.entrySet()) {
                        String recipeDDId = entry.getKey();
                        Favourite favourite = entry.getValue();
                        // A different number of stored tag links for this recipe means its tags
                        // differ, so the comparison stops early with true.
                        long relatedTagCount = l.b().a(RecipeTagRecipeDD.class).a(RecipeTagRecipeDDProperties.recipeDDIdProperty.b(recipeDDId)).f();
                        if (relatedTagCount != favourite.tagIds.size()) {
                            // Cleared on each early exit; the next step clears it again.
                            tagSyncRunning = false;
                            return true;
                        }

                        // The counts match here, so every remote tag must have its own link; one
                        // miss is a change.
                        for (TagReference tagReference : favourite.tagIds) {
                            long existingMatch = l.b().a(RecipeTagRecipeDD.class).a(RecipeTagRecipeDDProperties.recipeDDIdProperty.b(recipeDDId)).a(RecipeTagRecipeDDProperties.recipeTagIdProperty.b(tagReference.id)).f();
                            if (existingMatch < 1) {
                                tagSyncRunning = false;
                                return true;
                            }
                        }
                    }

                    // Any local recipe with a null deletedDate also makes the result true,
                    // whatever the ID sets hold.
                    int removeFromFavorites = solid.d.d.a(localFavouriteDDs).d(it -> it.deletedDate == null).a(solid.b.a_2.<RecipeDD>a()).size();
                    // The key set is copied into a new list because containsSameItems sorts its
                    // arguments in place.
                    return !containsSameItems(new ArrayList<>(remoteFavourites.keySet()), localFavouriteIds) || removeFromFavorites > 0;
                })
                .c(task -> {
                    boolean hasChanges = task.e();
                    if (hasChanges) {
                        // Zeroes the last-update time so the interval check in downloadFavourites
                        // does not skip the fetch.
                        NullSharedPreferences.get(context).edit().putLong("LAST_UPDATE_FAVORITES_DATA", 0L).apply();
                        downloadFavourites();
                    } else {
                        syncTags();
                    }
                    tagSyncRunning = false;
                    return hasChanges;
                });
    }

    /**
     * Replaces all local menus with the remote tag list only when the id-to-name maps differ, and
     * returns whether it did. A rename alone counts, and order does not.
     */
    public Task<Boolean> syncTags() {
        if (!LoginManager.getInstance().isLoggedIn(context)) {
            return Task.a(false);
        }

        return favouritesApi
                .getTags()
                .c(tagsTask -> {

                    List<FavouriteTag> tags = tagsTask.e();
                    boolean hasChanges = false;

                    Map<Integer, String> remoteMenus = solid.d.d.a(tags)
                            .a(Collectors.toMap(it -> it.tagId, it -> it.tagName));

                    Map<Integer, String> localMenus = solid.d.d.a(RecipeRepository2.getInstance().getMenus())
                            .a(Collectors.toMap(it -> it.tagId, it -> it.tagName));

                    if (!remoteMenus.equals(localMenus)) {
                        RecipeRepository2.getInstance().deleteAllMenus();
                        // Menus are rebuilt through convertTag after all local ones are deleted.
                        solid.d.d.a(tags).b(this::convertTag).a(solid.b.a_2.a());
                        hasChanges = true;
                        EventBus.postEvent("UPDATE_RECIPES_CATEGORIES_UI");
                    }

                    return hasChanges;
                });
    }

    /**
     * Returns false for a null list or a size mismatch. Both lists are sorted in place, so callers
     * pass copies. Duplicates can hide a difference: ["a","a","b"] and ["a","b","b"] have the same
     * size and contain each other, so this returns true.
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
     * Throws IllegalStateException when logged out. The file download starts before the remote
     * call, whatever that call's outcome. Returns the new favouriteId.
     */
    public Task<Integer> addToFavourites(IRecipe recipe) {
        checkLoggedIn();

        recipeSaver.downloadRecipeFiles(recipe.getUrlFactory(context));

        return favouritesApi.addFavourite(recipe.getId())
                .b(task -> {
                    handleNetworkError(task);
                    return task;
                })
                .d(favouriteTask -> favouritesService.getRecipe(recipe.getId()).c(recipeTask -> Pair.create(favouriteTask.e(), recipeTask.e())))
                .c(pairTask -> {

                    Pair<Favourite, IRecipe> value = pairTask.e();
                    value.second.saveFavourite(value.first, new ArrayList<>());
                    l.a().a(RecipeFavorites.class).a(RecipeFavoritesProperties.recipeId.b(value.second.getId())).h();
                    EventBus.postEvent("RECIPE_SAVED_TO_FAVORITES_EVENT", recipe.getId());
                    return value.first.favouriteId;
                });
    }

    /**
     * Logs the exception before throwing it.
     */
    private void checkLoggedIn() {
        if (!LoginManager.getInstance().isLoggedIn(context)) {
            IllegalStateException ex = new IllegalStateException("Recipe Favorites can not be used while user in not login or if there is no connection");
            L.d(ex);
            throw ex;
        }
    }

    /**
     * With clearRecipeSaver set, it also deletes the entries directly inside the recipeDD folder
     * under the app files directory.
     */
    public void clearLocalData(boolean clearRecipeSaver) {

        Task.a(new CallableTask<Void, Boolean>(clearRecipeSaver) {
            @Override
            protected Void process(Boolean clearRecipeSaver) {
                if (clearRecipeSaver) {
                    File directory = new File(context.getFilesDir() + "/recipeDD/");
                    if (directory.exists() && directory.isDirectory()) {
                        solid.d.d.a(directory.listFiles()).a((Action1<File>) File::delete);
                    }
                }

                RecipeCache.getInstance().clear();
                recipeDatabase.clearRecipeTables();

                return null;
            }
        });

    }

    /**
     * With no local RecipeDD, this returns an empty list and makes no remote call. The remote
     * delete uses the local row id, not recipe.getId().
     */
    public Task<List<String>> removeFromFavourites(final IRecipe recipe) {
        checkLoggedIn();

        final RecipeDD dd = recipeDatabase.getRecipeById(recipe.getId());

        if (dd != null) {

            return favouritesApi.deleteFavouriteReturningIds(dd.id)
                    .b(task -> {
                        handleNetworkError(task);
                        return task;
                    })
                    .c(task -> {
                        RecipeCache.getInstance().remove(recipe.getId());

                        FileUtils.deleteFile(recipe.getLargeImageUrl(context));
                        FileUtils.deleteFile(recipe.getSmallImageUrl(context));

                        dd.a();

                        EventBus.postEvent("RECIPE_DELETED_FROM_FAVORITES_EVENT", recipe.getId());

                        return task.e();
                    });

        } else {
            return Task.a(new ArrayList<>());
        }
    }

    /**
     * Acts only when task.f() is an IOException. It posts NETWORK_ERROR, zeroes the last-update
     * time and starts a full download, then throws so the following steps get an error. Any other
     * result passes through unchanged.
     */
    private void handleNetworkError(Task<?> task) {
        try {
            if (task.d() && task.f() instanceof IOException) {
                EventBus.postEvent("NETWORK_ERROR");
                NullSharedPreferences.get(context).edit().putLong("LAST_UPDATE_FAVORITES_DATA", 0L).apply();
                downloadFavourites();
                throw new IOException(FavouritesRepository.errorPrefix);
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets the checked IOException leave a lambda that cannot declare it.
            throw sneakyThrow(thrown);
        }
    }

    public void setFavouriteFlags(List<String> recipeIds) {
        checkLoggedIn();

        favouritesService.findByTags(recipeIds)
                .c(recipes -> {
                    solid.d.d.a(recipes.e()).a(recipe -> recipe.updateFavourite(true));
                    SyncStatus.touch(context, "LAST_UPDATE_FAVORITES_DATA");
                    return null;
                });
    }

    /**
     * Steps run in this order: remote map, local selections added, recipe lookup, menus replaced,
     * local recipe data and menu entries cleared, favourite details applied, timestamp touched,
     * files downloaded, flag cleared.
     */
    public void downloadFavourites() {

        resetLastUpdate();

        // While a download is running, this only announces it again.
        if (syncInProgress) {
            EventBus.postEvent("SYNC_IN_PROGRESS", true);
        } else {

            // LinkedHashMap keeps the remote order. The map is filled inside a later step because
            // the lambdas cannot reassign a local.
            final Map<String, Favourite> favouriteMap = new LinkedHashMap<>();

            if (SyncStatus.isExpired(context, "LAST_UPDATE_FAVORITES_DATA", syncInterval)) {

                // Throws before syncInProgress is set, so a logged-out call never sets the flag.
                checkLoggedIn();

                int accountId = new ConfigRepository().getAppSettings().accountId;
                syncInProgress = true;
                EventBus.postEvent("SYNC_IN_PROGRESS", true);
                SyncStatus.setSynced(context, syncInProgress);

                favouritesApi.getFavouritesMap(accountId)
                        .b(task -> {
                            handleNetworkError(task);
                            return task;
                        })
                        .d(partTask -> {
                            favouriteMap.putAll(partTask.e());
                            List<String> recipeIds = new ArrayList<>(favouriteMap.keySet());

                            List<RecipeFavorites> localFavorites = l.a(RecipeFavoritesProperties.recipeId).a(RecipeFavorites.class).c();
                            List<String> selectedFavoritesIds = solid.d.d.a(localFavorites).b(it -> it.recipeKey).a(solid.b.a_2.a());
                            // Locally selected favourites are added to the remote IDs, so an ID
                            // can appear twice.
                            recipeIds.addAll(selectedFavoritesIds);

                            return favouritesService.findByTags(recipeIds);
                        })
                        .d(partTask -> favouritesApi.getTags()
                                .c(tagsTask -> {
                                    // If the recipe lookup ended in an IOException, existing menus
                                    // are kept and the pair carries an empty tag list.
                                    if (partTask.d() && partTask.f() instanceof IOException) {
                                        return new Pair<>(partTask.e(), new ArrayList<>());
                                    } else {
                                        RecipeRepository2.getInstance().deleteAllMenus();
                                        List<RecipeTag> favouriteTags = solid.d.d.a(tagsTask.e()).b(this::convertTag).a(solid.b.a_2.a());
                                        return new Pair<>(partTask.e(), favouriteTags);
                                    }
                                }))
                        .d(partTask -> {
                            clearLocalData(false);
                            RecipeRepository2.getInstance().deleteAllMenuEntries();
                            return applyFavouriteDetails(partTask.e().first, favouriteMap);
                        })
                        .d(partTask -> {
                            SyncStatus.touch(context, "LAST_UPDATE_FAVORITES_DATA");
                            return Task.a((ArrayList) solid.d.d.a(partTask.e())
                                    .b(recipe -> recipeSaver.downloadRecipeFiles(recipe.getUrlFactory(context)))
                                    .a(solid.b.a_2.a()));
                        })
                        .c(partTask -> {
                            EventBus.postEvent("SYNC_IN_PROGRESS", false);
                            syncInProgress = false;
                            return null;
                        });
            }
        }
    }


    /**
     * Adds the tag at the end, or before locationToSort when that is given. All local menus are
     * then rebuilt from the returned list.
     */
    public Task<List<RecipeTag>> loadTagFavourites(String tagName, Integer locationToSort) {

        FavouriteTag tag = new FavouriteTag();
        tag.tagName = tagName;

        return (locationToSort == null
                ? favouritesApi.addTag(tag)
                : favouritesApi.addTagBefore(locationToSort, tag))
                .b(task -> {
                    handleNetworkError(task);
                    return task;
                })
                .c(tagTask -> {
                    RecipeRepository2.getInstance().deleteAllMenus();

                    return (List<RecipeTag>) solid.d.d.a(tagTask.e())
                            .b(this::convertTag).a(solid.b.a_2.a());
                });
    }

    /**
     * Renames remotely, rebuilds all menus and returns the one with the same tagId.
     */
    public Task<RecipeTag> loadFavouriteTag(final RecipeTag tag) {
        return favouritesApi.renameTag(tag.tagId, tag.tagName).c(favouriteTagTask -> {

            RecipeRepository2.getInstance().deleteAllMenus();

            List<RecipeTag> tagList = solid.d.d.a(favouriteTagTask.e())
                    .b(this::convertTag).a(solid.b.a_2.a());

            return solid.d.d.a(tagList).d(it -> it.tagId.equals(tag.tagId)).a().c();
        });
    }

    /**
     * Rebuilds all menus from the list returned after the delete, then yields true.
     */
    public Task<Boolean> deleteFavouriteTag(final RecipeTag recipeTag) {
        return favouritesApi.deleteTag(recipeTag.tagId).c(arrayListTask -> {
            RecipeRepository2.getInstance().deleteAllMenus();
            solid.d.d.a(arrayListTask.e()).b(this::convertTag).a(solid.b.a_2.a());
            return true;
        });
    }

    /**
     * Failures are only logged, and each step runs even after one fails. The recipe's menu entries
     * and cache entry are dropped so applyFavouriteDetails rewrites them from a freshly fetched
     * favourites map.
     */
    public Task<Void> saveFavouriteTags(final Integer recipeId, List<RecipeTag> newTags) {

        ArrayList<Integer> tagIds = solid.d.d.a(newTags).b(tag -> tag.tagId).a(solid.b.a_2.a());

        return favouritesApi.addTagsToFavourite(recipeId, tagIds)
                .b(addTagsTask -> {
                    if (addTagsTask.d())
                        L.d(addTagsTask.f());
                    return favouritesApi.getFavouritesMap(ConfigRepository.getInstance().getAppSettings().accountId);
                })
                .b(getFavMapTask -> {
                    if (getFavMapTask.d())
                        L.d(getFavMapTask.f());

                    RecipeRepository2 repo = RecipeRepository2.getInstance();
                    RecipeDD recipeDD = repo.getRecipeById(recipeId);
                    IRecipe recipe = new RecipeDDProvider(recipeDD, context);
                    repo.deleteMenuEntriesForRecipe(recipeDD.recipeId);
                    RecipeCache.getInstance().remove(recipeDD.recipeId);
                    ArrayList<IRecipe> data = new ArrayList<>();
                    data.add(recipe);

                    return applyFavouriteDetails(data, getFavMapTask.e());
                })
                .a(new Continuation<List<IRecipe>, Void>() {
                    @Override
                    public Void a(Task<List<IRecipe>> task) {
                        if (task.d())
                            L.d(task.f());
                        return null;
                    }
                });
    }

    /**
     * Removes the given tags from the remote favourite, then rebuilds the recipe's menu entries as
     * in saveFavouriteTags.
     */
    public Task<Void> replaceFavouriteTags(final Integer recipeId, List<RecipeTag> newTags) {

        ArrayList<Integer> tagIds = solid.d.d.a(newTags).b(tag -> tag.tagId).a(solid.b.a_2.a());

        return favouritesApi.removeTagsFromFavourite(recipeId, tagIds)
                .b(removeTagsTask -> {
                    if (removeTagsTask.d())
                        L.d(removeTagsTask.f());
                    return favouritesApi.getFavouritesMap(ConfigRepository.getInstance().getAppSettings().accountId);
                })
                .b(getFavMapTask -> {
                    if (getFavMapTask.d())
                        L.d(getFavMapTask.f());

                    RecipeRepository2 repo = RecipeRepository2.getInstance();
                    RecipeDD recipeDD = repo.getRecipeById(recipeId);
                    IRecipe recipe = new RecipeDDProvider(recipeDD, context);
                    repo.deleteMenuEntriesForRecipe(recipeDD.recipeId);
                    RecipeCache.getInstance().remove(recipeDD.recipeId);

                    return applyFavouriteDetails(Arrays.asList(recipe), getFavMapTask.e());
                })
                .a(new Continuation<List<IRecipe>, Void>() {
                    @Override
                    public Void a(Task<List<IRecipe>> task) {
                        if (task.d())
                            L.d(task.f());
                        return null;
                    }
                });
    }

    /**
     * For each recipe, pairs each remote tag reference with the local menu that has the same tagId
     * and with that reference's creation time. It then saves these through saveFavourite. Menus
     * are read again for every recipe.
     */
    private Task<List<IRecipe>> applyFavouriteDetails(List<IRecipe> recipes, final Map<String, Favourite> favourites) {
        return Task.a(new CallableTask<List<IRecipe>, List<IRecipe>>(recipes) {
            @Override
            protected List<IRecipe> process(List<IRecipe> recipes) {
                solid.d.d.a(recipes).c().a(indexed -> {
                    IRecipe r = indexed.b;
                    Favourite f = favourites.get(r.getId());
                    List<TagReference> tagIds = (List<TagReference>) f.tagIds;
                    List<RecipeTag> menus = RecipeRepository2.getInstance().getMenus();
                    List<Pair<RecipeTag, Long>> timesForFavorites = solid.d.d.a(tagIds).b(it -> {
                        RecipeTag menu = solid.d.d.a(menus).d(it2 -> it2.tagId.equals(it.id)).a().c();
                        return new Pair<>(menu, it.createTimestamp.getTime());
                    }).a(solid.b.a_2.a());
                    r.saveFavourite(f, timesForFavorites);
                    // Events go out only for indices 0, 10, 20 and so on, plus the last recipe
                    // below. For example, 25 recipes post events at 0, 10, 20 and 24.
                    if (indexed.a % 10 == 0) {
                        EventBus.postEvent("RECIPE_SAVED_TO_FAVORITES_EVENT", r.getId());
                    }
                });

                SyncStatus.setSynced(context, false);
                if (!recipes.isEmpty()) {
                    EventBus.postEvent("RECIPE_SAVED_TO_FAVORITES_EVENT", recipes.get(recipes.size() - 1).getId());
                }
                return recipes;
            }
        });
    }

    /**
     * Copies id and name into a new RecipeTag.
     */
    private RecipeTag convertTag(FavouriteTag it) {
        RecipeTag recipeTag = new RecipeTag();
        recipeTag.tagId = it.tagId;
        recipeTag.tagName = it.tagName;
        recipeTag.e_();
        return recipeTag;
    }

    private void resetLastUpdate() {
        if (l.b().a(RecipeFavorites.class).f() > 0) {
            NullSharedPreferences.get(context).edit().putLong("LAST_UPDATE_FAVORITES_DATA", 0L).apply();
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
