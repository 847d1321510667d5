/*
 * Lists groceries as search results in a RecyclerView. Each row shows the name, with a tap handler
 * supplied by the owner, and for some groceries a delete icon. The delete icon opens a
 * confirmation dialog whose confirm button updates and saves the grocery and then calls the
 * owner's RefreshCallBack. The list comes from setItems, and the create and bind calls forward to
 * createHolder and bindItem.
 */
package at.billa.frischgekocht.view.adapter.shoppinglists;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.models.shoppinglist.Grocery;
import at.billa.frischgekocht.view.holder.ShoppingItemTrashViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.Injector;

public class ShopSearchItemsAdapter extends RecyclerView.Adapter {

    private View.OnClickListener itemClickListener;
    /**
     * Starts empty. setItems only replaces the reference and does not notify, so the caller must
     * trigger a redraw itself after setting new items.
     */
    private List<Grocery> items = new ArrayList<>();
    private FragmentActivity activity;
    private RefreshCallBack refreshCallBack;
    /**
     * Compared against 1 in bindDeleteButton; only that value can show the delete icon.
     */
    private int displayMode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ShoppingItemTrashViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public interface RefreshCallBack {
        void onRefresh();
    }

    public ShopSearchItemsAdapter(FragmentActivity activity, View.OnClickListener itemClickListener, int displayMode, RefreshCallBack refreshCallBack) {
        Injector.inject(activity, this);

        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.refreshCallBack = refreshCallBack;
        this.displayMode = displayMode;
    }

    public void setItems(List<Grocery> items) {
        this.items = items;
    }

    public ShoppingItemTrashViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);

        return new ShoppingItemTrashViewHolder(root);
    }

    public void bindItem(ShoppingItemTrashViewHolder holder, int position) {
        // position must be below getItemCount, which is the size of the current list.
        Grocery currGrocery = items.get(position);

        holder.nameText.setText(currGrocery.name);
        // One listener serves every row; the tag set next attaches the row's Grocery to the view
        // that the listener receives.
        holder.nameText.setOnClickListener(itemClickListener);
        holder.nameText.setTag(currGrocery);
        bindDeleteButton(holder, currGrocery);
    }

    private void bindDeleteButton(ShoppingItemTrashViewHolder holder, final Grocery currGrocery) {
        // The icon appears only when displayMode is 1 and the grocery's createdBy is 1. Any other
        // combination takes the else branch.
        if(displayMode == 1 && currGrocery.createdBy == 1) {
            holder.deleteImage.setVisibility(View.VISIBLE);

            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built on each tap, using the activity given to the constructor
                    // as its context.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setMessage(activity.getString(R.string.delete_shop_item_message));

                    // Confirming sets the state to false and saves it before closing the dialog
                    // and calling onRefresh, so the saved state is in place when the owner
                    // refreshes.
                    builder.setPositiveButton(activity.getString(R.string.remove_shop_item_message), (DialogInterface dialog, int which) -> {
                            currGrocery.setState(false);
                            currGrocery.save();

                            dialog.dismiss();
                            refreshCallBack.onRefresh();
                        });

                    // Keeping the item only closes the dialog and changes nothing.
                    builder.setNegativeButton(activity.getString(R.string.keep_shop_item_message), (DialogInterface dialog, int which) -> dialog.dismiss());

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
        } else {
            // Holders are recycled, so the icon and its old listener from a previous row must be
            // cleared here; otherwise a row could delete another row's grocery.
            holder.deleteImage.setVisibility(View.GONE);
            holder.deleteImage.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // setItems accepts null, which gives zero rows.
        return items == null ? 0 : items.size();
    }
}
