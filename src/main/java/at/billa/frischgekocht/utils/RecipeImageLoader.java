/*
 * Loads recipe images into views with Picasso, which is injected from the context in the
 * constructor. Every request shows a wood-background placeholder while loading and a fallback
 * drawable on error, default_l for new recipes and default_g otherwise, except small images, which
 * always fall back to default_g.
 */
package at.billa.frischgekocht.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.model.IRecipe;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectDependency;

public class RecipeImageLoader {

    @InjectDependency
    private Picasso picasso;
    private Context context;

    public RecipeImageLoader(Context context) {
        // Injection fills the picasso field; until it has run, every loading method would fail on
        // a null field.
        Injector.inject(context, this);
        this.context = context;
    }

    public void loadImage(IRecipe recipe, ImageView imageView) {
        if (recipe != null && imageView != null) {
            loadImageUrl(recipe.getSmallImageUrl(context), imageView, R.drawable.default_g);
        }
    }

    public RequestCreator getRequestCreator(IRecipe recipe) {
        return picasso.load(recipe.getLargeImageUrl(context))
                .placeholder(R.drawable.magazin_wood_bg)
                .error(recipe.isNew() ? R.drawable.default_l : R.drawable.default_g);
    }

    /**
     * With a null recipe but a view, the view is hidden rather than left showing an earlier image.
     */
    public void loadImageOrHide(IRecipe recipe, ImageView imageView) {
        if (recipe != null && imageView != null) {
            loadImageUrl(recipe.getLargeImageUrl(context), imageView,
                    recipe.isNew() ? R.drawable.default_l : R.drawable.default_g);
        } else if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    private void loadImageUrl(String url, ImageView imageView, int defaultId) {
        picasso.load(url).
                placeholder(R.drawable.magazin_wood_bg)
                .error(defaultId).into(imageView);
    }

    /**
     * Evicts the recipe's large image URL from Picasso's memory cache so the next load fetches it
     * again; any exception, including one from a null recipe, is ignored.
     */
    public void prefetch(IRecipe recipe) {
        try {
            picasso.invalidate(recipe.getLargeImageUrl(context));
        } catch (Exception ignore) {
        }
    }
}
