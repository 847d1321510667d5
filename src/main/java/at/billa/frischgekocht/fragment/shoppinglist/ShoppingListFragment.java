/*
 * Shows the saved shopping lists in a RecyclerView and lets the user add a new list from a text
 * field, using either the add icon or the keyboard's Done/Enter action. Both paths save a
 * ShoppingList, clear the field and call onRefresh, which builds a fresh adapter and reloads every
 * list through loadShoppingLists. loadShoppingLists also switches between the list and the
 * empty-state message, so it can only run after Injector.inject has bound the views in
 * onCreateView. Adding through the keyboard also posts a REPLACE_FRAGMENT event that opens the new
 * list's items.
 */
package at.billa.frischgekocht.fragment.shoppinglist;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.activity.ShoppinglistTutorialActivity;
import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.fragment.BaseFragment;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.view.adapter.shoppinglists.ShoppingRecycleAdapter;

import java.util.List;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;

public class ShoppingListFragment extends BaseFragment implements ShoppingRecycleAdapter.RefreshCallBack {

    @InjectView(id = R.id.shopping_list)
    private RecyclerView mShoppingListView;
    private ShoppingRecycleAdapter shoppingAdapter;
    private View rootView;
    @InjectView(id = R.id.shopping_list_background_text)
    private TextView emptyListViewMessage;
    @InjectView(id = R.id.new_shopping_list_et)
    private EditText newShoppingListED;
    @InjectView(id = R.id.add_new_item)
    private ImageView addNewItem;
    @InjectView(id = R.id.shopping_list_background_text)
    private View noItemsHolder;
    private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null state means a first creation rather than a restore, so the tutorial is launched
        // for a fresh fragment but not when it is recreated.
        if (savedInstanceState == null) {
            ShoppinglistTutorialActivity.showTutorial(getContext());
        }
    }

    public static ShoppingListFragment newInstance() {
        Bundle b = new Bundle();
        ShoppingListFragment fragment = new ShoppingListFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shopping_lists, container, false);
        // Fills the @InjectView fields from the inflated layout, and every view access below
        // depends on this running first. emptyListViewMessage and noItemsHolder are bound to the
        // same id, so both refer to one view.
        Injector.inject(rootView, this);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // init adapter
        shoppingAdapter = new ShoppingRecycleAdapter(getContext(), this);

        // init view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mShoppingListView.setLayoutManager(linearLayoutManager);
        mShoppingListView.setAdapter(shoppingAdapter);
        mShoppingListView.setHasFixedSize(true);
        mShoppingListView.setItemAnimator(new DefaultItemAnimator());
        mShoppingListView.addOnScrollListener(scrollListener);
        shoppingAdapter.setShoppingLists(loadShoppingLists());
        newShoppingListED.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);
        addNewItem.setContentDescription(getString(R.string.add_shopping_list));
        addNewItem.setOnClickListener(v -> {
            // Whitespace-only input is ignored, but the name that is saved is the untrimmed text.
            if (!TextUtils.isEmpty(newShoppingListED.getText().toString().trim())) {
                ShoppingList shoppingList = new ShoppingList(newShoppingListED.getText().toString());
                shoppingList.save();
                UiUtils.clearWithAnimation(newShoppingListED);
                onRefresh();
            }
        });
        // The string resource is parsed as HTML so that markup in it renders as styled text.
        emptyListViewMessage.setText(Html.fromHtml(getString(R.string.no_list_message)));
        // The add icon is visible only while the text field has focus, so clearing focus hides it.
        newShoppingListED.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                addNewItem.setVisibility(View.VISIBLE);
            } else {
                addNewItem.setVisibility(View.GONE);
            }
        });
        newShoppingListED.setOnEditorActionListener((v, actionId, event) -> {
            // Handles the Done action, and also an Enter key event from keyboards that report no
            // such action; event is null for plain IME actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                    ShoppingList shoppingList = new ShoppingList(newShoppingListED.getText().toString());
                    shoppingList.save();
                    UiUtils.clearWithAnimation(newShoppingListED);
                    newShoppingListED.clearFocus();
                    inputMethodManager.hideSoftInputFromWindow(newShoppingListED.getWindowToken(), 0);
                    onRefresh();

                    // Opens the item screen for the list just created, passing that list as the
                    // route payload.
                    EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/shoppingItems", true, new Route.Payload<>(shoppingList)));
                }

                // Done/Enter is consumed even when the text is empty; any other action returns
                // false and gets the default handling.
                return true;
            }
            return false;
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moves focus away from the text field on each resume; where these views accept focus, the
        // field's focus listener then hides the add icon.
        noItemsHolder.requestFocus();
        mShoppingListView.requestFocus();
    }

    /**
     * Reads all lists from the repository and, as a side effect, shows the RecyclerView when there
     * is at least one list, or brings the empty message to the front when there are none.
     */
    public List<ShoppingList> loadShoppingLists() {
        List<ShoppingList> shoppingLists = RepositoryFactory.createShoppingRepository().getAllShoppingLists();
        if (shoppingLists.isEmpty()) {
            mShoppingListView.setVisibility(View.GONE);
            noItemsHolder.bringToFront();
        } else {
            mShoppingListView.setVisibility(View.VISIBLE);
            mShoppingListView.bringToFront();
        }

        return shoppingLists;
    }

    @Override
    public void onRefresh() {
        // Replaces the adapter instead of updating the old one, so every list is read again; this
        // runs after a list is added and through the adapter's RefreshCallBack.
        shoppingAdapter = new ShoppingRecycleAdapter(getContext(), this);
        mShoppingListView.setAdapter(shoppingAdapter);
        shoppingAdapter.setShoppingLists(loadShoppingLists());
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

}
