/*
 * Caches the views of one tag card: the image, name, recipe count, a corner holder for the count,
 * a name layout, and an edit layout with delete and edit buttons.
 */
package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;

import org.droidparts.util.ui.ViewUtils;

public class TagRecipeViewHolder extends RecyclerView.ViewHolder {

    public CardView rootCard;
    public ImageView tagImage;
    public TextView nameText, recipeCountText;
    public View cornerHolder, editLayout, tagNameLayout;
    public View deleteTagButton;
    public View editTagButton;


    /**
     * Only the card, image and texts are cast. The corner holder, the edit and name layouts and
     * both buttons stay plain Views, so an adapter can set their visibility and clicks whatever
     * widget type the layout uses.
     */
    public TagRecipeViewHolder(View itemView) {
        super(itemView);
        this.rootCard = (CardView) ViewUtils.findViewById(itemView, R.id.list_item_tag_recipe_root);
        this.tagImage = (ImageView) ViewUtils.findViewById(itemView, R.id.list_item_tag_recipe_iv_image);
        this.nameText = (TextView) ViewUtils.findViewById(itemView, R.id.list_item_tag_recipe_tv_name);
        this.recipeCountText = (TextView) ViewUtils.findViewById(itemView, R.id.num_recipes_tag_tv);
        this.cornerHolder = ViewUtils.findViewById(itemView, R.id.num_corner_holder);
        this.editLayout = ViewUtils.findViewById(itemView, R.id.edit_layout);
        this.deleteTagButton = ViewUtils.findViewById(itemView, R.id.delete_tag);
        this.editTagButton = ViewUtils.findViewById(itemView, R.id.edit_tag);
        this.tagNameLayout= ViewUtils.findViewById(itemView, R.id.tag_name_layout);
    }
}
