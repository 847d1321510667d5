package at.billa.frischgekocht.db;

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
import at.billa.frischgekocht.db.models.shoppinglist.Grocery;
import at.billa.frischgekocht.db.models.shoppinglist.GroceryColumns;
import at.billa.frischgekocht.service.webservices.ultis.Collectors;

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
        final Map<String, RecipeTopic> sourceMap = getTopicMap();
        final List<RecipeTopic> result = new ArrayList<>();

        solid.stream.Stream.stream(ids)
                .reverse()
                .forEach((solid.functions.Action1<String>) keyItem -> {
                    final RecipeTopic topic = sourceMap.remove(keyItem);
                    if (topic != null) {
                        result.add(0, topic);
                    }
                });

        result.addAll(sourceMap.values());
        return result;
    }

    @NonNull
    public Map<String, RecipeTopic> getTopicMap() {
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
        return SQLite.selectCountOf()
                .from(RecipeTopic.class)
                .count() != 0;
    }

    public boolean hasCategories() {
        return SQLite.selectCountOf()
                .from(RecipeCategory.class)
                .count() != 0;
    }

    @NonNull
    public List<RecipeCategory> getVisibleCategories() {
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
        SQLite.delete()
                .from(RecipeCategory.class)
                .execute();
    }

    public boolean hasRecipe(String id) {
        return SQLite.select(new IProperty[0])
                .from(RecipeDD.class)
                .where(
                        RecipeDDProperties.recipeIdProperty.eq(id)
                )
                .querySingle() != null;
    }

    public RecipeTopic getTopicByName(String name){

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
        return SQLite.select(new IProperty[0])
                .from(RecipeDD.class)
                .queryList();
    }

    @Nullable
    public List<RecipeDD> getRecipesByIds(@NonNull List<String> ids) {
        return SQLite.select(new IProperty[0])
                .from(RecipeDD.class)
                .where(
                        RecipeDDProperties.recipeIdProperty.in(ids)
                )
                .queryList();
    }

    @Nullable
    public List<RecipeDD> getRecipesByIdsOrdered(@NonNull List<String> ids, boolean ascending) {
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
        return SQLite.select(new IProperty[0])
                .from(RecipeDD.class)
                .where(
                        RecipeDDProperties.recipeIdProperty.eq(id)
                )
                .querySingle();
    }

    public long countRecipes() {
        return new Select(
                    com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])
                )
                .from(RecipeDD.class)
                .count();
    }


    public void clearRecipeTables() {
        SQLite.delete().from(RecipeDD.class).execute();
        SQLite.delete().from(RecipeIngredientLineDD.class).execute();
        SQLite.delete().from(RecipeIngredientArticleDD.class).execute();
        SQLite.delete().from(RecipeCategoryDD.class).execute();
        SQLite.delete().from(RecipeStepDD.class).execute();
    }
}
