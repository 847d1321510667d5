/*
 * DBFlow definition of the "RecipeDD" database. The constructor registers the saved-recipe model
 * adapters and the container adapters for RecipeDD and its ingredient lines. It also records the
 * migration that DBFlow runs when an installed database is below VERSION.
 */
package at.billa.frischgekocht.db;

import at.billa.frischgekocht.db.models.recipe.RecipeDD;
import at.billa.frischgekocht.db.models.recipe.RecipeDDAdapter;
import at.billa.frischgekocht.db.models.recipe.RecipeIngredientLineDD;
import at.billa.frischgekocht.db.models.recipe.RecipeIngredientArticleAdapter;
import at.billa.frischgekocht.db.models.recipe.RecipeIngredientLineAdapter;
import at.billa.frischgekocht.db.models.recipe.RecipeIngredientLineContainerAdapter;
import at.billa.frischgekocht.db.models.recipe.RecipeModelAdapter;
import at.billa.frischgekocht.db.models.recipe.RecipeStepAdapter;
import at.billa.frischgekocht.db.models.recipe.RecipeTagAdapter;
import at.billa.frischgekocht.db.models.recipe.RecipeTagRecipeDDAdapter;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved recipes (favourites) with their ingredient lines and articles, steps, categories and
 * tags. Kept apart from AppDatabase because both hold a table `RecipeCategory`: here the
 * categories of a saved recipe (RecipeCategoryDD), there the browse categories (RecipeCategory).
 * Version 2 added Recipe.favouriteCreateTime.
 */
public class RecipeDDDatabase extends DatabaseDefinition {

    public static final String NAME = "RecipeDD";

    /**
     * When raised, the new version needs its own entry in the migrations map built in the
     * constructor.
     */
    public static final int VERSION = 2;

    public RecipeDDDatabase(DatabaseHolder holder) {
        addModelAdapter(new RecipeModelAdapter(holder, this), holder);
        addModelAdapter(new RecipeIngredientLineAdapter(holder, this), holder);
        addModelAdapter(new RecipeIngredientArticleAdapter(holder, this), holder);
        addModelAdapter(new RecipeStepAdapter(holder, this), holder);
        // This is fully qualified to tell it apart from the browse-category adapter of the same
        // name that AppDatabase registers.
        addModelAdapter(new at.billa.frischgekocht.db.models.recipe.RecipeCategoryAdapter(holder, this), holder);
        addModelAdapter(new RecipeTagAdapter(holder, this), holder);
        addModelAdapter(new RecipeTagRecipeDDAdapter(holder, this), holder);

        // The containers are put into the map keyed by model class, so the RecipeDD class and the
        // RecipeIngredientLineDD class each resolve to exactly one container adapter.
        modelContainerAdapters.put(RecipeDD.class, new RecipeDDAdapter(holder, this));
        modelContainerAdapters.put(RecipeIngredientLineDD.class, new RecipeIngredientLineContainerAdapter(holder, this));

        // DBFlow keys migrations by the version they upgrade to. The list under 2 runs when a
        // version 1 database is opened, adding the favourite create time to the RecipeDD table.
        List<Migration> version2 = new ArrayList<>();
        version2.add(new FavouriteCreateTimeMigration(RecipeDD.class));
        migrations.put(2, version2);
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }
}
