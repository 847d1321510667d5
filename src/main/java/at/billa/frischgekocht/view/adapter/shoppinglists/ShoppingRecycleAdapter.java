/*
 * Shows shopping lists in a swipeable RecyclerView: first the lists that are not all done, then
 * one header row, then the lists that are all done. setShoppingLists splits the input into these
 * two groups and computes the counts that bindViewHolder uses to map a row position to the header
 * or to a list in either group. Each bound list row gets swipe actions to rename, send, toggle
 * done and delete a list. The ones that change data call the RefreshCallBack so the owner can
 * reload, and the split into groups only changes when setShoppingLists runs again.
 */
package at.billa.frischgekocht.view.adapter.shoppinglists;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.utils.GroceryMailer;
import at.billa.frischgekocht.view.holder.ShoppingListViewHolder;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.SimpleSwipeListener;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.Injector;

public class ShoppingRecycleAdapter extends RecyclerSwipeAdapter {

    private Context context;
    /**
     * Lists whose isAllDone is true, in input order; they come after the header row.
     */
    private List<ShoppingList> checkedLists = new ArrayList<>();
    /**
     * Lists that are not all done, in input order; they fill positions 0 to uncheckedCount - 1.
     */
    private List<ShoppingList> uncheckedLists = new ArrayList<>();
    /**
     * Must not be null, because the rename, toggle and delete handlers call it directly after
     * changing a list.
     */
    private RefreshCallBack refreshCallBack;
    /**
     * Hides the keyboard on navigation and after a rename, and forces it open when editing starts.
     */
    private InputMethodManager inputMethodManager;
    private int uncheckedCount = 0;
    private int checkedCount = 0;
    /**
     * Total rows is both groups plus one header row when checkedCount is above zero. For example,
     * 3 unchecked and 2 checked lists give 6 rows, and with no checked lists there is no header.
     */
    private int itemCount = 0;

    /**
     * Implemented by the owner of the adapter to reload data after a list has changed.
     */
    public interface RefreshCallBack {
        void onRefresh();
    }


    public ShoppingRecycleAdapter(Context context, RefreshCallBack callBack) {
        this.context = context;
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        refreshCallBack = callBack;
        // Runs DroidParts injection on this adapter with the given context.
        Injector.inject(context, this);
    }

    /**
     * Clears both groups and all counters first, so repeated calls never pile up rows. It then
     * splits the lists by isAllDone and recomputes itemCount before notifyDataSetChanged redraws
     * every row. An empty input gives itemCount 0 and no header.
     */
    public void setShoppingLists(List<ShoppingList> lists) {
        checkedLists.clear();
        uncheckedLists.clear();
        itemCount = 0;
        checkedCount = 0;
        uncheckedCount = 0;
        for (ShoppingList currentList : lists) {
            if (currentList.isAllDone()) {
                checkedLists.add(currentList);
            } else {
                uncheckedLists.add(currentList);
            }
        }
        checkedCount = checkedLists.size();
        uncheckedCount = uncheckedLists.size();
        itemCount = uncheckedCount + checkedCount;
        // one extra row for the header above the checked lists
        if (checkedCount > 0) {
            itemCount++;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which the swipe library's item manager uses to
        // find each row's SwipeLayout.
        return R.id.shopping_list_swipe;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ShoppingListViewHolder holder = (ShoppingListViewHolder) viewHolder;
        bindViewHolder(holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }


    /**
     * The position is ignored: the header and the list rows share one layout, and only
     * bindViewHolder tells them apart.
     */
    public ShoppingListViewHolder inflateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shopping_lists_item, viewGroup, false);
        return new ShoppingListViewHolder(view);
    }

    /**
     * Rows are recycled, so each branch resets every property the other branch changes: height,
     * gravity, colours, alpha, padding, divider height, tag and click listener. If a reset is
     * dropped, a header's look leaks into a list row or the reverse.
     */
    public void bindViewHolder(final ShoppingListViewHolder viewHolder, int position) {

        // Registers this row's SwipeLayout with the item manager under this position, which
        // closeAllExcept and closeAllItems later act on.
        mItemManger.bindView(viewHolder.swipeLayout, position);
        viewHolder.swipeLayout.setVisibility(View.VISIBLE);
        viewHolder.titleText.setVisibility(View.VISIBLE);
        // A recycled row may still be in rename mode, so the edit field is hidden and the title
        // shown again.
        viewHolder.titleEditText.setVisibility(View.GONE);

        // The header sits right after the unchecked lists. With 3 unchecked and 2 checked lists,
        // itemCount is 6 and the header is at 6 - 2 - 1 = 3, which equals uncheckedCount.
        if (checkedCount > 0 && position == itemCount - checkedCount - 1) {
            // Header rows cannot be swiped, and below they get no click target.
            viewHolder.swipeLayout.setSwipeEnabled(false);
            viewHolder.titleText.setText(R.string.shoppingListMultiHeader);
            viewHolder.numberText.setVisibility(View.INVISIBLE);
            viewHolder.itemView.getLayoutParams().height = 110;
            viewHolder.titleText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

            // change colour
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.black_transparent_60));

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.dividerView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.height = 4;

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) viewHolder.titleText.getLayoutParams();
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            viewHolder.titleText.setPadding(0, 0, 0, 10);

            viewHolder.itemView.setAlpha(1.0f);
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // Clearing the tag and listener keeps a tap on the header from opening a list left
            // over from a recycled row.
            viewHolder.topContent.setTag(null);
            viewHolder.topContent.setOnClickListener(null);
        } else {
            viewHolder.swipeLayout.setSwipeEnabled(true);
            viewHolder.titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            viewHolder.itemView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            viewHolder.numberText.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.dividerView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.height = 1;

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) viewHolder.titleText.getLayoutParams();
            params2.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.titleText.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            viewHolder.titleText.setPadding(0, 0, 0, 0);

            final ShoppingList list;

            // Positions below uncheckedCount map directly into uncheckedLists.
            if (position < uncheckedCount) {
                list = uncheckedLists.get(position);
                viewHolder.itemView.setAlpha(1.0f);
                viewHolder.itemView.setBackground(null);

                int color = ContextCompat.getColor(context, R.color.grey_333333);
                viewHolder.titleText.setTextColor(color);
                viewHolder.numberText.setTextColor(color);
            } else {
                // Skips the unchecked rows and the header. With 3 unchecked lists, position 4
                // gives 4 - 3 - 1 = 0, the first checked list.
                int checkedPosition = position - uncheckedCount - 1;
                list = checkedLists.get(checkedPosition);
                int color = ContextCompat.getColor(context, R.color.black_transparent_60);
                viewHolder.titleText.setTextColor(color);
                viewHolder.numberText.setTextColor(color);
                // Lists that are all done are drawn faded on a grey background.
                viewHolder.itemView.setAlpha(0.75f);
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_f4f4f5));
            }

            // The spoken description uses the item count, or a fixed word in its place when the
            // count is zero.
            viewHolder.itemView.setContentDescription(list.name + " haben " + (list.getCount() > 0 ? list.getCount() : "kein") + " Lebensmittel." + " Links oder rechts swipen für die weiteren Optionen.");

            // A left drag reveals the actions wrapper and a right drag reveals the trash holder.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, viewHolder.actionsWrapper);
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.trashHolder);

            viewHolder.titleText.setText(list.name);
            viewHolder.titleText.setContentDescription(list.name + " haben " + (list.getCount() > 0 ? list.getCount() : "kein") + " Lebensmittel." + " Links oder rechts swipen für die weiteren Optionen.");
            if (list.getCount() > 0) {
                viewHolder.numberText.setText(String.valueOf(list.getCount()));
            } else {
                viewHolder.numberText.setText("");
            }
            viewHolder.trashImage.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
            // The list is stored in the tag and read back on click. The handler hides the keyboard
            // and posts a REPLACE_FRAGMENT event whose route carries that list.
            viewHolder.topContent.setTag(list);
            viewHolder.topContent.setOnClickListener(v -> {
                ShoppingList shoppingList = (ShoppingList) v.getTag();
                inputMethodManager.hideSoftInputFromWindow(viewHolder.titleText.getWindowToken(), 0);
                org.droidparts.bus.EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/shoppingItems", true, new Route.Payload<>(shoppingList)));
            });

            // Opening a done row gives it the grey background and closes every other row, so only
            // one stays open. Closing a row that is not done resets it to white.
            SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    if (list.isAllDone()) {
                        viewHolder.swipeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_f4f4f5));
                    }
                    ShoppingRecycleAdapter.this.mItemManger.closeAllExcept(viewHolder.swipeLayout);
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    if (!list.isAllDone()) {
                        viewHolder.swipeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    }
                }
            };
            // The previous listener is kept in the tag so it can be removed before the new one is
            // added. Without this, each rebind of a recycled row adds another listener tied to an
            // older list.
            if (viewHolder.swipeLayout.getTag() instanceof SwipeLayout.SwipeListener) {
                viewHolder.swipeLayout.removeSwipeListener((SwipeLayout.SwipeListener) viewHolder.swipeLayout.getTag());
            }
            viewHolder.swipeLayout.setTag(swipeListener);
            viewHolder.swipeLayout.addSwipeListener(swipeListener);

            // Saves on the Done action or the Enter key, and only if the trimmed text is
            // non-empty; the untrimmed text is what gets stored. It returns true for those keys
            // even when nothing is saved, so blank input is consumed and the field stays open.
            viewHolder.titleEditText.setOnEditorActionListener((v, actionId, event) -> {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String name = v.getText().toString();
                    if (!TextUtils.isEmpty(name.trim())) {
                        list.name = v.getText().toString();
                        list.save();
                        inputMethodManager.hideSoftInputFromWindow(viewHolder.titleText.getWindowToken(), 0);
                        refreshCallBack.onRefresh();
                    }
                    handled = true;
                }
                return handled;
            });

            // Builds a share intent through GroceryMailer from the list's name and groceries.
            viewHolder.sendImage.setOnClickListener(view -> GroceryMailer.createShareIntent(context, list.name, list.getGroceries()));
            viewHolder.sendImage.setContentDescription(list + context.getString(R.string.send_email));

            // Flips the done state of every entry in the list, closes open rows and asks for a
            // refresh. The row only moves between groups once setShoppingLists runs again.
            viewHolder.selectedImage.setOnClickListener(view -> {
                list.setAllState(!list.isAllDone());
                mItemManger.closeAllItems();
                refreshCallBack.onRefresh();
            });
            viewHolder.selectedImage.setContentDescription(list.name + context.getString(R.string.select));

            // The layout is dropped from the item manager and hidden before the list is deleted,
            // so the stale row is neither shown nor kept open until the refresh arrives.
            viewHolder.trashImage.setOnClickListener((view -> {
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                viewHolder.swipeLayout.setVisibility(View.GONE);
                list.delete();
                mItemManger.closeAllItems();
                refreshCallBack.onRefresh();
            }));
            viewHolder.trashImage.setContentDescription(context.getString(R.string.delete) + list.name);

            // Swaps the title and count for the edit field, filled with the current name, with the
            // cursor at the end and the keyboard forced open. The editor action saves the new
            // name, and the holder's onPressBack undoes the swap.
            viewHolder.editImage.setOnClickListener(view -> {
                String listName = list.name;

                // A done row shows its grey background only while swiped, so it is reset to white
                // for editing.
                if (list.isAllDone()) {
                    viewHolder.swipeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }

                viewHolder.titleText.setVisibility(View.INVISIBLE);
                viewHolder.numberText.setVisibility(View.INVISIBLE);

                viewHolder.titleEditText.setText(listName);
                viewHolder.titleEditText.setVisibility(View.VISIBLE);
                viewHolder.titleEditText.requestFocus();
                viewHolder.titleEditText.setSelection(listName.length());
                inputMethodManager.showSoftInput(viewHolder.titleEditText, InputMethodManager.SHOW_FORCED);
                mItemManger.closeAllItems();
            });
            viewHolder.editImage.setContentDescription(context.getString(R.string.edit) + list.name);
        }
    }
}
