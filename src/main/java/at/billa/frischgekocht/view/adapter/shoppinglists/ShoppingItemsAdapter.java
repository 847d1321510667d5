/*
 * Shows one shopping list as swipeable rows: items not done come first, then, when any item is
 * done, a header row followed by the done items. setItems splits the list and counts the rows, and
 * bindItem maps each adapter position to the header or to an item. bindItem also wires each row's
 * actions: toggling done, deleting, picking a picture, editing "name : amount" inline, and opening
 * the picture. Each action that changes data saves through the item's own model methods and then
 * calls the owner's RefreshCallBack. mItemManger from RecyclerSwipeAdapter tracks which swipe rows
 * are open.
 */
package at.billa.frischgekocht.view.adapter.shoppinglists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.activity.ShopItemImageActivity;
import at.billa.frischgekocht.db.models.shoppinglist.Grocery;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGrocery;
import at.billa.frischgekocht.utils.BitmapResultUtils;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.view.holder.ShoppingItemViewHolder;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.Injector;

public class ShoppingItemsAdapter extends RecyclerSwipeAdapter {
    /**
     * Picture picking starts from this fragment, so the fragment's onActivityResult receives the
     * result.
     */
    private Fragment fragment;
    private Context context;
    private RefreshCallBack refreshCallBack;
    private InputMethodManager inputMethodManager;
    /**
     * Number of items not done; they occupy positions 0 to uncheckedCount - 1.
     */
    private int uncheckedCount = 0;
    /**
     * Number of done items; when it is zero there is no header row.
     */
    private int checkedCount = 0;
    /**
     * Row count: all items plus one header row when checkedCount is above zero.
     */
    private int totalCount = 0;
    private List<ShoppingListGrocery> checkedItems = new ArrayList<>();
    private List<ShoppingListGrocery> uncheckedItems = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ShoppingItemViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public interface RefreshCallBack {
        void refresh();
    }

    public ShoppingItemsAdapter(Fragment fragment, RefreshCallBack refreshCallBack) {
        // The fragment must already be attached: otherwise getActivity returns null and
        // getSystemService below throws NullPointerException. openItemImage also casts this
        // context to Activity.
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.refreshCallBack = refreshCallBack;
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Injector.inject(context, this);
    }

    public void setItems(List<ShoppingListGrocery> items) {
        // split
        checkedItems.clear();
        uncheckedItems.clear();
        this.totalCount = this.checkedCount = this.uncheckedCount = 0;


        // Example: items [A done, B, C, D done, E] give unchecked [B, C, E], checked [A, D] and
        // totalCount 3 + 2 + 1 = 6. Order within each group follows the input. An empty list
        // leaves all counts at the zero set above.
        for (ShoppingListGrocery item : items) {
            if (item.isDone()) {
                checkedItems.add(item);
            } else {
                uncheckedItems.add(item);
            }
            this.checkedCount = checkedItems.size();
            this.uncheckedCount = uncheckedItems.size();
            this.totalCount = this.checkedCount + this.uncheckedCount + (checkedCount > 0 ? 1 : 0);
        }

        // The lists change only here, so a row moves between the groups only when new items arrive
        // through this method.
        notifyDataSetChanged();
    }

    public ShoppingItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item, parent, false);

        return new ShoppingItemViewHolder(root);
    }

    public void bindItem(final ShoppingItemViewHolder holder, int position) {
        // The holder may come from another row, so the swipe library restores or closes the open
        // state for this position.
        mItemManger.bindView(holder.swipeLayout, position);
        // The header sits right after the unchecked items: with 3 unchecked and 2 checked items,
        // totalCount is 6 and the header is at 6 - 2 - 1 = 3.
        if (checkedCount > 0 && position == totalCount - checkedCount - 1) {
            // header row above the checked items
            holder.swipeLayout.setSwipeEnabled(false);
            holder.amountText.setVisibility(View.INVISIBLE);
            holder.itemImage.setVisibility(View.GONE);
            holder.selectorCheckBox.setVisibility(View.GONE);

            // name
            holder.nameText.setText(R.string.shopItemListMultiHeader);
            holder.nameText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.grey_80000000));
            holder.nameText.setPadding(0,0,0,10);


            // info layout
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams();
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // divider View
            RelativeLayout.LayoutParams dp = (RelativeLayout.LayoutParams)holder.dividerView.getLayoutParams();
            dp.setMargins(0, 0, 0, 0);
            // A 4 px divider sets the header apart; item rows reset it to 1 px below.
            dp.height=4;




        } else {
            // Swipe, padding, gravity, divider height and visibilities that the header branch
            // changes are set again here, because a recycled holder may last have shown the
            // header.
            holder.swipeLayout.setSwipeEnabled(true);
            ShoppingListGrocery currGrocery;

            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams();
            rp.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.infoLayout.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;

            // name stuff
            holder.nameText.setPadding(0,0,0,0);
            holder.nameText.setGravity(Gravity.CENTER_VERTICAL);

            // divider View
            RelativeLayout.LayoutParams dp = (RelativeLayout.LayoutParams)holder.dividerView.getLayoutParams();
            dp.setMargins(0, 0, 0, 0);
            dp.height=1;

            // visible defaults
            holder.amountText.setVisibility(View.VISIBLE);
            holder.itemImage.setVisibility(View.VISIBLE);
            holder.selectorCheckBox.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            // An edit left open on a recycled holder is hidden again when a row is bound.
            holder.titleEditText.setVisibility(View.GONE);

            // Positions below uncheckedCount index uncheckedItems directly. Past the header,
            // position - uncheckedCount - 1 indexes checkedItems: with 3 unchecked items, position
            // 4 gives checked index 0.
            if(position < uncheckedCount) {
                currGrocery = uncheckedItems.get(position);
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.grey_333333));
                holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.grey_333333));
                holder.itemView.setAlpha(1.0f);
                holder.selectorCheckBox.setHighlightColor(ContextCompat.getColor(context, R.color.grey_333333));
                holder.selectorCheckBox.setAlpha(1.0f);
            } else {
                currGrocery = checkedItems.get(position - uncheckedCount - 1);
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black_transparent_60));
                holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.black_transparent_60));
                // Done rows are drawn at 75% opacity with lighter text.
                holder.itemView.setAlpha(0.75f);
                holder.selectorCheckBox.setHighlightColor(ContextCompat.getColor(context, R.color.grey_f4f4f5));
                holder.selectorCheckBox.setAlpha(0.75f);
            }

            // The lambdas below need a final reference to this row's item.
            final ShoppingListGrocery finalGrocery = currGrocery;

            if(!TextUtils.isEmpty(currGrocery.amount)) {
                // Example on a 1080 px screen: with an amount, the name is capped at 540 px and
                // the amount at 360 px. When a picture is shown and the amount is longer than 4
                // characters, the name drops to 350 px.
                holder.nameText.setMaxWidth(UiUtils.getDisplayMetrics(context).widthPixels / 2);
            }

            // set layout content
            holder.itemImage.setTag(currGrocery);
            holder.itemImage.setOnClickListener(view -> openItemImage(view, finalGrocery));
            holder.amountText.setMaxWidth(UiUtils.getDisplayMetrics(context).widthPixels / 3);

            // Opening one row closes every other open row and greys this row's background; closing
            // it restores white.
            SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {
                    holder.swipeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_f4f4f5));
                    mItemManger.closeAllExcept(holder.swipeLayout);
                }

                @Override
                public void onClose(SwipeLayout swipeLayout) {
                    holder.swipeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            };
            // The previous listener is kept in the tag and removed first; otherwise a recycled row
            // would gain one more listener on every bind.
            if (holder.swipeLayout.getTag() instanceof SwipeLayout.SwipeListener) {
                holder.swipeLayout.removeSwipeListener((SwipeLayout.SwipeListener) holder.swipeLayout.getTag());
            }
            holder.swipeLayout.setTag(swipeListener);
            holder.swipeLayout.addSwipeListener(swipeListener);

            holder.nameText.setText(currGrocery.getGrocery().name);
            holder.nameText.setContentDescription(currGrocery.getGrocery().name + ' ' + context.getResources().getString(R.string.shopping_accessibility_hints));

            holder.amountText.setText(currGrocery.amount);

            holder.selectorCheckBox.setChecked(currGrocery.isDone());

            if(currGrocery.getBitmap() != null) {
                holder.itemImage.setImageBitmap(currGrocery.getBitmap());
                holder.itemImage.setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(currGrocery.amount) && currGrocery.amount.length() > 4) {
                    holder.nameText.setMaxWidth(UiUtils.getDisplayMetrics(context).widthPixels / 3 - 10);
                }
            } else {
                holder.itemImage.setVisibility(View.GONE);

                if(!TextUtils.isEmpty(currGrocery.amount)) {
                    holder.nameText.setMaxWidth(UiUtils.getDisplayMetrics(context).widthPixels / 2);
                }
            }

            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // actionsWrapper is attached to the left edge and trashHolder to the right edge, and
            // PullOut slides them in with the row.
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.actionsWrapper);
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.trashHolder);

            holder.selectorCheckBox.setOnClickListener(view -> {
                // Flips and saves the done state and closes all open rows before asking the owner
                // to refresh.
                finalGrocery.setState(!finalGrocery.isDone());
                finalGrocery.save();
                mItemManger.closeAllItems();
                refreshCallBack.refresh();
            });

            holder.selectorCheckBox.setContentDescription(currGrocery.getGrocery().name);

            holder.trashImage.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));

            holder.trashImage.setOnClickListener(view -> {
                // Open rows are closed before the item is deleted and the list is refreshed.
                closeAllItems();
                finalGrocery.delete();
                refreshCallBack.refresh();
            });

            holder.trashImage.setContentDescription(currGrocery.getGrocery().name + context.getString(R.string.delete));

            holder.getImage.setOnClickListener(view -> {
                closeAllItems();
                Intent galleryIntent = BitmapResultUtils.createImageIntent(context);
                // The grocery's id becomes the request code, so the result comes back carrying
                // that id. The support Fragment accepts only request codes in the lower 16 bits,
                // so this holds for ids up to 65535.
                this.fragment.startActivityForResult(galleryIntent, (int) finalGrocery.getId());
            });

            holder.getImage.setContentDescription(context.getString(R.string.add_picture_for) + currGrocery.getGrocery().name);

            holder.editImage.setOnClickListener(view -> {
                String groceryName = finalGrocery.getGrocery().name;
                String groceryAmount = finalGrocery.amount;

                // Example: "Milk" with amount "2 l" gives "Milk : 2 l", and without an amount it
                // gives "Milk : ". The cursor is placed at the end, ready for typing.
                String groceryText = !TextUtils.isEmpty(groceryAmount) ? groceryName + " : " + groceryAmount : groceryName + " : ";

                if(finalGrocery.isDone()) {
                    holder.swipeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }

                // The row switches to edit mode by hiding its display views and showing
                // titleEditText in their place.
                holder.nameText.setVisibility(View.GONE);
                holder.amountText.setVisibility(View.GONE);
                holder.selectorCheckBox.setVisibility(View.GONE);
                holder.itemImage.setVisibility(View.GONE);
                holder.titleEditText.setText(groceryText);
                holder.titleEditText.setVisibility(View.VISIBLE);
                holder.titleEditText.requestFocus();
                holder.titleEditText.setSelection(groceryText.length());

                // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which happens
                // after a successful save below.
                inputMethodManager.showSoftInput(holder.titleEditText, InputMethodManager.SHOW_FORCED);
                mItemManger.closeAllItems();
            });

            holder.editImage.setContentDescription(context.getString(R.string.edit) + currGrocery.getGrocery().name);

            holder.titleEditText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
                // Done on the keyboard or an Enter key event ends the edit.
                if(actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String editedText = v.getText().toString();
                    String amountText = "";
                    String nameText = "";

                    // Splits at the first colon: "Milk : 2 l" gives name "Milk " and amount " 2
                    // l", both trimmed below. Text without a colon is all name, with an empty
                    // amount.
                    if(!TextUtils.isEmpty(editedText) && editedText.contains(":")) {
                        amountText = editedText.substring(editedText.indexOf(":") + 1, editedText.length());
                        nameText = editedText.substring(0, editedText.indexOf(":"));
                    } else {
                        nameText = editedText;
                    }

                    // A blank amount with an unchanged name returns without saving, and the edit
                    // field stays shown.
                    if(TextUtils.isEmpty(amountText.trim()) && finalGrocery.getGrocery().name.equals(nameText.trim())) {
                        return true;
                    }

                    // A blank name saves nothing and leaves the edit field shown.
                    if(!TextUtils.isEmpty(nameText.trim())) {
                        if(!finalGrocery.getGrocery().name.equals(nameText.trim())) {
                            // A changed name gets a new Grocery marked with setCreatedBy(true), so
                            // the previously linked Grocery object is not renamed.
                            Grocery newGrocery = new Grocery();

                            newGrocery.setCreatedBy(true);

                            finalGrocery.setGrocery(newGrocery);
                        }

                        finalGrocery.amount = amountText.trim();
                        finalGrocery.getGrocery().name = nameText.trim();
                        finalGrocery.save();

                        inputMethodManager.hideSoftInputFromWindow(holder.titleEditText.getWindowToken(), 0);

                        refreshCallBack.refresh();
                    }

                    return true;
                }

                // Other actions return false, so the TextView handles them as usual.
                return false;
            });
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library finds each row's SwipeLayout by this id, which is the same for every
        // position.
        return R.id.shopping_item_swipe;
    }

    @Override
    public int getItemCount() {
        // This already includes the header row, if there is one.
        return totalCount;
    }

    private void openItemImage(View view, ShoppingListGrocery finalGrocery) {
        Intent showImage = new Intent(context, ShopItemImageActivity.class);
        // The target activity receives the grocery's id under this extra key.
        showImage.putExtra("INTENT_EXTRA_SHOPPINGLIST_GROCERY", finalGrocery.getId());

        View title = null;
        ViewParent viewParent = null;

        // Looks for the name view in the image's parent, stopping at the root view.
        do {
            viewParent = view.getParent();

            if (viewParent instanceof ViewGroup) {
                title = ((ViewGroup) viewParent).findViewById(R.id.shop_item_name_tv);
                if (title != null) {
                    break;
                }
            }
        } while (viewParent != null && viewParent != view.getRootView());

        ActivityOptionsCompat options;
        // Without the name view, only the image takes part in the shared-element transition, under
        // "image"; otherwise the name also moves, under "title". Both paths cast the context to
        // Activity.
        if (title == null) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, view, "image");
        } else {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, Pair.create(view, "image"), Pair.create(title, "title"));
        }

        context.startActivity(showImage, options.toBundle());
    }
}
