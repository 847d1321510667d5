/*
 * Shows the entries of one shopping list under a header with its name and remaining count, and
 * hosts the search-and-add panel. setupViews wires the entry field. Typing shows the panel and
 * sends the text before any ":" to the child ShopSearchPagerFragment as its query, and focus shows
 * the add button and the keyboard. refresh reloads the entries from shoppingList and also receives
 * "REFRESH_SHOPPING_GROCERY_LIST" events, but only between onResume and onPause. onActivityResult
 * attaches a returned picture, scaled down, to the entry whose id came back as the request code.
 */
package at.billa.frischgekocht.fragment.shoppinglist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.billa.frischgekocht.activity.ShoppinglistTutorialActivity;
import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGrocery;
import at.billa.frischgekocht.fragment.BaseFragment;
import at.billa.frischgekocht.utils.BitmapResultUtils;
import at.billa.frischgekocht.view.adapter.shoppinglists.ShoppingItemsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ShoppingItemsFragment extends BaseFragment implements ShoppingItemsAdapter.RefreshCallBack {

    @InjectView(id = at.billa.frischgekocht.R.id.shopping_list)
    private RecyclerView mShoppingListView;

    private ShoppingItemsAdapter adapter;

    @InjectView(id = at.billa.frischgekocht.R.id.search_shop_items_view)
    private View searchView;

    @InjectView(id = at.billa.frischgekocht.R.id.list_items_header)
    private View headerListInfoView;

    @InjectView(id = at.billa.frischgekocht.R.id.list_name_tv)
    private TextView listNameTV;

    @InjectView(id = at.billa.frischgekocht.R.id.list_list_size_tv)
    private TextView listSizeTV;

    @InjectView(id = at.billa.frischgekocht.R.id.shopping_list_background_text)
    private TextView emptyListViewMessage;

    @InjectView(id = at.billa.frischgekocht.R.id.new_shoppint_list_et)
    private EditText newShoppingListED;

    @InjectView(id = at.billa.frischgekocht.R.id.add_new_item)
    private ImageView addNewItem;

    @InjectView(id = at.billa.frischgekocht.R.id.progressBar)
    private ProgressBar progressBar;

    private InputMethodManager inputMethodManager;

    private ShoppingList shoppingList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tutorial is offered only on first creation, not when the fragment is recreated from
        // saved state.
        if (savedInstanceState == null) {
            ShoppinglistTutorialActivity.showDetailTutorial(getContext());
        }
    }

    public static ShoppingItemsFragment newInstance(ShoppingList shoppingList) {
        Bundle args = new Bundle();
        // Read back under this key in setupViews.
        args.putSerializable("SHOPPING_LIST", shoppingList);

        ShoppingItemsFragment fragment = new ShoppingItemsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(at.billa.frischgekocht.R.layout.fragment_shopping_items, container, false);
        // Fills the annotated views, including the entry field, add button and search panel that
        // ShopItemsListFragment looks up through the activity by the same ids.
        org.droidparts.Injector.inject(view, this);

        // setup views
        setupViews();
        return view;
    }

    public void setupViews() {
        shoppingList = (ShoppingList) getArguments().getSerializable("SHOPPING_LIST");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        newShoppingListED.setHint(getResources().getString(at.billa.frischgekocht.R.string.add_new_shopping_list_item_hint));
        mShoppingListView.setLayoutManager(layoutManager);

        adapter = new ShoppingItemsAdapter(this, this);
        mShoppingListView.setAdapter(adapter);
        mShoppingListView.setHasFixedSize(true);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // play item animations
        mShoppingListView.setItemAnimator(new DefaultItemAnimator());
        mShoppingListView.addOnScrollListener(scrollListener);

        headerListInfoView.setVisibility(View.VISIBLE);
        listNameTV.setText(shoppingList.name);

        emptyListViewMessage.setText(Html.fromHtml(getString(at.billa.frischgekocht.R.string.shopping_empty_list_message)));
        emptyListViewMessage.setVisibility(View.VISIBLE);

        addNewItem.setContentDescription(getString(at.billa.frischgekocht.R.string.add_shop_item));

        // Hidden until the entry field gains focus.
        addNewItem.setVisibility(View.GONE);

        newShoppingListED.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String input = editable.toString();
                String query = input;
                // Empty text leaves the panel as it is but still sends an empty query below.
                if (!TextUtils.isEmpty(editable)) {
                    if (searchView.getVisibility() != View.VISIBLE) {
                       searchView.setVisibility(View.VISIBLE);
                    }

                    if (input.contains(":")) {
                        // Only the name before the first colon is searched, so "Milch : 2 l"
                        // searches for "Milch".
                        query = input.substring(0, input.indexOf(":")).trim();
                    }
                }
                // Looks up the child by the tag given in the transaction at the end of this
                // method.
                ShopSearchPagerFragment searchPagerFragment = (ShopSearchPagerFragment) getChildFragmentManager().findFragmentByTag("ShopItemSearchFragmentTag");
                searchPagerFragment.update(null, query);
            }
        });

        newShoppingListED.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    addNewItem.setVisibility(View.VISIBLE);
                    inputMethodManager.showSoftInput(newShoppingListED, 0);
                } else {
                    addNewItem.setVisibility(View.GONE);
                }

                // When focus arrives while the panel is hidden, the query is reset to "" and then
                // the panel is shown.
                if (hasFocus && (searchView.getVisibility() != View.VISIBLE)) {
                    ShopSearchPagerFragment searchPagerFragment = (ShopSearchPagerFragment) getChildFragmentManager().findFragmentByTag("ShopItemSearchFragmentTag");
                    searchPagerFragment.update(null, "");
                    searchView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Puts the search pager into the panel under the tag that both listeners above look up.
        getChildFragmentManager().beginTransaction()
                .replace(at.billa.frischgekocht.R.id.search_shop_items_view, ShopSearchPagerFragment.newInstance(shoppingList), "ShopItemSearchFragmentTag")
                .commit();
        // Fills the list once at setup.
        refresh();
    }

    /**
     * Because the receiver is registered here and unregistered in onPause, refresh events posted
     * while the fragment is paused have no effect on it.
     */
    @Override
    public void onResume () {
        super.onResume();
        // register for events
        org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onPause () {
        super.onPause();
        // unregister from events
        org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
    }

    /**
     * Takes the entries from the ShoppingList object. When there are some, it shows the list and
     * the remaining count, both as text and as a spoken description. When the result is null or
     * empty, it clears the adapter, shows the empty message, hides the list and makes the count
     * INVISIBLE, which still reserves its space.
     */
    @Override
    @ReceiveEvents(name = "REFRESH_SHOPPING_GROCERY_LIST")
    public void refresh() {
        List<ShoppingListGrocery> groceries = shoppingList.getGroceries();
        if (groceries != null && !groceries.isEmpty()) {
            mShoppingListView.setVisibility(View.VISIBLE);
            mShoppingListView.setAdapter(adapter);
            adapter.setItems(groceries);

            int count = shoppingList.getRemainingCount();
            listSizeTV.setVisibility(View.VISIBLE);
            listSizeTV.setText(String.valueOf(count));
            listSizeTV.setContentDescription(getString(at.billa.frischgekocht.R.string.elements_in_the_list) + " " + String.valueOf(count));
            adapter.notifyDataSetChanged();

            emptyListViewMessage.setVisibility(View.GONE);
        } else {
            adapter.setItems(new ArrayList<>());
            emptyListViewMessage.setVisibility(View.VISIBLE);
            mShoppingListView.setVisibility(View.GONE);
            listSizeTV.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result except a cancel is handed to BitmapResultUtils to obtain a picture.
        if (resultCode != Activity.RESULT_CANCELED) {
            Bitmap bitmap = BitmapResultUtils.getResultBitmap(getActivity(), resultCode, data);
            // The request code must be positive because it is used as an entry id. The picture is
            // scaled to a 512 by 512 bound before it is stored.
            if (requestCode > 0 && bitmap != null) {
                bitmap = scaleBitmap(bitmap, 512, 512);

                // the request code carries the id of the grocery the picture belongs to
                ShoppingListGrocery grocery = RepositoryFactory.createShoppingRepository().getGroceryById(requestCode);
                if (grocery != null) {
                    grocery.setBitmap(bitmap);
                    grocery.save();

                    refresh();
                }
            }
        }
    }

    /**
     * Returns the input unchanged when it is null or when either bound is not positive. A box
     * wider than tall fixes the height and derives the width from the aspect ratio. Otherwise the
     * width is fixed and the height is derived. With 512 and 512 the second branch runs, so a
     * 1024x768 picture (ratio 1.333) becomes 512x384.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap != null && maxHeight > 0 && maxWidth > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float ratio = (float) width / (float) height;
            float s = (float) maxWidth / (float) maxHeight;
            int newHeight;
            int newWidth;

            if (s > 1) {
                newWidth = (int) (ratio * maxHeight);
                newHeight = maxHeight;
            } else {
                newHeight = (int) ((float) maxWidth / ratio);
                newWidth = maxWidth;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }
        return bitmap;
    }

    /**
     * Both callbacks only call through to the base class.
     */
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
