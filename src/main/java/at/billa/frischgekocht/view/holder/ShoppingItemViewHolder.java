/*
 * Caches the views of one swipeable shopping item row and restores its normal look when a back
 * press leaves rename mode. The holder registers itself as the edit field's back callback, so
 * FocusingEditText calls onPressBack here. An adapter that shows the edit field for renaming
 * relies on this to hide it again.
 */
package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.view.FocusingEditText;

import com.daimajia.swipe.SwipeLayout;

public class ShoppingItemViewHolder extends RecyclerView.ViewHolder implements FocusingEditText.PressBackCallBack {

    public SwipeLayout swipeLayout;
    public TextView nameText;
    public TextView amountText;
    public LinearLayout actionsWrapper;
    public CheckBox selectorCheckBox;
    public ImageView itemImage;
    public LinearLayout infoLayout;
    public FocusingEditText titleEditText;
    public ImageView trashImage;
    public ImageView getImage;
    public ImageView editImage;
    public LinearLayout trashHolder;
    /**
     * This itemView field hides the inherited ViewHolder.itemView. The constructor sets it to the
     * same view, so both refer to the row.
     */
    public View dividerView, itemView;

    public ShoppingItemViewHolder(View view) {
        super(view);

        swipeLayout = (SwipeLayout) view.findViewById(R.id.shopping_item_swipe);
        nameText = (TextView) view.findViewById(R.id.shop_item_name_tv);
        amountText = (TextView) view.findViewById(R.id.shop_item_amount_tv);
        actionsWrapper = (LinearLayout) view.findViewById(R.id.shopping_list_actions_wrapper);
        trashHolder = (LinearLayout) view.findViewById(R.id.shopping_list_trash_holder);
        selectorCheckBox = (CheckBox) view.findViewById(R.id.item_selector_cb);
        itemImage = (ImageView) view.findViewById(R.id.item_image_iv);
        getImage = (ImageView) view.findViewById(R.id.shopping_list_get_image_iv);
        editImage = (ImageView) view.findViewById(R.id.shopping_list_edit_iv);
        trashImage = (ImageView) view.findViewById(R.id.shopping_list_trash);
        infoLayout = (LinearLayout) view.findViewById(R.id.shop_item_info);
        titleEditText = (FocusingEditText) view.findViewById(R.id.shopping_item_title_ET);
        titleEditText.setCallBack(this);
        dividerView = view.findViewById(R.id.divider_shop_item_list);
        itemView = view;
    }



    /**
     * Clears the edit text, hides the field, and shows the name, amount and checkbox again. The
     * item image is shown only if it has a drawable, so rows without an image keep it hidden.
     */
    @Override
    public void onPressBack() {
        titleEditText.setText("");
        titleEditText.setVisibility(View.GONE);
        nameText.setVisibility(View.VISIBLE);
        amountText.setVisibility(View.VISIBLE);
        selectorCheckBox.setVisibility(View.VISIBLE);
        if(itemImage.getDrawable() != null)
            itemImage.setVisibility(View.VISIBLE);
    }
}
