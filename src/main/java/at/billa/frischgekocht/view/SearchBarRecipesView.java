/*
 * Search bar that switches between a horizontal list of term chips and a free-text editor with
 * recipe suggestions. Typing is debounced by one second before the recipe service is queried, and
 * the resulting names fill the editor's dropdown. Tapping a suggestion reorders the stored results
 * so the tapped recipe comes first, then posts a route to the recipe list and a request to hide
 * the bar. Confirming the editor or pressing the search button splits the text into chips, and
 * tapping the chip area joins the chips back into editor text. Communication with the rest of the
 * screen goes through EventBus events.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.service.webservices.app.RecipeService;
import at.billa.frischgekocht.view.adapter.SearchRecipesViewAdapter;
import at.service.rewe.appapi.model.Recipe;

import bolts.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;

import solid.stream.Stream;

public class SearchBarRecipesView extends LinearLayout implements View.OnClickListener,
        SearchRecipesViewAdapter.SearchRecipesViewCallBack {

    @InjectView(id = R.id.recipe_search_button_iv, click = true)
    private ImageView searchSwitchButton;
    @InjectView(id = R.id.search_recipes_filter_open_close_button, click = true)
    private LinearLayout searchFilterButton;
    @InjectView(id = R.id.recipes_chips_view_fl, click = true)
    private FrameLayout recipesChipsView;
    @InjectView(id = R.id.recipes_chips_view_rw)
    private RecyclerView recipesChipsList;
    @InjectView(id = R.id.recipes_chips_view_et, click = true)
    private AutoCompleteTextView recipesChipsEditText;
    private Context context;
    private SearchRecipesViewAdapter recipesAdapter;
    private java.util.List<Recipe> recipes;
    private ArrayAdapter<String> suggestionAdapter;
    /**
     * Cleared while a new suggestion list is installed and set again 100 ms later; dropdown taps
     * that arrive while it is false are ignored.
     */
    private boolean itemClickEnabled = false;
    private Handler handler = new Handler();
    private RecipeService searchService;
    /**
     * The single debounced suggestion search waiting on the handler; each text change replaces it.
     */
    private Runnable pendingSearch;

    public SearchBarRecipesView(final Context context) {
        this(context, null);
    }

    public SearchBarRecipesView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBarRecipesView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.searchService = new RecipeService(context);
        LayoutInflater.from(getContext()).inflate(R.layout.search_recipes_view, this, true);
        // Injection fills the view fields from the inflated layout, so it must run after inflating
        // and before setupChips uses them.
        Injector.inject(this, this);
        setupChips();
    }

    private void setupChips() {
        recipesAdapter = new SearchRecipesViewAdapter(context, this);
        recipesChipsList.setAdapter(recipesAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recipesChipsList.setLayoutManager(manager);
        // RecyclerView adds up the offsets of both decorations, so each chip gets 5 px on every
        // side and the last chip gets an extra 150 px on its right.
        recipesChipsList.addItemDecoration(new PaddingItemDecoration(10));
        recipesChipsList.addItemDecoration(new LastItemMarginDecoration(150));

        recipesChipsList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {
                // A touch counts as outside when no chip lies under it, which means it landed in
                // the empty space beside the chips.
                boolean isOutsideClick = (rv.findChildViewUnder(e.getX(), e.getY()) == null);
                if (isOutsideClick && e.getAction() == MotionEvent.ACTION_UP) {
                    if (recipesChipsList.getVisibility() == VISIBLE && e.getAction() == MotionEvent.ACTION_UP) {
                        openEditorWithChips();
                    }
                }
                // Returning false leaves the touch stream with the list, so taps on a chip still
                // reach it.
                return false;
            }
        });
        searchFilterButton.setContentDescription("Filter öffnen");
        setupItemClick();

        recipesChipsEditText.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Only the Done action is handled: the text becomes chips first and then a search is
            // requested; any other action falls through to the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                applyEditorTerms();
                EventBus.postEvent("EXECUTE_SEARCH", true);
                handled = true;
            }
            return handled;
        });
        recipesChipsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                cancelPendingSearch();
                // Each change cancels the previous runnable and starts a new one-second wait, so
                // the service is queried only after a one-second pause in typing; programmatic
                // setText calls schedule a search as well.
                pendingSearch = () -> searchSuggestions(s);
                handler.postDelayed(pendingSearch, 1000);
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
    }

    private void cancelPendingSearch() {
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
    }

    private void searchSuggestions(final CharSequence s) {
        // Empty text, as left when showChipsList clears the editor, queries nothing and leaves the
        // current suggestion adapter untouched.
        if (!TextUtils.isEmpty(s)) {
            searchService.searchRecipes(s.toString())
                         .onSuccess(task -> {
                             itemClickEnabled = false;
                             suggestionAdapter = new ArrayAdapter<String>(context, R.layout.recipe_spinner_item);
                             recipesChipsEditText.setAdapter(suggestionAdapter);
                             recipesChipsEditText.showDropDown();
                             // The stored results keep the same order as the names added below,
                             // and the item click relies on this when it matches by name.
                             recipes = task.getResult();
                             suggestionAdapter.addAll(Stream.stream(task.getResult()).map(recipe -> recipe.name).collect(solid.collectors.ToArrayList.toArrayList()));
                             handler.postDelayed(() -> itemClickEnabled = true, 100);
                             return null;
                         }, Task.UI_THREAD_EXECUTOR);
        }
    }

    private void setupItemClick() {
        recipesChipsEditText.setOnItemClickListener((parent, view, position, id) -> {
            if (itemClickEnabled) {
                // Selecting an entry puts its text into the editor, which schedules a search; that
                // search is dropped here.
                cancelPendingSearch();
                // The click position indexes the possibly filtered dropdown, so the recipe is
                // looked up by the name of the tapped entry.
                String name = (String) parent.getItemAtPosition(position);
                // When several recipes share a name, the first match in the stored results is
                // taken.
                Recipe recipe = null;
                for (Recipe candidate : recipes) {
                    if (TextUtils.equals(candidate.name, name)) {
                        recipe = candidate;
                        break;
                    }
                }
                // Moving the tapped recipe to the front keeps the others in result order: results
                // A, B, C with C tapped become C, A, B, so index 0 of the id list is the tapped
                // recipe.
                recipes.remove(recipe);
                recipes.add(0, recipe);
                Pair idPair =
                        new Pair<>(0, Stream.stream(recipes).map(r -> r.recipeId).collect(solid.collectors.ToArrayList.toArrayList()));

                EventBus.postEvent("REPLACE_FRAGMENT",
                      new Route("frischgekocht://fragment/recipes", true, new Route.Payload<>(idPair)));
                EventBus.postEvent("HIDE_SEARCH_BAR");
            }
        });
    }

    @Override
    public void onClick(final View v) {
        if (v == searchSwitchButton) {
            // Nothing happens when there are neither chips nor editor text; otherwise the button
            // toggles, turning the editor text into chips when the editor shows and opening the
            // chips for editing when the chips show.
            if ((recipesAdapter.getChips() == null || recipesAdapter.getChips().isEmpty()) && TextUtils.isEmpty(
                    recipesChipsEditText.getText())) {
                //nothing todo
            } else {
                if (recipesChipsList.getVisibility() == GONE) {
                    applyEditorTerms();
                } else {
                    openEditorWithChips();
                }
            }
        } else if (v == searchFilterButton) {
            // Asks over EventBus for the filter view and resets the button's accessibility label.
            EventBus.postEvent("SHOW_SEARCH_RECIPE_FILTER", true);
            searchFilterButton.setContentDescription("Filter öffnen");
        } else if (v == recipesChipsList) {
            //do nothing
        } else if (v == recipesChipsEditText) {
            //do nothing
        } else if (v == recipesChipsView) {
            if (recipesChipsList.getVisibility() == VISIBLE) {
                openEditorWithChips();
            }
        }
    }

    private void openEditorWithChips() {
        List<String> terms = recipesAdapter.getChips();
        if (terms != null && !terms.isEmpty()) {
            showSearchEditor(TextUtils.join(" ", terms));
        } else {
            showSearchEditor("");
        }
    }

    private void applyEditorTerms() {
        String string = recipesChipsEditText.getText().toString();
        if (!TextUtils.isEmpty(string)) {
            // The separator is a comma or one whitespace character plus any surrounding
            // whitespace, so "pasta, tomato  basil" gives pasta, tomato and basil; String.split
            // drops trailing empty terms but keeps an empty one between two commas.
            String[] split = string.split("\\s*(,|\\s)\\s*");
            recipesAdapter.setChips(new LinkedList<String>(Arrays.asList(split)));
        } else {
            recipesAdapter.setChips(new ArrayList<>());
        }
        showChipsList();
    }

    public void setSearchTerm(String text) {
        // The editor text set here is cleared again by showChipsList, whose empty text replaces
        // the search scheduled by this change with one that does nothing, so the terms end up only
        // as chips.
        recipesChipsEditText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            String[] split = text.split("\\s*(,|\\s)\\s*");
            recipesAdapter.setChips(new LinkedList<String>(Arrays.asList(split)));
        } else {
            recipesAdapter.setChips(new ArrayList<>());
        }
        showChipsList();
    }

    public String getSearchTerm() {
        // The editor text takes priority; when it is empty, the chips are joined with spaces, and
        // if the adapter has no chip list the empty editor text is returned.
        String search = this.recipesChipsEditText.getText().toString();
        if (TextUtils.isEmpty(search)) {
            List<String> terms = this.recipesAdapter.getChips();
            if (terms != null) {
                search = TextUtils.join(" ", terms);
            }
        }
        return search;
    }

    public void showSearchEditor(String text) {
        recipesChipsList.setVisibility(GONE);
        recipesChipsEditText.setVisibility(VISIBLE);
        recipesChipsEditText.setText(text);
        // The cursor moves to the end so typing continues after the existing terms.
        if (!TextUtils.isEmpty(text)) {
            recipesChipsEditText.setSelection(text.length());
        }
        recipesChipsEditText.requestFocus();
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(recipesChipsEditText, 0);
    }

    public void showChipsList() {
        recipesChipsEditText.setText("");
        recipesChipsEditText.clearFocus();
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                recipesChipsEditText.getWindowToken(), 0);
        recipesChipsEditText.setVisibility(GONE);
        recipesChipsList.setVisibility(VISIBLE);
    }

    @Override
    public void onEmpty() {
        // Implements the adapter callback by opening an empty editor with the keyboard shown.
        showSearchEditor("");
    }

    private static class PaddingItemDecoration extends RecyclerView.ItemDecoration {
        private int padding;

        public PaddingItemDecoration(int padding) {
            // The given value is the gap between neighbouring chips, so each side gets half: 10
            // gives 5 px per side and 10 px between two chips.
            this.padding = padding / 2;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The list's own padding is set to the same half value on all sides only when it
            // differs, so repeated offset queries do not set it again; with clipping to padding
            // turned off, chips scroll through the padded edge.
            if (parent.getPaddingLeft() != padding) {
                parent.setPadding(padding, padding, padding, padding);
                parent.setClipToPadding(false);
            }

            outRect.top = padding;
            outRect.bottom = padding;

            outRect.left = padding;
            outRect.right = padding;
        }
    }

    private static class LastItemMarginDecoration extends RecyclerView.ItemDecoration {
        private int margin;

        public LastItemMarginDecoration(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int itemCount = state.getItemCount();
            int childPosition = parent.getChildPosition(view);
            // Only the adapter's last position gets the right margin, such as position 2 of 3
            // chips; every other item gets no offset from this decoration.
            if (itemCount > 0 && childPosition == itemCount - 1) {
                outRect.set(0, 0, margin, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }
}
