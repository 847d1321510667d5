/*
 * Builds an unsaved RecipeDD object graph from an API Recipe. toRecipeDD copies the scalar fields,
 * then maps categories, ingredient lines and steps into child rows. Each child links back to its
 * parent through a DBFlow foreign key container made from the parent object. Ingredient lines get
 * their own article rows the same way, and categories are flattened recursively with all their
 * subcategories.
 */
package at.billa.frischgekocht.db.a.a;

import at.billa.frischgekocht.db.models.recipe.RecipeCategoryDD;
import at.billa.frischgekocht.db.models.recipe.RecipeDD;
import at.billa.frischgekocht.db.models.recipe.RecipeIngredientArticleDD;
import at.billa.frischgekocht.db.models.recipe.RecipeIngredientLineDD;
import at.billa.frischgekocht.db.models.recipe.RecipeStepDD;
import at.service.rewe.appapi.model.Recipe;
import at.service.rewe.appapi.model.RecipeCategory;
import at.service.rewe.appapi.model.RecipeIngredientArticle;
import at.service.rewe.appapi.model.RecipeIngredientLine;
import at.service.rewe.appapi.model.RecipeStep;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

import solid.stream.Stream;

public class RecipeMapper {

    public static RecipeDD toRecipeDD(Recipe recipe) {
        final RecipeDD recipeDD = new RecipeDD();
        recipeDD.calories = recipe.calories;
        // The raw category ID list is kept alongside the category child rows built below.
        recipeDD.categoryIds = recipe.categoryIds;

        recipeDD.createdDate = recipe.createTimestamp;
        recipeDD.publishDate = recipe.publishDate;
        recipeDD.difficulty = recipe.difficulty;
        // The API instructions become the description and the API name becomes the title.
        recipeDD.description = recipe.instructions;
        recipeDD.title = recipe.name;
        recipeDD.nutritionValues = recipe.nutritionValues;
        recipeDD.preparationTime = recipe.preparationTime;
        recipeDD.recipeId = recipe.recipeId;
        recipeDD.servingSize = recipe.servingSize;
        recipeDD.servingSizeUnit = recipe.servingSizeUnit;
        recipeDD.slug = recipe.slug;
        recipeDD.topicId = recipe.topicId;
        // This is a raw, unchecked cast, so the map's key and value types are not verified here.
        recipeDD.attributes = (java.util.Map) recipe.attributes;
        recipeDD.images = recipe.images;

        // The scalar fields, including recipeId, are set before any child is mapped, so each
        // foreign key container is made from a filled-in recipe. flatMap is used because each
        // top-level category yields a list: for example, one category with two subcategories
        // yields three rows.
        recipeDD.setCategories(Stream.stream(recipe.categories)
                .flatMap(category -> toCategoryDDs(recipeDD, category))
                .collect(solid.collectors.ToArrayList.toArrayList()));

        recipeDD.setIngredientLines(Stream.stream(recipe.ingredients)
                .map(line -> toIngredientLineDD(recipeDD, line))
                .collect(solid.collectors.ToArrayList.toArrayList()));

        recipeDD.setSteps(Stream.stream(recipe.steps)
                .map(step -> toStepDD(recipeDD, step))
                .collect(solid.collectors.ToArrayList.toArrayList()));

        return recipeDD;
    }

    public static RecipeIngredientLineDD toIngredientLineDD(RecipeDD recipe, final RecipeIngredientLine line) {
        final RecipeIngredientLineDD ingredientLineDD = new RecipeIngredientLineDD();
        ingredientLineDD.recipe = FlowManager.getContainerAdapter(RecipeDD.class).toForeignKeyContainer(recipe);
        ingredientLineDD.unit = line.unit;
        ingredientLineDD.quantity = line.quantity;
        // The API info-line flag is stored as the optional flag.
        ingredientLineDD.optional = line.isInfoLine;
        // The API sort order becomes the line's position.
        ingredientLineDD.position = line.sortOrder;
        ingredientLineDD.name = line.description;

        // Each article links to this line, not to the recipe, so the line is built before its
        // articles.
        ingredientLineDD.setArticles(Stream.stream(line.articles)
                .map(article -> toIngredientArticleDD(ingredientLineDD, article))
                .collect(solid.collectors.ToArrayList.toArrayList()));

        return ingredientLineDD;
    }

    public static RecipeIngredientArticleDD toIngredientArticleDD(RecipeIngredientLineDD ingredientLineDD, RecipeIngredientArticle article) {
        final RecipeIngredientArticleDD ingredientArticleDD = new RecipeIngredientArticleDD();
        ingredientArticleDD.ingredientLine = FlowManager.getContainerAdapter(RecipeIngredientLineDD.class).toForeignKeyContainer(ingredientLineDD);
        // The article ID is stored in the articleName field.
        ingredientArticleDD.articleName = article.articleId;
        ingredientArticleDD.amount = article.quantity;

        return ingredientArticleDD;
    }

    public static RecipeStepDD toStepDD(RecipeDD recipe, RecipeStep step) {
        final RecipeStepDD stepDD = new RecipeStepDD();
        stepDD.recipe = FlowManager.getContainerAdapter(RecipeDD.class).toForeignKeyContainer(recipe);
        // The step's sort order is stored as its step number.
        stepDD.stepNumber = step.sortOrder;
        stepDD.text = step.text;

        return stepDD;
    }

    /**
     * Returns the category and all its descendants in pre-order. For example, A with subcategories
     * B (which holds C) and D gives [A, B, C, D]. Every row links to the same recipe and none
     * records its parent category.
     */
    public static List<RecipeCategoryDD> toCategoryDDs(RecipeDD recipeDD, final RecipeCategory category) {
        final List<RecipeCategoryDD> result = new ArrayList<>();

        RecipeCategoryDD categoryDD = new RecipeCategoryDD();
        categoryDD.recipeForeignContainer = FlowManager.getContainerAdapter(RecipeDD.class).toForeignKeyContainer(recipeDD);
        categoryDD.categoryId = category.categoryId;
        categoryDD.count = category.count;
        categoryDD.slug = category.slug;

        // The category is added before its subcategories, which keeps the pre-order sequence.
        result.add(categoryDD);
        // sub categories are flattened into the same list
        List<RecipeCategoryDD> subCat = Stream.stream(category.subCategories)
                .flatMap(row -> toCategoryDDs(recipeDD, row))
                .collect(solid.collectors.ToArrayList.toArrayList());
        result.addAll(subCat);

        return result;
    }
}
