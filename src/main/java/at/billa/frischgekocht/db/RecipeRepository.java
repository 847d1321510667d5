/*
 * Reads and writes recipe data through DBFlow: topics and categories, stored RecipeDD recipes,
 * groceries, and menus (RecipeTag) linked to recipes through RecipeTagRecipeDD rows. A link row
 * carries a recipe's string recipeId, a menu's tagId and a time, and each menu query joins on
 * those two keys and orders by that time. Favourite and non-favourite lookups differ in the
 * direction of the favouriteCreateTime ordering, and several methods wrap rows in RecipeDDProvider
 * with a Context for display. The class holds no fields, so instances from create(), getInstance()
 * or new are interchangeable.
 */
package at.billa.frischgekocht.db;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import at.billa.frischgekocht.db.models.RecipeCategory;
import at.billa.frischgekocht.db.models.RecipeCategoryProperties;
import at.billa.frischgekocht.db.models.RecipeTopic;
import at.billa.frischgekocht.db.models.RecipeTopicProperties;
import at.billa.frischgekocht.db.models.recipe.RecipeCategoryDD;
import at.billa.frischgekocht.db.models.recipe.RecipeDD;
import at.billa.frischgekocht.db.models.recipe.RecipeDDProperties;
import at.billa.frischgekocht.db.models.recipe.RecipeIngredientArticleDD;
import at.billa.frischgekocht.db.models.recipe.RecipeIngredientLineDD;
import at.billa.frischgekocht.db.models.recipe.RecipeStepDD;
import at.billa.frischgekocht.db.models.recipe.RecipeTag;
import at.billa.frischgekocht.db.models.recipe.RecipeTagProperties;
import at.billa.frischgekocht.db.models.recipe.RecipeTagRecipeDD;
import at.billa.frischgekocht.db.models.recipe.RecipeTagRecipeDDProperties;
import at.billa.frischgekocht.db.models.shoppinglist.Grocery;
import at.billa.frischgekocht.db.models.shoppinglist.GroceryColumns;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.model.RecipeDDProvider;
import at.billa.frischgekocht.service.webservices.ultis.Collectors;

import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecipeRepository {

    public static RecipeRepository create() {
        return new RecipeRepository();
    }

    @NonNull
    public List<RecipeTopic> sortTopicsFirst(List<String> ids) {
        // The map is consumed: each id found is removed from it, so only unmatched topics remain
        // for the final append.
        final Map<String, RecipeTopic> sourceMap = getTopicMap();
        final List<RecipeTopic> result = new ArrayList<>();

        // Walking ids backwards and inserting each hit at index 0 keeps the caller's order: ids
        // [a, b, c] are visited c, b, a and the list grows [c], [b, c], [a, b, c]. Ids with no
        // topic are skipped, and a repeated id adds its topic once, at the position of its last
        // occurrence, because the first visit removes it.
        solid.stream.Stream.stream(ids)
                .reverse()
                .forEach((solid.functions.Action1<String>) keyItem -> {
                    final RecipeTopic topic = sourceMap.remove(keyItem);
                    if (topic != null) {
                        result.add(0, topic);
                    }
                });

        // Topics not named in ids follow the ordered ones, in whatever order the map's values
        // iterate.
        result.addAll(sourceMap.values());
        return result;
    }

    @NonNull
    public Map<String, RecipeTopic> getTopicMap() {
        // Loads every topic and indexes it by topicId through the app's Collectors.indexBy.
        return solid.stream.Stream.stream(
                    SQLite.select(new IProperty[0])
                        .from(RecipeTopic.class)
                        .queryList()
                )
                .collect(
                    Collectors.indexBy(topic -> topic.topicId)
                );
    }

    public boolean hasTopics() {
        // Counts rows instead of loading them; true when at least one topic is stored.
        return SQLite.selectCountOf()
                .from(RecipeTopic.class)
                .count() != 0;
    }

    public boolean hasCategories() {
        // Same count check as hasTopics, on the category table.
        return SQLite.selectCountOf()
                .from(RecipeCategory.class)
                .count() != 0;
    }

    @NonNull
    public List<RecipeCategory> getVisibleCategories() {
        // Top-level categories only (no parent), sorted by their count column ascending.
        return SQLite.select(new IProperty[0])
                .from(RecipeCategory.class)
                .where(
                        RecipeCategoryProperties.parentCategoryId.isNull()
                )
                .orderBy(RecipeCategoryProperties.count, true)
                .queryList();
    }

    @NonNull
    public List<RecipeCategory> getCategoriesFor(String topicId) {
        // Returns the children of topicId plus every category whose parent is "BI-ALL", so those
        // appear under each topic; a topicId with no children still yields the "BI-ALL" ones.
        return SQLite.select(new IProperty[0])
                .from(RecipeCategory.class)
                .where(
                        RecipeCategoryProperties.parentCategoryId.eq(topicId)
                )
                .or(
                        RecipeCategoryProperties.parentCategoryId.eq("BI-ALL")
                )
                .queryList();
    }

    public Grocery getGroceryById(String id) {
        // Matches a Grocery whose name column equals id; null when none does.
        Grocery groceryEntry = SQLite.select(new IProperty[0])
                .from(Grocery.class)
                .where(
                        GroceryColumns.name.eq(id)
                )
                .querySingle();
        return groceryEntry;
    }

    @NonNull
    public List<RecipeCategory> getFeaturedCategories() {
        // Top-level categories except the one with id "BI-F", in no explicit order.
        return SQLite.select(new IProperty[0])
                .from(RecipeCategory.class)
                .where(
                        RecipeCategoryProperties.parentCategoryId.isNull()
                )
                .and(
                        RecipeCategoryProperties.categoryId.isNot("BI-F")
                )
                .queryList();
    }

    public void clearCategories() {
        // Removes every category row, top-level and child alike, so hasCategories returns false
        // afterwards.
        SQLite.delete()
                .from(RecipeCategory.class)
                .execute();
    }

    public boolean hasRecipe(String id) {
        // Loads the full row only to test for presence; true when some recipe has this recipeId.
        return SQLite.select(new IProperty[0])
                .from(RecipeDD.class)
                .where(
                        RecipeDDProperties.recipeIdProperty.eq(id)
                )
                .querySingle() != null;
    }

    public RecipeTopic getTopicByName(String name){

        // Matches the topic name exactly; null when no topic has it.
        return SQLite.select(new IProperty[0])
                .from(RecipeTopic.class)
                .where(
                        RecipeTopicProperties.name.eq(name)
                )
                .querySingle();
    }

    /*
     * Recipe Stuff
     */

    @Nullable
    public List<RecipeDD> getAllRecipes() {
        // Every stored recipe, in no explicit order.
        return SQLite.select(new IProperty[0])
                .from(RecipeDD.class)
                .queryList();
    }

    @Nullable
    public List<RecipeDD> getRecipesByIds(@NonNull List<String> ids) {
        // The IN clause returns matching rows in database order, not in the order of ids, and ids
        // without a recipe are simply absent.
        return SQLite.select(new IProperty[0])
                .from(RecipeDD.class)
                .where(
                        RecipeDDProperties.recipeIdProperty.in(ids)
                )
                .queryList();
    }

    @Nullable
    public List<RecipeDD> getRecipesByIdsOrdered(@NonNull List<String> ids, boolean ascending) {
        // Same lookup as getRecipesByIds, ordered by favouriteCreateTime in the requested
        // direction.
        return SQLite.select(new IProperty[0])
                .from(RecipeDD.class)
                .where(
                        RecipeDDProperties.recipeIdProperty.in(ids)
                )
                .orderBy(RecipeDDProperties.favouriteCreateTimeProperty, ascending)
                .queryList();
    }

    @Nullable
    public RecipeDD getRecipeById(String id) {
        // Matches the string recipeId column; null when no recipe has it.
        return SQLite.select(new IProperty[0])
                .from(RecipeDD.class)
                .where(
                        RecipeDDProperties.recipeIdProperty.eq(id)
                )
                .querySingle();
    }

    public long countRecipes() {
        // Counts all RecipeDD rows; zero when the table is empty.
        return new Select(
                    com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])
                )
                .from(RecipeDD.class)
                .count();
    }


    /**
     * Five separate deletes empty the recipe table and its ingredient, category and step tables,
     * each on its own, so a failure partway leaves the earlier tables already emptied; menus and
     * RecipeTagRecipeDD link rows stay, and deleteAllMenuEntries clears those.
     */
    public void clearRecipeTables() {
        SQLite.delete().from(RecipeDD.class).execute();
        SQLite.delete().from(RecipeIngredientLineDD.class).execute();
        SQLite.delete().from(RecipeIngredientArticleDD.class).execute();
        SQLite.delete().from(RecipeCategoryDD.class).execute();
        SQLite.delete().from(RecipeStepDD.class).execute();
    }

    /**
     * Each call returns a new instance. The class holds no fields, so any instance behaves the
     * same.
     */
    public static RecipeRepository getInstance() {
        return new RecipeRepository();
    }

    public List<RecipeTag> getMenus() {
        // Menus sorted by their index column ascending.
        return SQLite.select(new IProperty[0])
                .from(RecipeTag.class)
                .orderBy(RecipeTagProperties.indexProperty, true)
                .queryList();
    }

    /**
     * Picks a single recipe linked to the menu through the link table, ordered by link time.
     * Returns null when the menu has no linked recipe.
     */
    public IRecipe getRecipeOfMenu(RecipeTag menu, Context context) {
        // The join matches the link row's recipeDDId against the recipe's recipeId, not its
        // numeric id, which is the value addRecipeToMenu stores.
        RecipeDD recipeDD = SQLite.select(new IProperty[0]).from(RecipeDD.class)
                .join(RecipeTagRecipeDD.class, Join.JoinType.INNER)
                .on(RecipeTagRecipeDDProperties.recipeDDIdProperty.withTable().is(RecipeDDProperties.recipeIdProperty.withTable()))
                .where(RecipeTagRecipeDDProperties.recipeTagIdProperty.eq(menu.tagId))
                .orderBy(RecipeTagRecipeDDProperties.timeProperty, true)
                .querySingle();
        // Only a matched row is wrapped, so RecipeDDProvider always receives a non-null recipe.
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
        // favourite doubles as the ascending flag: true sorts by favouriteCreateTime ascending,
        // false sorts descending and keeps at most 15 rows; SQLite reads a negative LIMIT as no
        // limit, which is why -1 returns every row.
        recipies = SQLite.select(new IProperty[0]).from(RecipeDD.class)
                .orderBy(RecipeDDProperties.favouriteCreateTimeProperty, favourite)
                .limit(limit)
                .queryList();
        ArrayList<String> ids = new ArrayList<>();
        // Only the recipeId of each row is kept; the result is empty when no recipes are stored.
        solid.stream.Stream.stream(recipies).forEach((solid.functions.Action1<RecipeDD>) recipeDD -> {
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
        // The second join to RecipeTag drops link rows whose tagId has no menu row; the newest
        // link time comes first.
        recipies = SQLite.select(new IProperty[0]).from(RecipeDD.class)
                .join(RecipeTagRecipeDD.class, Join.JoinType.INNER)
                .on(RecipeTagRecipeDDProperties.recipeDDIdProperty.withTable().is(RecipeDDProperties.recipeIdProperty.withTable()))
                .join(RecipeTag.class, Join.JoinType.INNER)
                .on(RecipeTagProperties.tagIdProperty.withTable().is(RecipeTagRecipeDDProperties.recipeTagIdProperty.withTable()))
                .where(RecipeTagRecipeDDProperties.recipeTagIdProperty.withTable().eq(menu.tagId))
                .orderBy(RecipeTagRecipeDDProperties.timeProperty, false)
                .queryList();
        // Rows map one to one to recipeIds, so a recipe linked to the menu twice appears twice.
        return solid.stream.Stream.stream(recipies)
                .map(row -> row.recipeId)
                .collect(solid.collectors.ToArrayList.toArrayList());
    }

    public IRecipe getFirstNonFavorite(Context context) {
        // Descending favouriteCreateTime picks the row with the largest value; null when no recipe
        // is stored.
        RecipeDD recipeDD = SQLite.select(new IProperty[0]).from(RecipeDD.class)
                .orderBy(RecipeDDProperties.favouriteCreateTimeProperty, false)
                .querySingle();
        if (recipeDD != null) {
            return new RecipeDDProvider(recipeDD, context);
        } else {
            return null;
        }
    }

    public IRecipe getFirstFavorite(Context context) {
        // Ascending order picks the row with the smallest favouriteCreateTime, the opposite end
        // from getFirstNonFavorite.
        RecipeDD recipeDD = SQLite.select(new IProperty[0]).from(RecipeDD.class)
                .orderBy(RecipeDDProperties.favouriteCreateTimeProperty, true)
                .querySingle();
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
        // menuId is compared directly with the link row's recipeTagId; the same Context goes to
        // each RecipeDDProvider, and an unknown menuId gives an empty list.
        List<RecipeDD> recipes = SQLite.select(new IProperty[0]).from(RecipeDD.class)
                .join(RecipeTagRecipeDD.class, Join.JoinType.INNER)
                .on(RecipeTagRecipeDDProperties.recipeDDIdProperty.withTable().is(RecipeDDProperties.recipeIdProperty.withTable()))
                .join(RecipeTag.class, Join.JoinType.INNER)
                .on(RecipeTagProperties.tagIdProperty.withTable().is(RecipeTagRecipeDDProperties.recipeTagIdProperty.withTable()))
                .where(RecipeTagRecipeDDProperties.recipeTagIdProperty.withTable().eq(menuId))
                .orderBy(RecipeTagRecipeDDProperties.timeProperty, false)
                .queryList();
        return solid.stream.Stream.stream(recipes)
                .map(row -> (IRecipe) new RecipeDDProvider(row, ctx))
                .collect(solid.collectors.ToArrayList.toArrayList());
    }

    /**
     * Looks up by the favouriteId column, unlike the menu queries, which key on the string recipeId.
     */
    public RecipeDD getRecipeById(Integer recipeId) {
        return SQLite.select(new IProperty[0]).from(RecipeDD.class).where(RecipeDDProperties.favouriteIdProperty.eq(recipeId)).querySingle();
    }

    /**
     * Same query as getMenusForRecipeId, taking the key from the recipe row.
     */
    public List<RecipeTag> getMenusForRecipe(RecipeDD recipe) {
        // Each link row joining this recipe's recipeId to a menu yields that menu, so duplicate
        // links return the same menu more than once.
        return SQLite.select(new IProperty[0]).from(RecipeTag.class)
                .join(RecipeTagRecipeDD.class, Join.JoinType.INNER)
                .on(RecipeTagRecipeDDProperties.recipeTagIdProperty.withTable().is(RecipeTagProperties.tagIdProperty.withTable()))
                .where(RecipeTagRecipeDDProperties.recipeDDIdProperty.eq(recipe.recipeId))
                .queryList();
    }

    public List<RecipeTag> getMenusForRecipeId(String recipeId) {
        // recipeId is the string key stored by addRecipeToMenu; an unknown id yields an empty
        // list.
        return SQLite.select(new IProperty[0]).from(RecipeTag.class)
                .join(RecipeTagRecipeDD.class, Join.JoinType.INNER)
                .on(RecipeTagRecipeDDProperties.recipeTagIdProperty.withTable().is(RecipeTagProperties.tagIdProperty.withTable()))
                .where(RecipeTagRecipeDDProperties.recipeDDIdProperty.eq(recipeId))
                .queryList();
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
        // Writes the link row through the model's save(); the recipe and menu rows themselves are
        // not changed.
        tagedRecipe.save();
    }

    public void deleteAllMenuEntries() {
        // Removes every recipe-to-menu link but keeps the menus and recipes, so the menu queries
        // return nothing afterwards.
        SQLite.delete().from(RecipeTagRecipeDD.class).execute();
    }

    /**
     * Only the menu rows are removed; link rows are handled by deleteAllMenuEntries.
     */
    public void deleteAllMenus() {
        SQLite.delete().from(RecipeTag.class).execute();
    }

    /**
     * Removes only the link rows for this recipe; the recipe row and the menus stay.
     */
    public void deleteMenuEntriesForRecipe(String recipeId) {
        SQLite.delete().from(RecipeTagRecipeDD.class)
                .where(RecipeTagRecipeDDProperties.recipeDDIdProperty.eq(recipeId))
                .execute();
    }
}
