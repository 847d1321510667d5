/*
 * Caches the views of one recipe card and can fade them. The constructor calls the overridable
 * findViews first, so a subclass can point the same fields at other layout ids, and then binds a
 * DifficultyIndicator to the item view. setFaded switches the card between half and full opacity.
 */
package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.widget.DifficultyIndicator;

import org.droidparts.util.ui.ViewUtils;

public class RecipeViewHolder extends RecyclerView.ViewHolder {

    public CardView rootCard;
    public ImageView recipeImage;
    public TextView nameText;
    public TextView outputText, timeText;
    public ImageView favoriteButton;
    public ProgressBar progressBar;
    public DifficultyIndicator difficultyIndicator;

    public RecipeViewHolder(View itemView) {
        super(itemView);
        findViews();
        this.difficultyIndicator = new DifficultyIndicator(itemView.getContext());
        this.difficultyIndicator.bind(itemView);
    }

    /**
     * Subclasses override this, and it runs from this constructor, so an override must not rely on
     * subclass fields, which are still uninitialised at that point.
     */
    protected void findViews() {
        this.rootCard = (CardView) ViewUtils.findViewById(itemView, R.id.list_item_recipe_root);
        this.recipeImage = (ImageView) ViewUtils.findViewById(itemView, R.id.list_item_recipe_iv_image);
        this.nameText = (TextView) ViewUtils.findViewById(itemView, R.id.list_item_recipe_tv_name);
        this.outputText = (TextView) ViewUtils.findViewById(itemView, R.id.output_tv);
        this.timeText = (TextView) ViewUtils.findViewById(itemView, R.id.recipe_details_time);
        this.favoriteButton = (ImageView) ViewUtils.findViewById(itemView, R.id.save_to_favorites_btn);
        this.progressBar = (ProgressBar) ViewUtils.findViewById(itemView, R.id.save_to_favorites_progress_bar);
    }

    /**
     * Each view is null-checked, so views absent from a given layout are skipped. Faded sets alpha
     * to 0.5 and otherwise 1. The progress bar and difficulty indicator are left unchanged.
     */
    public void setFaded(boolean faded) {
        if (recipeImage != null)
            recipeImage.setAlpha(faded ? 0.5F : 1F);
        if (nameText != null)
            nameText.setAlpha(faded ? 0.5F : 1F);
        if (outputText != null)
            outputText.setAlpha(faded ? 0.5F : 1F);
        if (timeText != null)
            timeText.setAlpha(faded ? 0.5F : 1F);
        if (favoriteButton != null)
            favoriteButton.setAlpha(faded ? 0.5F : 1F);
    }
}
