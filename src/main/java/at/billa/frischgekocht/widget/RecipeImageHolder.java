/*
 * Switches a recipe tile between a large image and a small image inside a card. Views are injected
 * from the tile's root in the constructor. A new recipe shows the large image and hides the card,
 * and any other recipe shows the card. showImageFor returns the ImageView to load the picture
 * into.
 */
package at.billa.frischgekocht.widget;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.model.IRecipe;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;

public class RecipeImageHolder {

    @InjectView(id = R.id.view_item_homescreen_iv_large)
    private ImageView largeImage;

    @InjectView(id = R.id.view_item_homescreen_iv_small)
    private ImageView smallImage;

    @InjectView(id = R.id.view_item_homescreen_cv_small_container)
    private CardView smallImageContainer;


    public RecipeImageHolder(View recipeHolderView) {
        Injector.inject(recipeHolderView, this);
    }

    public ImageView showLargeImage() {
        largeImage.setVisibility(View.VISIBLE);
        return largeImage;
    }

    public void hideSmallImage() {
        smallImageContainer.setVisibility(View.GONE);
    }


    /**
     * A null recipe takes the small-image branch. That branch leaves the large image's visibility
     * as it was.
     */
    public ImageView showImageFor(IRecipe recipe) {
        ImageView imageView;


        if (recipe != null && recipe.isNew()) {
            smallImageContainer.setVisibility(View.GONE);
            imageView = showLargeImage();

        } else {
            smallImageContainer.setVisibility(View.VISIBLE);
            smallImage.setVisibility(View.VISIBLE);
            imageView = smallImage;
        }

        return imageView;
    }

    /**
     * Unlike showImageFor, this dereferences the recipe without a null check. For a recipe that is
     * not new it returns the card container, not the inner image.
     */
    public View getRecipeImageView(IRecipe recipe) {
        return recipe.isNew() ? largeImage : smallImageContainer;
    }
}
