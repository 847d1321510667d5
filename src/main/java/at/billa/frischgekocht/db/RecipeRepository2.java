package at.billa.frischgekocht.db;

import android.content.Context;

import at.billa.frischgekocht.db.models.recipe.RecipeDD;
import at.billa.frischgekocht.db.models.recipe.RecipeDDProperties;
import at.billa.frischgekocht.db.models.recipe.RecipeTag;
import at.billa.frischgekocht.db.models.recipe.RecipeTagProperties;
import at.billa.frischgekocht.db.models.recipe.RecipeTagRecipeDD;
import at.billa.frischgekocht.db.models.recipe.RecipeTagRecipeDDProperties;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.model.RecipeDDProvider;

import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

public class RecipeRepository2 {

    /**
     * Each call returns a new instance. The class holds no fields, so any instance behaves the
     * same.
     */
    public static RecipeRepository2 getInstance() {
        return new RecipeRepository2();
    }

    public List<RecipeTag> getMenus() {
        return SQLite.a(new IProperty[0])
                .a(RecipeTag.class)
                .a(RecipeTagProperties.indexProperty, true)
                .c();
    }

    /**
     * Picks a single recipe linked to the menu through the link table, ordered by link time.
     * Returns null when the menu has no linked recipe.
     */
    public IRecipe getRecipeOfMenu(RecipeTag menu, Context context) {
        // The join matches the link row's recipeDDId against the recipe's recipeId, not its
        // numeric id, which is the value addRecipeToMenu stores.
        RecipeDD recipeDD = SQLite.a(new IProperty[0]).a(RecipeDD.class)
                .a(RecipeTagRecipeDD.class, Join.JoinType.INNER)
                .a(RecipeTagRecipeDDProperties.recipeDDIdProperty.d().a(RecipeDDProperties.recipeIdProperty.d()))
                .a(RecipeTagRecipeDDProperties.recipeTagIdProperty.b(menu.tagId))
                .a(RecipeTagRecipeDDProperties.timeProperty, true)
                .d();
        if (recipeDD != null) {
            return new RecipeDDProvider(recipeDD, context);
        } else {
            return null;
        }
    }

    /**
     * Collects recipeId strings in query order. Favourites and non-favourites use opposite
     * settings on the favourite-time ordering.
     */
    public ArrayList<String> getRecipeIds(boolean favourite) {
        int limit;
        if (favourite) {
            // no limit on favourites
            limit = -1;
        } else {
            // Non-favourite lookups pass 15 where favourites pass -1.
            limit = 15;
        }
        List<RecipeDD> recipies;
        recipies = SQLite.a(new IProperty[0]).a(RecipeDD.class)
                .a(RecipeDDProperties.favouriteCreateTimeProperty, favourite)
                .a(limit)
                .c();
        ArrayList<String> ids = new ArrayList<>();
        solid.d.d.a(recipies).a(recipeDD -> {
            ids.add(recipeDD.recipeId);
        });
        return ids;
    }

    /**
     * Returns the recipeIds linked to the menu, ordered by link time in the opposite direction to
     * getRecipeOfMenu. An empty list means nothing is linked.
     */
    public ArrayList<String> getRecipeIdsForMenu(RecipeTag menu) {
        List<RecipeDD> recipies;
        recipies = SQLite.a(new IProperty[0]).a(RecipeDD.class)
                .a(RecipeTagRecipeDD.class, Join.JoinType.INNER)
                .a(RecipeTagRecipeDDProperties.recipeDDIdProperty.d().a(RecipeDDProperties.recipeIdProperty.d()))
                .a(RecipeTag.class, Join.JoinType.INNER)
                .a(RecipeTagProperties.tagIdProperty.d().a(RecipeTagRecipeDDProperties.recipeTagIdProperty.d()))
                .a(RecipeTagRecipeDDProperties.recipeTagIdProperty.d().b(menu.tagId))
                .a(RecipeTagRecipeDDProperties.timeProperty, false)
                .c();
        return solid.d.d.a(recipies)
                .b(row -> row.recipeId)
                .a(solid.b.a_2.a());
    }

    public IRecipe getFirstNonFavorite(Context context) {
        RecipeDD recipeDD = SQLite.a(new IProperty[0]).a(RecipeDD.class)
                .a(RecipeDDProperties.favouriteCreateTimeProperty, false)
                .d();
        if (recipeDD != null) {
            return new RecipeDDProvider(recipeDD, context);
        } else {
            return null;
        }
    }

    public IRecipe getFirstFavorite(Context context) {
        RecipeDD recipeDD = SQLite.a(new IProperty[0]).a(RecipeDD.class)
                .a(RecipeDDProperties.favouriteCreateTimeProperty, true)
                .d();
        if (recipeDD != null) {
            return new RecipeDDProvider(recipeDD, context);
        } else {
            return null;
        }
    }

    /**
     * Same query as getRecipeIdsForMenu, but keyed by a raw menu id and wrapping each row for
     * display.
     */
    public List<IRecipe> getRecipesForMenu(Integer menuId, final Context ctx) {
        List<RecipeDD> recipes = SQLite.a(new IProperty[0]).a(RecipeDD.class)
                .a(RecipeTagRecipeDD.class, Join.JoinType.INNER)
                .a(RecipeTagRecipeDDProperties.recipeDDIdProperty.d().a(RecipeDDProperties.recipeIdProperty.d()))
                .a(RecipeTag.class, Join.JoinType.INNER)
                .a(RecipeTagProperties.tagIdProperty.d().a(RecipeTagRecipeDDProperties.recipeTagIdProperty.d()))
                .a(RecipeTagRecipeDDProperties.recipeTagIdProperty.d().b(menuId))
                .a(RecipeTagRecipeDDProperties.timeProperty, false)
                .c();
        return solid.d.d.a(recipes)
                .b(row -> new RecipeDDProvider(row, ctx))
                .a(solid.b.a_2.a());
    }

    /**
     * Looks up by the id column, unlike the menu queries, which key on the string recipeId.
     */
    public RecipeDD getRecipeById(Integer recipeId) {
        return SQLite.a(new IProperty[0]).a(RecipeDD.class).a(RecipeDDProperties.idProperty.b(recipeId)).d();
    }

    /**
     * Same query as getMenusForRecipeId, taking the key from the recipe row.
     */
    public List<RecipeTag> getMenusForRecipe(RecipeDD recipe) {
        return SQLite.a(new IProperty[0]).a(RecipeTag.class)
                .a(RecipeTagRecipeDD.class, Join.JoinType.INNER)
                .a(RecipeTagRecipeDDProperties.recipeTagIdProperty.d().a(RecipeTagProperties.tagIdProperty.d()))
                .a(RecipeTagRecipeDDProperties.recipeDDIdProperty.b(recipe.recipeId))
                .c();
    }

    public List<RecipeTag> getMenusForRecipeId(String recipeId) {
        return SQLite.a(new IProperty[0]).a(RecipeTag.class)
                .a(RecipeTagRecipeDD.class, Join.JoinType.INNER)
                .a(RecipeTagRecipeDDProperties.recipeTagIdProperty.d().a(RecipeTagProperties.tagIdProperty.d()))
                .a(RecipeTagRecipeDDProperties.recipeDDIdProperty.b(recipeId))
                .c();
    }

    /**
     * The link row stores the recipe's string recipeId and the menu's tagId. The time value is
     * what the menu queries order by.
     */
    public void addRecipeToMenu(RecipeDD recipe, RecipeTag menu, long time) {
        RecipeTagRecipeDD tagedRecipe = new RecipeTagRecipeDD();
        tagedRecipe.recipeDDId = recipe.recipeId;
        tagedRecipe.recipeTagId = menu.tagId;
        tagedRecipe.time = time;
        tagedRecipe.e_();
    }

    public void deleteAllMenuEntries() {
        SQLite.a().a(RecipeTagRecipeDD.class).h();
    }

    /**
     * Only the menu rows are removed; link rows are handled by deleteAllMenuEntries.
     */
    public void deleteAllMenus() {
        SQLite.a().a(RecipeTag.class).h();
    }

    /**
     * Removes only the link rows for this recipe; the recipe row and the menus stay.
     */
    public void deleteMenuEntriesForRecipe(String recipeId) {
        SQLite.a().a(RecipeTagRecipeDD.class)
                .a(RecipeTagRecipeDDProperties.recipeDDIdProperty.b(recipeId))
                .h();
    }
}
