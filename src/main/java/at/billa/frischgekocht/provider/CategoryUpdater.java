/*
 * Refreshes recipe categories at most once every six hours. When the stored sync time has expired,
 * it loads the category folder pages from the CMS and flattens their children into local
 * categories. It then fetches the category list from the recipe API in the background, builds
 * providers from both sources, saves a catch-all category and posts a UI update event. When the
 * cache is still fresh it only posts that event.
 */
package at.billa.frischgekocht.provider;

import android.content.Context;

import at.billa.frischgekocht.model.IRecipeCategory;
import at.billa.frischgekocht.model.RecipeCategoryProvider;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.service.webservices.app.RecipeApiProvider;
import at.billa.frischgekocht.service.webservices.cms.CmsPageService;
import at.billa.frischgekocht.service.webservices.general.CallableTask;
import at.billa.frischgekocht.service.webservices.general.SyncStatus;
import at.service.rewe.appapi.model.RecipeCategory;
import at.service.rewe.cms.model.Child;
import at.service.rewe.cms.model.Page;
import at.service.rewe.cms.model.PaginatedPages;

import bolts.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

import retrofit2.Response;

import solid.functions.Action1;
import solid.stream.Stream;

public class CategoryUpdater {

    /**
     * Six hours in milliseconds, 6 × 3,600,000 = 21,600,000, used by SyncStatus.isExpired as the
     * maximum age of the last update.
     */
    private static final long CACHE_DURATION = TimeUnit.MILLISECONDS.convert(6, TimeUnit.HOURS);

    private Context context;
    private CmsPageService cmsService;
    private RecipeApiProvider.IRecipesApi api;

    public CategoryUpdater(Context context) {
        this.context = context;
        this.cmsService = new CmsPageService();
        api = RecipeApiProvider.create(context);
    }

    /**
     * The returned task is already complete when handed back and does not wait for the CMS fetch
     * or the save, so callers learn of new data only through the UI event.
     */
    public Task<Void> updateCategories() {

        // check ob der cache abgelaufen ist
        if (SyncStatus.isExpired(context, "LAST_UPDATE_RECIPES_CATEGORIES", CACHE_DURATION)) {

            cmsService.fetchPages(FGPropertieLoader.getInstance(context).getRecipesCategoryFolderId())
                    .onSuccess(task -> {

                        PaginatedPages pages = task.getResult();
                        List<IRecipeCategory> categories = new ArrayList<>();
                        if (pages != null && pages.pages != null && !pages.pages.isEmpty()) {

                            // Stored categories are cleared only when the CMS returned at least
                            // one page. With no pages the old rows stay, and saveCategories still
                            // runs with an empty list.
                            at.billa.frischgekocht.db.RecipeRepository.create().clearCategories();

                            Stream.stream(pages.pages).forEach((Action1<Page>) p -> {
                                // Each child of every page becomes one category holding its id,
                                // its name and the id of its first image as a string, or an empty
                                // string when it has no images.
                                Stream.stream(p.children).forEach ((Action1<Child>) c ->
                                    categories.add(
                                            new RecipeCategoryProvider(
                                                    c.categoryId,
                                                    c.name,
                                                    c.images.isEmpty() ? "" : String.valueOf(c.images.get(0).id)
                                            )
                                    )
                                );

                            });
                        }

                        saveCategories(categories);

                        return new ArrayList<>();
                    });

        } else {
            EventBus.postEvent("UPDATE_RECIPES_CATEGORIES_UI");
        }
        return Task.forResult((Void) null);
    }

    private void saveCategories(List<IRecipeCategory> categories) {
        // The CMS categories are passed in as input, so each API category can be combined with
        // them in the RecipeCategoryProvider constructor.
        Task.callInBackground(new CallableTask<List<RecipeCategoryProvider>, List<IRecipeCategory>>(categories) {
            @Override
            protected List<RecipeCategoryProvider> process(List<IRecipeCategory> input) {
                try {
                    Response<List<RecipeCategory>> response = api.getCategories();
                    if (response.isSuccessful()) {
                        return Stream.stream(response.body())
                                .map(recipeCategory -> new RecipeCategoryProvider(recipeCategory, input))
                                .collect(solid.collectors.ToArrayList.toArrayList());
                    } else {
                        // A non-success response becomes an IOException carrying the error body,
                        // which the catch below logs like any other failure.
                        throw new IOException(response.errorBody().string());
                    }
                } catch (Exception e) {

                    L.e(e);
                    return null; // marks a failed fetch
                }
            }
        })
                .onSuccess(task -> {
                    // The catch-all category with code BI-ALL is created and saved on every run,
                    // whether or not the API fetch gave a result.
                    RecipeCategoryProvider categoryAll = new RecipeCategoryProvider("BI-ALL", "Alle", "");
                    categoryAll.getCategory().code = "BI-ALL";
                    categoryAll.getCategory().save();

                    // The timestamp is touched only after a successful category fetch, so a failed
                    // fetch is retried on the next run.
                    if (task.getResult() != null) {
                        SyncStatus.touch(context, "LAST_UPDATE_RECIPES_CATEGORIES");
                    }
                    // The event is posted after both outcomes, so the UI reloads even when only
                    // the catch-all category was saved.
                    EventBus.postEvent("UPDATE_RECIPES_CATEGORIES_UI");
                    return null;
                });
    }

}
