/*
 * Caches the views of one shopping list row, which ShoppingRecycleAdapter binds: the swipe layout,
 * title, count, and the edit, send, select and trash icons. The holder is also the rename field's
 * back callback. The adapter's edit action hides the title and count and shows the field, and a
 * back press lands in onPressBack to reverse that.
 */
package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.view.FocusingEditText;

import com.daimajia.swipe.SwipeLayout;

public class ShoppingListViewHolder extends RecyclerView.ViewHolder implements FocusingEditText.PressBackCallBack {

    public ImageView trashImage;
    public ImageView selectedImage;
    public ImageView sendImage;
    public ImageView editImage;
    public SwipeLayout swipeLayout;
    public TextView titleText, numberText;
    public LinearLayout actionsWrapper;
    public LinearLayout trashHolder;
    public FocusingEditText titleEditText;
    public RelativeLayout topContent;
    /**
     * Same view as the inherited itemView, which this field hides; the adapter reads and sets
     * layout params, alpha and background through it.
     */
    public View dividerView, itemView;

    public ShoppingListViewHolder(View view) {
        super(view);
        trashImage = (ImageView) view.findViewById(R.id.shopping_list_trash);
        selectedImage = (ImageView) view.findViewById(R.id.shopping_list_selected_iv);
        sendImage = (ImageView) view.findViewById(R.id.shopping_list_send_to_user_iv);
        editImage = (ImageView) view.findViewById(R.id.shopping_list_edit_iv);
        swipeLayout = (SwipeLayout) view.findViewById(R.id.shopping_list_swipe);
        titleText = (TextView) view.findViewById(R.id.shopping_list_title_tv);
        numberText = (TextView) view.findViewById(R.id.shopping_list_number_tv);
        actionsWrapper = (LinearLayout) view.findViewById(R.id.shopping_list_actions_wrapper);
        trashHolder = (LinearLayout) view.findViewById(R.id.shopping_list_trash_holder);
        topContent = (RelativeLayout) view.findViewById(R.id.top_content);
        titleEditText = (FocusingEditText) view.findViewById(R.id.shopping_list_title_ET);
        titleEditText.setCallBack(this);
        dividerView = view.findViewById(R.id.divider_shopping_list);
        itemView = view;
    }


    /**
     * Hides the edit field, shows the title and count again, and moves focus to the title so it
     * leaves the field. The field's text is kept, and the next edit action overwrites it with the
     * current name.
     */
    @Override
    public void onPressBack() {
        titleEditText.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        numberText.setVisibility(View.VISIBLE);
        titleText.requestFocus();
    }
}
