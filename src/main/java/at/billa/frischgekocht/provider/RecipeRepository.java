/*
 * Supplies recipes from three sources: remote searches through RecipeService, ratings through
 * RatingService, and the local database. Every remote list lookup ends in one of two shared
 * continuations, which fetch ratings for the returned recipes and wrap each recipe with its rating
 * in a RecipeProvider. Single recipes are looked up in an instance field, then the shared
 * RecipeCache, then the database, and only then the network, and they are cached once loaded.
 * Local lookups wrap database rows in RecipeDDProvider.
 */
package at.billa.frischgekocht.provider;

import android.content.Context;
import android.support.v4.util.Pair;

import at.billa.frischgekocht.db.models.recipe.RecipeDD;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.model.RecipeDDProvider;
import at.billa.frischgekocht.model.RecipeProvider;
import at.billa.frischgekocht.model.SearchFilter;
import at.billa.frischgekocht.service.webservices.app.RatingService;
import at.billa.frischgekocht.service.webservices.app.RecipeService;
import at.billa.frischgekocht.utils.RecipeCache;
import at.service.rewe.appapi.model.RatingResult;
import at.service.rewe.appapi.model.Recipe;
import at.service.rewe.appapi.model.RecipeCategory;
import at.service.rewe.appapi.model.RecipeFilter;
import at.service.rewe.appapi.model.RecipeSearchResponse;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.droidparts.util.L;

import solid.stream.Stream;

public class RecipeRepository {

    private RecipeService recipeService;
    private RatingService recipeDetailService;
    private Context context;
    /**
     * Last recipe handed out by getRecipe on this instance. It is checked first, and only when the
     * requested id matches.
     */
    private IRecipe cachedRecipe;
    private at.billa.frischgekocht.db.RecipeRepository database;

    /**
     * The list lookups share this step. A null or empty result gives an empty list without calling
     * the rating service. When ratingTask.isFaulted() holds, getError() is logged and an empty map
     * is used, so every recipe gets a null rating instead of the list being dropped.
     */
    private Continuation<List<Recipe>, Task<List<IRecipe>>> toRecipeList = task -> {
        if (task.isFaulted()) {
            // A failed search passes on its own error, so the caller sees the search failure
            // rather than an empty list.
            return Task.forError(task.getError());
        }
        List<Recipe> recipes = task.getResult();
        if (recipes == null || recipes.size() == 0) {
            return Task.forResult(new ArrayList<>());
        }
        return recipeDetailService.getRatingsForRecipes(recipes).continueWith(ratingTask -> {
            Map<String, RatingResult> ratings;
            if (ratingTask.isFaulted()) {
                L.e(ratingTask.getError());
                ratings = new HashMap<>();
            } else {
                ratings = ratingTask.getResult();
            }
            return Stream.stream(recipes).map(recipe -> (IRecipe) new RecipeProvider(recipe, ratings.get(recipe.recipeId), context)).collect(solid.collectors.ToArrayList.toArrayList());
        });
    };

    /**
     * Does the same steps as toRecipeList for a paged search and pairs the list with the server's
     * totalCount. An empty page gives an empty list and zero, not the server's count.
     */
    private Continuation<RecipeSearchResponse, Task<Pair<List<IRecipe>, Integer>>> toSearchResult = task -> {
        List<Recipe> recipes = task.getResult().recipes;
        if (recipes == null || recipes.size() == 0) {
            return Task.forResult(new Pair<>(new ArrayList<>(), 0));
        }
        return recipeDetailService.getRatingsForRecipes(recipes).continueWith(ratingTask -> {
            Map<String, RatingResult> ratings;
            if (ratingTask.isFaulted()) {
                L.e(ratingTask.getError());
                ratings = new HashMap<>();
            } else {
                ratings = ratingTask.getResult();
            }
            // ratings.get returns null for any recipe the rating service left out, so that recipe
            // gets a null rating.
            return new Pair<>(Stream.stream(recipes).map(recipe -> (IRecipe) new RecipeProvider(recipe, ratings.get(recipe.recipeId), context)).collect(solid.collectors.ToArrayList.toArrayList()), task.getResult().totalCount);
        });
    };

    public RecipeRepository(Context context) {
        // Only the application context is kept, so holding this repository does not keep an
        // activity alive.
        this.context = context.getApplicationContext();
        recipeService = new RecipeService(context);
        recipeDetailService = new RatingService(context);
        database = at.billa.frischgekocht.db.RecipeRepository.create();
    }

    /**
     * liefert einen Task mit einer Liste von Rezepten zurück. Die Rezepte sind angereichert mit dem Review.
     *
     * @param categories Kategorien nach denen gesucht werden soll
     * @return Task mit Liste an Rezepten
     */
    public Task<List<IRecipe>> findByCategories(List<RecipeCategory> categories) {
        return recipeService.getRandomRecipesForCategories(categories)
                .continueWithTask(toRecipeList);
    }

    public Task<List<IRecipe>> findByIngredients(List<String> ingredients, int amount){
        return recipeService.getRecipesByIngredients(ingredients, amount)
                .continueWithTask(toRecipeList);
    }

    public Task<List<IRecipe>> findByTags(List<String> tags) {
        // The search response is reduced to its recipe list before the shared step. A failure in
        // the search or in this reduction reaches toRecipeList as a faulted task.
        return recipeService.searchRecipesBatched(tags)
                .continueWith(task -> task.getResult().recipes)
                .continueWithTask(toRecipeList);
    }

    public Task<Pair<List<IRecipe>, Integer>> search(SearchFilter filter, int offset) {

        // Categories and topics are reduced to their id strings, which is the form RecipeFilter
        // takes.
        List<String> categoryIds = Stream.stream(filter.categories).map(recipeCategory -> recipeCategory.categoryId).collect(solid.collectors.ToArrayList.toArrayList());
        List<String> topicIds = Stream.stream(filter.topics).map(topic -> topic.topicId).collect(solid.collectors.ToArrayList.toArrayList());

        RecipeFilter recipeFilter = new RecipeFilter();
        // A negative maxResults leaves maxPreparationTime as RecipeFilter set it. Zero or more is
        // copied into it.
        if (filter.maxResults >= 0) {
            recipeFilter.maxPreparationTime = filter.maxResults;
        }
        recipeFilter.sortField = filter.sortField;
        recipeFilter.sortDirection = filter.sortDirection;
        recipeFilter.searchTerm = filter.query;
        recipeFilter.categoryIds = categoryIds;
        recipeFilter.topicIds = topicIds;
        // Each call asks for one page of 30 compact results starting at offset. For example,
        // offset 60 asks for the third page.
        recipeFilter.limit = 30;
        recipeFilter.offset = offset;
        recipeFilter.compact = true;

        return recipeService.searchRecipesWithFilter(recipeFilter)
                .continueWithTask(toSearchResult);
    }

    public Task<List<IRecipe>> searchByText(String text, int offset) {
        return recipeService.getLatestRecipes(text, offset)
                .continueWithTask(toRecipeList);
    }

    public List<IRecipe> getLocalRecipes(List<String> ids, Boolean sortedByLike) {

        List<RecipeDD> dbResults;
        // Null or empty ids return every stored recipe. Otherwise a null sortedByLike looks the
        // ids up without ordering, and true or false is passed on as the ordering flag.
        if (ids == null || ids.isEmpty()) {
            dbResults = database.getAllRecipes();
        } else {
            if (sortedByLike == null) {
                dbResults = database.getRecipesByIds(ids);
            } else {
                dbResults = database.getRecipesByIdsOrdered(ids, sortedByLike);
            }
        }

        return Stream.stream(dbResults)
                .map(rec -> (IRecipe) new RecipeDDProvider(rec, context))
                .collect(solid.collectors.ToArrayList.toArrayList());

    }

    /**
     * liefert ein Rezept zurück, angereichert mit der {@link at.service.rewe.appapi.model.RatingResult}.
     *
     * @param id Id des Rezeptes
     * @return Task mit einem Rezept
     */
    public Task<IRecipe> getRecipe(final String id) {

        // ein bereits geladenes rezept dieser instanz wird nur für dieselbe id zurückgegeben
        if (cachedRecipe != null && id.equals(cachedRecipe.getId())) {
            return Task.forResult(cachedRecipe);
        }

        // The shared cache is tried next. Assigning its result replaces the instance field even on
        // a miss, leaving it null until a later step fills it.
        cachedRecipe = RecipeCache.getInstance().get(id);
        if (cachedRecipe != null) {
            return Task.forResult(cachedRecipe);
        }

        // The completion source gives the database path and the network path the same kind of
        // task. The database path completes it at once.
        final TaskCompletionSource<IRecipe> completionSource = new TaskCompletionSource<>();

        RecipeDD dbRecipe = findLocalRecipe(id);
        if (dbRecipe != null) {
            cachedRecipe = new RecipeDDProvider(dbRecipe, context);
            // A database hit is also put into the shared cache, so other instances find it without
            // reading the database.
            RecipeCache.getInstance().put(id, cachedRecipe);
            completionSource.setResult(cachedRecipe);
        } else {
            Task<RatingResult> ratingTask = recipeDetailService.fetchRating(id);
            final Task<Recipe> recipeTask = recipeService.getRecipeById(id);

            // The rating and recipe requests start together, and whenAll waits for both. If either
            // fails, the combined task is faulted, and its error is logged and set on the returned
            // task.
            Task.whenAll(Arrays.asList(recipeTask, ratingTask))
                    .continueWith(task -> {
                        if (task.isFaulted()) {
                            L.e(task.getError());
                            completionSource.setError(task.getError());
                        } else {
                            // The recipe is cached only here, once both results are in. When
                            // ratingTask.isFaulted() holds, nothing is cached, so a later call tries
                            // the network again.
                            cachedRecipe = new RecipeProvider(recipeTask.getResult(), ratingTask.getResult(), context);
                            RecipeCache.getInstance().put(id, cachedRecipe);
                            completionSource.setResult(cachedRecipe);
                        }
                        return null;
                    });
        }

        return completionSource.getTask();

    }

    private RecipeDD findLocalRecipe(String id) {
        return database.getRecipeById(id);
    }
}
