/*
 * Contract for a home-screen item: putting its image, title and subtitle into given views, hiding
 * an empty layout, and opening its target.
 */
package at.billa.frischgekocht.model;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import at.billa.frischgekocht.widget.RecipeImageHolder;

import java.util.List;

public interface IHomeScreenContent {

    void loadImage(RecipeImageHolder recipeImageHolder);

    void openRecipe(@Nullable List<String> urls);

    void showTitle(TextView recipeTitle);

    void showSubtitle(TextView recipeSubtitle);

    void hideIfEmpty(View layout);

}
