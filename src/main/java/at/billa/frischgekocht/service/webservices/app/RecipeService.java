package at.billa.frischgekocht.service.webservices.app;

import android.content.Context;

import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.service.webservices.ultis.ListPartition;
import at.service.rewe.appapi.model.Recipe;
import at.service.rewe.appapi.model.RecipeCategory;
import at.service.rewe.appapi.model.RecipeFilter;
import at.service.rewe.appapi.model.RecipeFilterSearchTermAreas;
import at.service.rewe.appapi.model.RecipeSearchResponse;

import bolts.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.droidparts.util.L;

import retrofit2.Response;

/**
 * Runs the recipe calls of {@link RecipeApiProvider} inside bolts Tasks on the background executor. An
 * unsuccessful response becomes an IOException whose message starts with errorPrefix. Paged lookups ask
 * for PAGE_SIZE compact recipes from the given item offset.
 */
public class RecipeService {
    public static String errorPrefix = "RECIPE_SERVICE_ERROR";

    /** Results per page, matching the 30 items per page the recipe lists page through. */
    private static final int PAGE_SIZE = 30;

    private RecipeApiProvider.IRecipesApi api;
    private Context context;

    public RecipeService(Context context) {
        this.context = context.getApplicationContext();
        this.api = RecipeApiProvider.create(context);
    }

    public Task<Recipe> getRecipeById(String id) {
        return Task.callInBackground(() -> checked(api.getRecipeById(id)));
    }

    public Task<RecipeSearchResponse> searchRecipesWithFilter(RecipeFilter filter) {
        return Task.callInBackground(() -> checked(api.searchRecipes(filter)));
    }

    /**
     * Suggestions for the quick search: recipes whose name matches the text.
     */
    public Task<List<Recipe>> searchRecipes(String text) {
        RecipeFilter filter = newPageFilter(0);
        filter.searchTerm = text;
        filter.searchTermAreas = new RecipeFilterSearchTermAreas();
        filter.searchTermAreas.name = true;

        return searchRecipesWithFilter(filter).onSuccess(task -> task.getResult().recipes);
    }

    /**
     * The recipes of one category, newest first. The callers pass the category id.
     */
    public Task<List<Recipe>> getLatestRecipes(String categoryId, int offset) {
        RecipeFilter filter = newPageFilter(offset);
        filter.categoryIds = Collections.singletonList(categoryId);
        filter.sortField = RecipeFilter.SortFieldEnum.DATE;
        filter.sortDirection = RecipeFilter.SortDirectionEnum.DESCENDING;

        return searchRecipesWithFilter(filter).onSuccess(task -> task.getResult().recipes);
    }

    /**
     * Recipes whose ingredients match the given ingredient names (joined with spaces into one search term).
     */
    public Task<RecipeSearchResponse> searchRecipesByIngredients(List<String> ingredients, int offset) {
        RecipeFilter filter = newPageFilter(offset);
        filter.searchTerm = join(ingredients, " ");
        filter.searchTermAreas = new RecipeFilterSearchTermAreas();
        filter.searchTermAreas.ingredients = true;

        return searchRecipesWithFilter(filter);
    }

    public Task<List<Recipe>> getRecipesByIngredients(List<String> ingredients, int offset) {
        return searchRecipesByIngredients(ingredients, offset).onSuccess(task -> task.getResult().recipes);
    }

    /**
     * One page of recipes from the given categories, in random order. No categories give an empty list
     * without a request.
     */
    public Task<List<Recipe>> getRandomRecipesForCategories(List<RecipeCategory> categories) {
        if (categories == null || categories.isEmpty()) {
            return Task.forResult(new ArrayList<>());
        }

        List<String> categoryIds = new ArrayList<>();
        for (RecipeCategory category : categories) {
            categoryIds.add(category.categoryId);
        }

        RecipeFilter filter = newPageFilter(0);
        filter.categoryIds = categoryIds;

        return searchRecipesWithFilter(filter).onSuccess(task -> {
            List<Recipe> recipes = new ArrayList<>(task.getResult().recipes);
            Collections.shuffle(recipes);
            return recipes;
        });
    }

    /**
     * Loads the recipes of the given ids in batches of the configured maximum batch size, one request after
     * the other, and joins them into one response; totalCount is the number of recipes received.
     */
    public Task<RecipeSearchResponse> searchRecipesBatched(List<String> recipeIds) {
        final int batchSize = FGPropertieLoader.getInstance(context).getMaxRecipeBatchSize();

        return Task.callInBackground(() -> {
            RecipeSearchResponse result = new RecipeSearchResponse();
            if (recipeIds != null && !recipeIds.isEmpty()) {
                for (List<String> batch : ListPartition.partition(recipeIds, batchSize)) {
                    RecipeSearchResponse part = checked(api.getRecipesByIds(batch));
                    if (part != null && part.recipes != null) {
                        result.recipes.addAll(part.recipes);
                    }
                }
            }
            result.numberOfHits = result.recipes.size();
            result.totalCount = result.recipes.size();
            return result;
        });
    }

    private RecipeFilter newPageFilter(int offset) {
        RecipeFilter filter = new RecipeFilter();
        filter.limit = PAGE_SIZE;
        filter.offset = offset;
        filter.compact = true;
        return filter;
    }

    private static <T> T checked(Response<T> response) throws IOException {
        if (response != null && !response.isSuccessful()) {
            L.e(response.errorBody());
            throw new IOException(errorPrefix + " " + response.code());
        }

        return response != null ? response.body() : null;
    }

    private static String join(List<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
