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

import com.raizlabs.android.dbflow.sql.language.l;
import com.raizlabs.android.dbflow.sql.language.m;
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

        solid.d.d.a(ids)
                .b()
                .a(keyItem -> {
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
        return solid.d.d.a(
                    l.a(new IProperty[0])
                        .a(RecipeTopic.class)
                        .c()
                )
                .a(
                    Collectors.indexBy(topic -> topic.topicId)
                );
    }

    public boolean hasTopics() {
        return l.b()
                .a(RecipeTopic.class)
                .f() != 0;
    }

    public boolean hasCategories() {
        return l.b()
                .a(RecipeCategory.class)
                .f() != 0;
    }

    @NonNull
    public List<RecipeCategory> getVisibleCategories() {
        return l.a(new IProperty[0])
                .a(RecipeCategory.class)
                .a(
                        RecipeCategoryProperties.topicId.e()
                )
                .a(RecipeCategoryProperties.position, true)
                .c();
    }

    @NonNull
    public List<RecipeCategory> getCategoriesFor(String topicId) {
        return l.a(new IProperty[0])
                .a(RecipeCategory.class)
                .a(
                        RecipeCategoryProperties.topicId.b(topicId)
                )
                .b(
                        RecipeCategoryProperties.topicId.b("BI-ALL")
                )
                .c();
    }

    public Grocery getGroceryById(String id) {
        Grocery groceryEntry = l.a(new IProperty[0])
                .a(Grocery.class)
                .a(
                        GroceryColumns.name.b(id)
                )
                .d();
        return groceryEntry;
    }

    @NonNull
    public List<RecipeCategory> getFeaturedCategories() {
        return l.a(new IProperty[0])
                .a(RecipeCategory.class)
                .a(
                        RecipeCategoryProperties.topicId.e()
                )
                .a(
                        RecipeCategoryProperties.categoryId.c("BI-F")
                )
                .c();
    }

    public void clearCategories() {
        l.a()
                .a(RecipeCategory.class)
                .h();
    }

    public boolean hasRecipe(String id) {
        return l.a(new IProperty[0])
                .a(RecipeDD.class)
                .a(
                        RecipeDDProperties.id.b(id)
                )
                .d() != null;
    }

    public RecipeTopic getTopicByName(String name){

        return l.a(new IProperty[0])
                .a(RecipeTopic.class)
                .a(
                        RecipeTopicProperties.name.b(name)
                )
                .d();
    }

    /*
     * Recipe Stuff
     */

    @Nullable
    public List<RecipeDD> getAllRecipes() {
        return l.a(new IProperty[0])
                .a(RecipeDD.class)
                .c();
    }

    @Nullable
    public List<RecipeDD> getRecipesByIds(@NonNull List<String> ids) {
        return l.a(new IProperty[0])
                .a(RecipeDD.class)
                .a(
                        RecipeDDProperties.id.a(ids)
                )
                .c();
    }

    @Nullable
    public List<RecipeDD> getRecipesByIdsOrdered(@NonNull List<String> ids, boolean ascending) {
        return l.a(new IProperty[0])
                .a(RecipeDD.class)
                .a(
                        RecipeDDProperties.id.a(ids)
                )
                .a(RecipeDDProperties.sortOrder, ascending)
                .c();
    }

    @Nullable
    public RecipeDD getRecipeById(String id) {
        return l.a(new IProperty[0])
                .a(RecipeDD.class)
                .a(
                        RecipeDDProperties.id.b(id)
                )
                .d();
    }

    public long countRecipes() {
        return new m(
                    com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0])
                )
                .a(RecipeDD.class)
                .f();
    }


    public void clearRecipeTables() {
        l.a().a(RecipeDD.class).h();
        l.a().a(RecipeIngredientLineDD.class).h();
        l.a().a(RecipeIngredientArticleDD.class).h();
        l.a().a(RecipeCategoryDD.class).h();
        l.a().a(RecipeStepDD.class).h();
    }
}
