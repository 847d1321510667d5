/*
 * Caches the name text and delete icon of one shopping item row so an adapter can bind them
 * directly.
 */
package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;

public class ShoppingItemTrashViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public ImageView deleteImage;

    public ShoppingItemTrashViewHolder(View view) {
        super(view);
        nameText = (TextView) view.findViewById(R.id.shop_item_name_tv);
        deleteImage = (ImageView) view.findViewById(R.id.delete_shopping_item);
    }
}
