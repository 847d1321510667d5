/*
 * Caches the root, image and name views of one related recipe item for binding.
 */
package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;

import org.droidparts.util.ui.ViewUtils;

public class RelatedRecipeViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup rootLayout;
    public ImageView recipeImage;
    public TextView nameText;

    /**
     * Views are found once through DroidParts ViewUtils. The root is cast only to ViewGroup, so
     * any container type at that id fits.
     */
    public RelatedRecipeViewHolder(View itemView) {
        super(itemView);
        this.rootLayout = (ViewGroup) ViewUtils.findViewById(itemView, R.id.list_item_related_recipe_ll_root);
        this.recipeImage = (ImageView) ViewUtils.findViewById(itemView, R.id.list_item_related_recipe_iv_image);
        this.nameText = (TextView) ViewUtils.findViewById(itemView, R.id.list_item_related_recipe_tv_name);
    }
}
