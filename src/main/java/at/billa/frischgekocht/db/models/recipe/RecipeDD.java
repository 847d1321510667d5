/*
 * Serializable recipe model whose child lists are filled on demand. getSteps, getCategories and
 * getIngredientLines each query their table by this recipe's recipeId when the held list is null
 * or empty, then store and return the result. The setters replace the held list, so a non-empty
 * list skips the query while an empty list triggers one on the next get. getRecipeListEntries
 * instead goes to RecipeRepository each time.
 */
package at.billa.frischgekocht.db.models.recipe;

import at.billa.frischgekocht.db.RecipeRepository;

import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecipeDD extends BaseModel implements Serializable {

    /**
     * favouriteId is a boxed Integer with no initializer, so it is null until set. The annotation
     * is DBFlow's NotNull.
     */
    @NotNull
    public Integer favouriteId;

    public String recipeId = null;
    public Date createdDate = null;
    public String title = null;
    public String description = null;
    public String topicId = null;
    public Integer preparationTime = null;
    public String nutritionValues = null;
    public Integer calories = null;
    public Integer servingSize = null;
    public String servingSizeUnit = null;
    public String slug = null;
    public Date publishDate = null;
    public Integer difficulty = null;
    /**
     * Raw List, so the element type of categoryIds is not fixed.
     */
    public List categoryIds = new ArrayList<>();
    public List<String> images = new ArrayList<>();
    public Map<String, RecipeAttributeDD> attributes = new HashMap<>();
    /**
     * rating and ratingCount are primitives, so they default to 0 rather than null.
     */
    public int rating;
    public Date favouriteCreateTime = null;
    public int ratingCount;

    /**
     * These lists are package-private and start empty, so the first call to each getter always
     * queries.
     */
    List<RecipeStepDD> steps = new ArrayList<>();
    List<RecipeCategoryDD> categories = new ArrayList<>();
    List<RecipeIngredientLineDD> ingredientLines = new ArrayList<>();

    public void setSteps(List<RecipeStepDD> steps) {
        this.steps = steps;
    }

    // loads the steps from the database when none are set
    public List<RecipeStepDD> getSteps() {
        // An empty result is stored as well, so a recipe with no steps queries again on every
        // call.
        if(steps==null||steps.isEmpty()){
            steps=com.raizlabs.android.dbflow.sql.language.SQLite.select(new IProperty[0])
                .from(RecipeStepDD.class)
                .where(new SQLCondition[]{RecipeStepDDProperties.recipeIdProperty.eq(this.recipeId)}).
                    queryList();
        }
       return steps;
    }

    public void setCategories(List<RecipeCategoryDD> categories) {
        this.categories = categories;
    }

    // loads the categories from the database when none are set
    public List<RecipeCategoryDD> getCategories() {
        if(this.categories==null||this.categories.isEmpty()){
            // Categories are matched on the foreign-key column recipeForeignContainer_recipeId,
            // not on a field of RecipeCategoryDD.
            this.categories=com.raizlabs.android.dbflow.sql.language.SQLite.select(new IProperty[0])
                .from(RecipeCategoryDD.class)
                .where(new SQLCondition[]{RecipeCategoryProperties.recipeForeignContainerId.eq(this.recipeId)}).
                    queryList();
        }
        return this.categories;
    }

    public void setIngredientLines(List<RecipeIngredientLineDD> ingredientLines) {
        this.ingredientLines = ingredientLines;
    }

    // loads the ingredient lines from the database when none are set
    public List<RecipeIngredientLineDD> getIngredientLines() {
        if(ingredientLines==null||ingredientLines.isEmpty()){
            ingredientLines=com.raizlabs.android.dbflow.sql.language.SQLite.select(new IProperty[0])
                .from(RecipeIngredientLineDD.class)
                .where(new SQLCondition[]{RecipeIngredientLineColumns.recipeIdProperty.eq(this.recipeId)}).
                    queryList();
        }
        return ingredientLines;
    }

    /**
     * Asks RecipeRepository on every call. The result is not kept on the recipe.
     */
    public List<RecipeTag> getRecipeListEntries() {
       List<RecipeTag> tags = RecipeRepository.getInstance().getMenusForRecipe(this);
       return tags;

    }

}
