/*
 * Serializable view of a recipe. RecipeProvider implements it over an API Recipe, and
 * RecipeDDProvider over a stored RecipeDD. Beside the content getters, it covers favourite state
 * and its asynchronous update, rating values, image URLs through an IRecipeURLFactory, and the
 * menu lists that contain the recipe.
 */
package at.billa.frischgekocht.model;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;

import at.billa.frischgekocht.db.models.RecipeTopic;
import at.billa.frischgekocht.db.models.recipe.RecipeTag;
import at.service.rewe.appapi.model.Favourite;
import at.service.rewe.appapi.model.RatingResult;
import at.service.rewe.appapi.model.RecipeCategory;
import at.service.rewe.appapi.model.RecipeIngredientLine;

import bolts.Task;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import solid.stream.Stream;

public interface IRecipe extends Serializable {

    String getId();

    String getName();

    String getSubtitle();

    Stream<String> getSteps();

    Integer getPreparationTime();

    List<RecipeCategory> getCategories();

    Integer getServingSize();

    String getServingSizeUnit();

    List<RecipeIngredientLine> getIngredients();

    Date getDate();

    // Recipe type number as string
    String getType();

    RecipeTopic getTopic();

    boolean isFavourite();

    String getImageName();

    String getVideoUrl();

    /**
     * Both implementations here return 0, 1 or 2 from the leicht, mittel and schwer attributes,
     * and -1 when none is present.
     */
    int getDifficultyLevel();

    boolean isNew();

    @Nullable
    String getCopyright();

    int getRatingScore();

    int getRatingCount();

    void setRating(RatingResult rating);

    IRecipeURLFactory getUrlFactory(Context context);

    String getLargeImageUrl(Context context);

    String getSmallImageUrl(Context context);

    /**
     * The returned task finishes once the favourite change has been processed, and it carries any
     * error.
     */
    Task<Void> updateFavourite(boolean favourite);

    /**
     * Each pair gives a menu tag and a Long that are passed on to RecipeRepository.addRecipeToMenu
     * together with the recipe.
     */
    void saveFavourite(Favourite recipe, List<Pair<at.billa.frischgekocht.db.models.recipe.RecipeTag, Long>> list);

    List<RecipeTag> getRecipeLists();
}
