/*
 * Shows the groceries of one type that match a search text, and turns the host activity's entry
 * field into new shopping-list entries. newInstance packs the type, query and target list into
 * arguments, which onCreateView reads before loading matches through onRefresh. Tapping a row
 * stores its Grocery as the entry field's tag and pre-fills "name : " so the user can add an
 * amount. The add button and the keyboard's done or enter key then parse the text, reuse the
 * tagged grocery's id when the names match, save, clear the field and reload. update replaces the
 * search text and reloads.
 */
package at.billa.frischgekocht.fragment.shoppinglist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.models.shoppinglist.Grocery;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGrocery;
import at.billa.frischgekocht.fragment.UpdateableFragment;
import at.billa.frischgekocht.utils.GroceryParser;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.view.adapter.DividerItemDecoration;
import at.billa.frischgekocht.view.adapter.shoppinglists.ShopSearchItemsAdapter;

import java.util.List;

import org.droidparts.annotation.inject.InjectView;

public class ShopItemsListFragment extends Fragment implements UpdateableFragment<Grocery>, ShopSearchItemsAdapter.RefreshCallBack {

    @InjectView(id = at.billa.frischgekocht.R.id.shop_item_list)
    private RecyclerView mItemsListView;

    /**
     * Receives the search results from onRefresh and reports row taps to itemClickListener.
     */
    private  ShopSearchItemsAdapter adapter;

    /**
     * The entry field lives in the host's layout. Its tag holds the Grocery picked from the list,
     * or null when nothing is picked.
     */
    private EditText newItemEditText;

    private InputMethodManager inputMethodManager;

    private View searchView;

    private ShoppingList shoppingList;

    /**
     * Current search text, passed with itemType to the repository search. It is replaced by
     * update.
     */
    private String itemName;

    private int itemType;

    /**
     * Parses free-text entries and normalizes amounts for shoppingList.
     */
    private GroceryParser grocerySearcher;

    // keeps current shown groceries
    private List<Grocery> groceries;

    /**
     * The keys written here are read back in onCreateView, and the list travels as a Serializable.
     */
    public static Fragment newInstance(String query, int type, ShoppingList shoppingList) {
        ShopItemsListFragment fragment = new ShopItemsListFragment();

        Bundle args = new Bundle();
        args.putInt("SHOP_ITEM_TYPE", type);
        args.putString("SHOP_ITEM_NAME", query);
        args.putSerializable("SHOPPING_LIST_KEY", shoppingList);

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(at.billa.frischgekocht.R.layout.fragment_shop_items_list, container, false);
        // Fills mItemsListView from the inflated layout, so it must run before the list view is
        // configured below.
        org.droidparts.Injector.inject(rootView, this);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        itemType = getArguments().getInt("SHOP_ITEM_TYPE");
        itemName = getArguments().getString("SHOP_ITEM_NAME");
        shoppingList = (ShoppingList) getArguments().get("SHOPPING_LIST_KEY");
        grocerySearcher = new GroceryParser(getContext(), shoppingList);

        // These views are looked up in the activity rather than in rootView, so the host layout
        // must contain them. If the add button is missing, the lookup returns null and the next
        // line throws.
        searchView = getActivity().findViewById(at.billa.frischgekocht.R.id.search_shop_items_view);
        newItemEditText = (EditText) getActivity().findViewById(at.billa.frischgekocht.R.id.new_shoppint_list_et);

        ImageView addButton = (ImageView) getActivity().findViewById(at.billa.frischgekocht.R.id.add_new_item);
        addButton.setContentDescription(getString(at.billa.frischgekocht.R.string.add_shop_item));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mItemsListView.setLayoutManager(layoutManager);

        // itemClickListener is a field initializer, so it is already set when the adapter receives
        // it. This fragment also serves as the adapter's refresh callback.
        adapter = new ShopSearchItemsAdapter(getActivity(), itemClickListener, itemType, this);
        mItemsListView.setAdapter(adapter);

        mItemsListView.setHasFixedSize(true);

        mItemsListView.addItemDecoration(new DividerItemDecoration(getActivity(), at.billa.frischgekocht.R.drawable.divider_h));

        // play item animations
        mItemsListView.setItemAnimator(new DefaultItemAnimator());

        // Loads the first results from the query passed in the arguments.
        onRefresh();

        addButton.setOnClickListener(view -> {
            String nameAndAmount = newItemEditText.getText().toString();
            ShoppingListGrocery parsedGrocery = parseGrocery(nameAndAmount);
            // parseGrocery returns null for empty or blank text, so only text with visible
            // characters is saved.
            if ((parsedGrocery != null) && !TextUtils.isEmpty(nameAndAmount)) {
                if (newItemEditText.getTag() != null) {
                    // The tag comes from a tapped row. For example, if the user picked "Milch" and
                    // typed "milch : 1 l", parseGrocery builds a new Grocery because the exact
                    // names differ. The case-insensitive check below then gives it the picked
                    // row's id before both the grocery and the entry are saved.
                    Grocery groccery = (Grocery) newItemEditText.getTag();
                    //the search item equals to the searched item or a new item
                    if (parsedGrocery.getGrocery().name.equalsIgnoreCase(groccery.name)) {
                        parsedGrocery.getGrocery().id = groccery.id;
                    }
                    parsedGrocery.getGrocery().save();
                    parsedGrocery.save();
                    onRefresh();
                } else {
                    // Without a picked row only the parsed entry is saved, and not its grocery.
                    parsedGrocery.save();
                    onRefresh();
                }
                // Cleared so that the next entry is not tied to an earlier pick.
                newItemEditText.setTag(null);
                UiUtils.clearWithAnimation(newItemEditText);

            }
        });

        newItemEditText.setOnEditorActionListener((v, actionId, event) -> {

            // Proceeds only for the IME done action or an Enter key event. Any other action
            // returns false and is left to default handling.
            if ((actionId != EditorInfo.IME_ACTION_DONE) && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                return false;
            }

            return submitInput(v.getText().toString());
        });

        return rootView;
    }

    /**
     * Follows the same save rules as the add button. It also hides the keyboard, clears focus,
     * hides the search panel and posts "REFRESH_SHOPPING_GROCERY_LIST" so the shopping list view
     * reloads. It always returns false, so the editor's default action still runs.
     */
    private boolean submitInput(String currentInputnput) {

        ShoppingListGrocery parsedGrocery = parseGrocery(currentInputnput);
        if ((parsedGrocery != null) && !TextUtils.isEmpty(currentInputnput)) {
            if (newItemEditText.getTag() != null) {
                Grocery groccery = (Grocery) newItemEditText.getTag();
                //the search item equals to the searched item or a new item
                if (parsedGrocery.getGrocery().name.equalsIgnoreCase(groccery.name)) {
                    parsedGrocery.getGrocery().id = groccery.id;
                }
                parsedGrocery.getGrocery().save();
                parsedGrocery.save();
                inputMethodManager.hideSoftInputFromWindow(newItemEditText.getWindowToken(), 0);
                // Only this branch clears the tag, because the other branch is reached only when
                // the tag is already null.
                newItemEditText.setTag(null);
                UiUtils.clearWithAnimation(newItemEditText);
                newItemEditText.clearFocus();
                searchView.setVisibility(View.GONE);
                onRefresh();
                org.droidparts.bus.EventBus.postEvent("REFRESH_SHOPPING_GROCERY_LIST");
            } else {
                parsedGrocery.save();
                UiUtils.clearWithAnimation(newItemEditText);
                inputMethodManager.hideSoftInputFromWindow(newItemEditText.getWindowToken(), 0);
                newItemEditText.clearFocus();
                searchView.setVisibility(View.GONE);
                onRefresh();
                org.droidparts.bus.EventBus.postEvent("REFRESH_SHOPPING_GROCERY_LIST");
            }
        }

        return false;
    }

    /**
     * Returns null for blank text. Text with a colon is split by hand into a name and an amount,
     * and any other text is handed whole to the GroceryParser.
     */
    private ShoppingListGrocery parseGrocery(String nameAndAmount) {
        ShoppingListGrocery parsedGrocery;
        if ((TextUtils.isEmpty(nameAndAmount)) || (TextUtils.isEmpty(nameAndAmount.trim()))) {
            parsedGrocery = null;
        } else if (nameAndAmount.contains(":")) {
            // Everything after the first colon is the amount, so "a:b:c" yields the name "a" and
            // the amount "b:c" before normalization.
            String quantity = nameAndAmount.substring(nameAndAmount.indexOf(":") + 1, nameAndAmount.length());
            String normlizedQuantity = grocerySearcher.normalizeInput(quantity);
            String groceryName = nameAndAmount.substring(0, nameAndAmount.indexOf(":")).trim();

            Grocery grocery = ((Grocery) newItemEditText.getTag());
            // The picked grocery is reused only when its name matches the trimmed name exactly,
            // including case. Otherwise a new Grocery with the typed name is built.
            if (grocery == null || !grocery.name.equals(groceryName)) {
                grocery = new Grocery(groceryName, true);
            }

            parsedGrocery = new ShoppingListGrocery(shoppingList, grocery, normlizedQuantity, null, false);
        } else {
            parsedGrocery = grocerySearcher.parseGrocery(nameAndAmount);
        }
        return parsedGrocery;
    }

    /**
     * The groceries argument is ignored. params[0] must be the new search text as a String.
     */
    @Override
    public void update(List<Grocery> groceries, Object... params) {
        itemName = (String) params[0];
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Replaces the shown results with a fresh repository search for the current type and text.
        groceries = RepositoryFactory.createShoppingRepository().searchGroceries(itemType, itemName);

        adapter.setItems(groceries);
        adapter.notifyDataSetChanged();
    }

    // on item click listener
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Rows carry their Grocery as the view tag. For "Milch" the field becomes "Milch : "
            // with the cursor at index 8, ready for an amount.
            Grocery grocery = (Grocery) view.getTag();
            if (grocery != null) {
                newItemEditText.setTag(grocery);
                String itemName = grocery.name + " : ";
                newItemEditText.setText(itemName);
                newItemEditText.setSelection(itemName.length());
                newItemEditText.requestFocus();
            }
        }
    };
}
