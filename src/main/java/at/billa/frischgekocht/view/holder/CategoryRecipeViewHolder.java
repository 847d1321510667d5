/*
 * Holds the card, image and name views of one category recipe item, looked up once when the holder
 * is created so binding code can set them without searching the view tree.
 */
package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;

import org.droidparts.util.ui.ViewUtils;

public class CategoryRecipeViewHolder extends RecyclerView.ViewHolder {

    public CardView rootCard;
    public ImageView recipeImage;
    public TextView nameText;

    /**
     * Each lookup goes through DroidParts ViewUtils and is cast to the widget type the layout must
     * hold at that id.
     */
    public CategoryRecipeViewHolder(View itemView) {
        super(itemView);
        this.rootCard = (CardView) ViewUtils.findViewById(itemView, R.id.list_item_category_recipe_root);
        this.recipeImage = (ImageView) ViewUtils.findViewById(itemView, R.id.list_item_category_recipe_iv_image);
        this.nameText = (TextView) ViewUtils.findViewById(itemView, R.id.list_item_category_recipe_tv_name);
    }
}
