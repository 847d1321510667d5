package at.billa.frischgekocht.db.migrations;

import android.content.Context;

import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.models.RecipeFavorites;
import at.billa.frischgekocht.importer.FavouritesSynchronizer;
import at.billa.frischgekocht.importer.GlossaryUpdater;
import at.billa.frischgekocht.model.RecipeCategoryProvider;
import at.billa.frischgekocht.provider.TopicUpdater;
import at.billa.frischgekocht.utils.AndroidUtils;
import at.billa.frischgekocht.utils.LoginManager;
import at.service.rewe.appapi.model.RecipeCategory;
import at.service.rewe.appapi.model.RecipeTopic;
import at.service.rewe.cms.model.PaginatedPages;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.l;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okio.BufferedSource;
import okio.i;

import org.droidparts.util.L;

import solid.d.d;

/**
 * Runs the one-time migrations, then sets favourite flags according to the login state, and fills
 * topics, categories and glossary from bundled assets when they are missing.
 */
public class MigrationManager {

    private LoginManager settings;
    private Context context;
    private FavouritesSynchronizer importer;
    private List<Callable<Void>> tasks;

    public MigrationManager(Context context) {
        this.context = context;
        settings = LoginManager.getInstance();
        importer = new FavouritesSynchronizer(context);
        // Both migrations run in parallel, so neither may depend on the other's results.
        this.tasks = new ArrayList<Callable<Void>>() {{
            add(new FavoritesMigration(context));
            add(new ShoppingMigration(context));
        }};
    }

    public void runMigrations() {

        // The pool has one thread per task, so every migration starts at once.
        ExecutorService executor = Executors.newFixedThreadPool(tasks.size());

        try {

            // invokeAll blocks until all tasks are done; each failure is logged on its own, so one
            // failing migration does not stop the others or the steps below.
            d.a(executor.invokeAll(tasks)).a((Future<Void> future) -> {

                try {

                    future.get();
                } catch (InterruptedException | ExecutionException e) {
                    com.google.a.a.a.a.a.a_2.a(e);
                }

            });

            // Runs after the migrations so copied favourites are included: logged-in users get
            // flags for all stored favourite keys, otherwise local data is cleared.
            if (settings.isLoggedIn(context)) {
                List<String> recipeFavorites = d.a(l.a(new IProperty[0]).a(RecipeFavorites.class).c())
                        .b(favorites -> favorites.recipeKey)
                        .a(solid.b.a_2.a());

                importer.setFavouriteFlags(recipeFavorites);

            } else {
                importer.clearLocalData(true);
            }
            // Asset imports run on a separate thread in the order glossary, categories, topics;
            // this method returns without waiting for them.
            runAsyncImports();
        } catch (InterruptedException e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    private void runAsyncImports() {
        Executors.newSingleThreadExecutor().execute(() -> {
            importGlossary();
            importCategories();
            importTopics();
        });
    }

    private void importTopics() {
        // Each import is skipped when its data already exists, so later starts do not import
        // twice; a read or parse error is only logged.
        if (RecipeRepository.create().hasTopics()) {
//topics exist
            return;
        }

        BufferedSource source = null;
        try {

            source = i.a(i.a(context.getAssets().open("topics.json")));
            String json = source.r();

            Gson gson = new Gson();
            RecipeTopic[] topics = gson.fromJson(json, RecipeTopic[].class);
            TopicUpdater topicUpdater = new TopicUpdater(context);
            d.a(topics).a((RecipeTopic topic) -> {
                topicUpdater.convertTopic(topic);
            });

        } catch (Exception ex) {
            L.d(ex);
        } finally {
            AndroidUtils.closeQuietly(source);
        }
    }

    private void importCategories() {
        if (RecipeRepository.create().hasCategories()) {
//categories already exists
            return;
        }
        BufferedSource source = null;
        try {

            source = i.a(i.a(context.getAssets().open("categories.json")));

            String json = source.r();

            Gson gson = new Gson();
            RecipeCategory[] categories = gson.fromJson(json, RecipeCategory[].class);

            d.a(categories).a((RecipeCategory category) -> {
                new RecipeCategoryProvider(category, null);
            });

        } catch (Exception ex) {
            L.d(ex);
        } finally {
            AndroidUtils.closeQuietly(source);
        }
    }

    private void importGlossary() {
        if (RepositoryFactory.createCookbookRepository().hasGlossary()) {
//glossary already exists
            return;
        }
        BufferedSource source = null;
        try {

            source = i.a(i.a(context.getAssets().open("glossar.json")));
            String json = source.r();

            Gson gson = new Gson();
            PaginatedPages paginatedPages = gson.fromJson(json, PaginatedPages.class);

            GlossaryUpdater glossaryUpdater = new GlossaryUpdater(context);
            glossaryUpdater.toGlossaryEntries(paginatedPages.pages);

        } catch (Exception ex) {
            L.d(ex);
        } finally {
            AndroidUtils.closeQuietly(source);
        }
    }
}
