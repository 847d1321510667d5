/*
 * A screen where the user builds a list of ingredients and sees how many recipes use them. Terms
 * typed into an autocomplete field, with suggestions from GroceryLoader's groceries, are trimmed
 * and added to a FridgeCookingAdapter shown in the RecyclerView. An adapter data observer reacts
 * to each full list change: it swaps the empty view against the content and asks RecipeService for
 * recipes matching the current ingredients, showing the total count. The last response is kept, so
 * the show button can post a route event that carries its recipes together with the ingredient
 * list. The list survives recreation through the saved-state bundle under the key "DATA".
 */
package at.billa.frischgekocht.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.homescreen.ImageOptions;
import at.billa.frischgekocht.db.models.shoppinglist.Grocery;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.provider.GroceryLoader;
import at.billa.frischgekocht.service.webservices.app.RecipeService;
import at.billa.frischgekocht.utils.CmsImageLoader;
import at.billa.frischgekocht.view.adapter.FridgeCookingAdapter;
import at.service.rewe.appapi.model.RecipeSearchResponse;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;

public class FridgeCookingFragment extends BaseFragment implements View.OnClickListener {

    @InjectDependency
    private CmsImageLoader imageLoader;
    @InjectView(id = R.id.fragment_fridge_cooking_iv_bg)
    private ImageView background;
    @InjectView(id = R.id.include_fridge_cooking_ll_content)
    private View content;
    @InjectView(id = R.id.include_fridge_cooking_rv_ingredients)
    private RecyclerView recyclerView;
    @InjectView(id = R.id.include_fridge_cooking_actv_input)
    private AutoCompleteTextView searchView;
    @InjectView(id = R.id.include_fridge_cooking_tv_result_count)
    private TextView recipeCount;
    @InjectView(click = true, id = R.id.include_fridge_cooking_bt_show)
    private TextView showResult;
    @InjectView(id = R.id.include_fridge_cooking_rl_empty_view)
    private View emptyView;

    private FridgeCookingAdapter adapter;
    private RecipeService searchService;
    /**
     * The latest search result. It is null until a search succeeds, and while it is null the show
     * button does nothing.
     */
    private RecipeSearchResponse searchResponse;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it already exists when onCreateView wires up the observer that
        // calls updateRecipeCount.
        searchService = new RecipeService(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ADJUST_PAN pans the window so that the focused input stays above the keyboard instead of
        // the layout being resized. The mode is set on the activity's whole window, not only on
        // this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        View view = inflater.inflate(R.layout.fragment_fridge_cooking, container, false);
        // Injection has to run before any injected view is used below; until then recyclerView,
        // searchView and the other fields are null.
        org.droidparts.Injector.inject(view, this);
        adapter = new FridgeCookingAdapter(getContext());
        // Registered before restoreState adds the saved items, so any change notification those
        // items cause already reaches the observer.
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.setAdapter(adapter);
        setupSearchView();
        loadBackground();
        restoreState(savedInstanceState);

        return view;
    }

    private void restoreState(@Nullable Bundle savedInstanceState) {
        // The "DATA" key must match the one written in onSaveInstanceState().
        if (savedInstanceState != null && savedInstanceState.containsKey("DATA")) {
            // This unchecked cast relies on onSaveInstanceState having stored adapter.getItems(),
            // an ArrayList of strings.
            ArrayList<String> data = (ArrayList<String>) savedInstanceState.getSerializable("DATA");
            if (adapter != null && data != null) {
                adapter.addItems(data);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // When there is no list, nothing is saved; restoreState then finds no "DATA" key and the
        // adapter starts empty.
        if (adapter != null && adapter.getItems() != null) {
            outState.putSerializable("DATA", adapter.getItems());
        }
        super.onSaveInstanceState(outState);
    }

    private void loadBackground() {
        imageLoader.loadImageById(background, new ImageOptions().getFridgeCookingId());
    }

    private void setupSearchView() {
        // Plain text class without the multi-line flag, so the keyboard offers the search action
        // set below instead of a newline.
        searchView.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch();
            }
            // Only IME_ACTION_SEARCH submits; other actions are ignored. Returning false leaves
            // the event to the default handling as well.
            return false;
        });

        // ArrayAdapter shows and filters each Grocery by its toString() text.
        GroceryAdapter groceryAdapter = new GroceryAdapter(getContext(), new GroceryLoader(getContext()).getGroceries());
        searchView.setAdapter(groceryAdapter);
    }

    private void submitSearch() {
        String query = searchView.getText().toString();
        // Blank or whitespace-only input is ignored. For example, "  eggs " is trimmed to "eggs",
        // the field is cleared and "eggs" is added.
        if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(query.trim())) {
            query = query.trim();
            searchView.setText("");
            adapter.addItem(query);
        }
    }

    /**
     * Only onChanged is overridden, so full-change notifications from the adapter drive this
     * observer and item-range notifications do not.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    content.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                }

                updateRecipeCount();
            }
        }
    };

    private void updateRecipeCount() {
        // The count is hidden while the request runs, so no stale number shows, and it stays
        // hidden if the response is null.
        recipeCount.setVisibility(View.INVISIBLE);
        ArrayList<String> ingredients = adapter.getItems();

        searchService.searchRecipesByIngredients(ingredients, 0)
                .onSuccess(task -> {
                    searchResponse = task.getResult();
                    if (searchResponse != null) {
                        recipeCount.setText(String.format(getString(R.string.fridge_cooking_result_count), searchResponse.totalCount));
                        recipeCount.setVisibility(View.VISIBLE);
                    }

                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        // Only the show button is registered for clicks, through click = true on its injection.
        if (v == showResult) {
            hideKeyboard();
            openResultFragment();
        }
    }

    private void hideKeyboard() {
        View focused = getView();

        // Nothing happens when getView() returns null.
        if (focused != null) {
            // hideSoftInputFromWindow uses the root view's window token, so the keyboard closes
            // whichever child holds focus.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    private void openResultFragment() {
        if (searchResponse != null) {
            // The recipes are copied into a new ArrayList, which is then sent in the route payload
            // paired with the current search terms.
            ArrayList recipes = new ArrayList<>(searchResponse.recipes);
            ArrayList<String> searches = adapter.getItems();
            org.droidparts.bus.EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fridgecooking_result", true, new Route.Payload<>(new Pair<>(recipes, searches))));
        }
    }

    /**
     * The android.R.id.text1 argument tells ArrayAdapter which TextView inside simple_list_item_1
     * receives each grocery's text.
     */
    private static final class GroceryAdapter extends ArrayAdapter<Grocery> {
        public GroceryAdapter(Context context, List<Grocery> objects) {
            super(context, android.R.layout.simple_list_item_1, android.R.id.text1, objects);
        }
    }

}
