/*
 * Recipe row variant that reuses RecipeViewHolder's fields and fading, but looks them up under its
 * own layout ids and adds a rating widget. The superclass constructor calls findViews, which runs
 * this override, so the fields point at this layout before the difficulty indicator binds to the
 * item view.
 */
package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.widget.RecipeRatingWidget;

import org.droidparts.util.ui.ViewUtils;

public class LinearRecipeViewHolder extends RecipeViewHolder {

    public RecipeRatingWidget ratingWidget;

    public LinearRecipeViewHolder(View itemView) {
        super(itemView);
        findViews();
        this.ratingWidget = new RecipeRatingWidget(itemView.getContext());
        this.ratingWidget.bind(itemView);
    }

    /**
     * Runs from the superclass constructor before this class's own fields are initialised, so it
     * must only assign fields declared in RecipeViewHolder.
     */
    @Override
    protected void findViews() {
        this.rootCard = (CardView) ViewUtils.findViewById(itemView, R.id.list_item_linear_recipe_root);
        this.recipeImage = (ImageView) ViewUtils.findViewById(itemView, R.id.list_item_linear_recipe_iv_image);
        this.nameText = (TextView) ViewUtils.findViewById(itemView, R.id.list_item_linear_recipe_tv_name);
        this.outputText = (TextView) ViewUtils.findViewById(itemView, R.id.output_tv);
        this.timeText = (TextView) ViewUtils.findViewById(itemView, R.id.recipe_details_time);
        this.favoriteButton = (ImageView) ViewUtils.findViewById(itemView, R.id.save_to_favorites_btn);
        this.progressBar = (ProgressBar) ViewUtils.findViewById(itemView, R.id.save_to_favorites_progress_bar);
    }
}
