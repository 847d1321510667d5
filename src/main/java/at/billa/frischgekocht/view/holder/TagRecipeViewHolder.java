package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;

import org.droidparts.util.ui.a_2;

/**
 * Card row for a tag. The plain View fields need no cast, so any view type may sit under those
 * ids; the other ids must hold a CardView, an ImageView or TextViews.
 */
public class TagRecipeViewHolder extends RecyclerView.ViewHolder {

    public CardView rootCard;
    public ImageView tagImage;
    public TextView nameText, recipeCountText;
    public View cornerHolder, editLayout, tagNameLayout;
    public View deleteTagButton;
    public View editTagButton;


    public TagRecipeViewHolder(View itemView) {
        super(itemView);
        this.rootCard = (CardView) a_2.a(itemView, R.id.list_item_tag_recipe_root);
        this.tagImage = (ImageView) a_2.a(itemView, R.id.list_item_tag_recipe_iv_image);
        this.nameText = (TextView) a_2.a(itemView, R.id.list_item_tag_recipe_tv_name);
        this.recipeCountText = (TextView) a_2.a(itemView, R.id.num_recipes_tag_tv);
        this.cornerHolder = a_2.a(itemView, R.id.num_corner_holder);
        this.editLayout = a_2.a(itemView, R.id.edit_layout);
        this.deleteTagButton = a_2.a(itemView, R.id.delete_tag);
        this.editTagButton = a_2.a(itemView, R.id.edit_tag);
        this.tagNameLayout= a_2.a(itemView, R.id.tag_name_layout);
    }
}
