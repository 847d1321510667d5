/*
 * Runs the favorites and shopping migrations in parallel, then aligns favourite flags with the
 * login state and starts a background import of the bundled glossary, category and topic data.
 * runMigrations blocks until both migration tasks finish, so the favourites it reads include those
 * FavoritesMigration just wrote. The asset imports then run one after another on a single
 * background thread, and each one skips itself when its data already exists. Task failures and
 * asset errors are printed or logged rather than thrown.
 */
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
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okio.BufferedSource;
import okio.Okio;

import org.droidparts.util.L;

import solid.functions.Action1;
import solid.stream.Stream;

public class MigrationManager {

    private LoginManager settings;
    private Context context;
    private FavouritesSynchronizer importer;
    private List<Callable<Void>> tasks;

    public MigrationManager(Context context) {
        this.context = context;
        settings = LoginManager.getInstance();
        importer = new FavouritesSynchronizer(context);
        // Double-brace initialisation creates an anonymous ArrayList subclass that holds one task
        // per migration.
        this.tasks = new ArrayList<Callable<Void>>() {{
            add(new FavoritesMigration(context));
            add(new ShoppingMigration(context));
        }};
    }

    public void runMigrations() {

        // One thread per task, so both migrations start at once.
        ExecutorService executor = Executors.newFixedThreadPool(tasks.size());

        try {

            // invokeAll blocks until every task has completed, so get only reports each outcome. A
            // failed migration is printed and does not stop the other one or the steps below.
            Stream.stream(executor.invokeAll(tasks)).forEach((Action1<Future<Void>>) (Future<Void> future) -> {

                try {

                    future.get();
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }

            });

            // When logged in, the keys of all local favourites, migrated ones such as BI-42
            // included, go to the synchroniser; otherwise local data is cleared.
            if (settings.isLoggedIn(context)) {
                List<String> recipeFavorites = Stream.stream(SQLite.select(new IProperty[0]).from(RecipeFavorites.class).queryList())
                        .map(favorites -> favorites.recipeKey)
                        .collect(solid.collectors.ToArrayList.toArrayList());

                importer.setFavouriteFlags(recipeFavorites);

            } else {
                importer.clearLocalData(true);
            }
            // Called only after the migrations, and returns at once. An InterruptedException from
            // invokeAll skips both the favourites step and the imports.
            runAsyncImports();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Runs even after an interruption; by this point all tasks have completed.
            executor.shutdown();
        }
    }

    private void runAsyncImports() {
        // A single thread runs glossary, categories and topics in that order. shutdown lets the
        // queued job finish and then ends the thread.
        ExecutorService importExecutor = Executors.newSingleThreadExecutor();
        importExecutor.execute(() -> {
            importGlossary();
            importCategories();
            importTopics();
        });
        importExecutor.shutdown();
    }

    private void importTopics() {
        // Skipped when any topic is stored, so the bundled file only seeds an empty table.
        if (RecipeRepository.create().hasTopics()) {
//topics exist
            return;
        }

        BufferedSource source = null;
        try {

            // The whole asset is read into memory as UTF-8 before Gson parses it.
            source = Okio.buffer(Okio.source(context.getAssets().open("topics.json")));
            String json = source.readUtf8();

            Gson gson = new Gson();
            RecipeTopic[] topics = gson.fromJson(json, RecipeTopic[].class);
            TopicUpdater topicUpdater = new TopicUpdater(context);
            // An exception on one topic stops the remaining topics and is logged below.
            Stream.of(topics).forEach((Action1<RecipeTopic>) (RecipeTopic topic) -> {
                topicUpdater.convertTopic(topic);
            });

        } catch (Exception ex) {
            L.e(ex);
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

            source = Okio.buffer(Okio.source(context.getAssets().open("categories.json")));

            String json = source.readUtf8();

            Gson gson = new Gson();
            RecipeCategory[] categories = gson.fromJson(json, RecipeCategory[].class);

            Stream.of(categories).forEach((Action1<RecipeCategory>) (RecipeCategory category) -> {
                new RecipeCategoryProvider(category, null);
            });

        } catch (Exception ex) {
            L.e(ex);
        } finally {
            AndroidUtils.closeQuietly(source);
        }
    }

    private void importGlossary() {
        // The cookbook repository's entries serve as the sign that the glossary is loaded.
        if (RepositoryFactory.createCookbookRepository().hasEntries()) {
//glossary already exists
            return;
        }
        BufferedSource source = null;
        try {

            source = Okio.buffer(Okio.source(context.getAssets().open("glossar.json")));
            String json = source.readUtf8();

            Gson gson = new Gson();
            PaginatedPages paginatedPages = gson.fromJson(json, PaginatedPages.class);

            GlossaryUpdater glossaryUpdater = new GlossaryUpdater(context);
            // If the asset parses to null, this dereference throws and is logged like any other
            // error.
            glossaryUpdater.toGlossaryEntries(paginatedPages.pages);

        } catch (Exception ex) {
            L.e(ex);
        } finally {
            AndroidUtils.closeQuietly(source);
        }
    }
}
