/*
 * Shows either a grid of recipe categories or the user's favourites grid, depending on which
 * argument the static factory put in the bundle; isFavouritesMode reads that choice back wherever
 * behaviour differs. onCreateView injects the views, registers the fragment on the EventBus and
 * builds the adapter, layout manager and listeners for the chosen mode. onDestroyView releases
 * them and unregisters, so the two must stay paired. In between, bus events about sync progress,
 * favourites changes and category updates toggle the progress bar or ask the adapter, through
 * IRefreshAdapter, to clear its data. In favourites mode the login state decides whether the list
 * or a login hint is shown, and the edit flag survives recreation through the saved state.
 */
package at.billa.frischgekocht.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.provider.CategoryUpdater;
import at.billa.frischgekocht.provider.TopicUpdater;
import at.billa.frischgekocht.db.models.RecipeCategory;
import at.billa.frischgekocht.importer.FavouritesSynchronizer;
import at.billa.frischgekocht.utils.LoginManager;
import at.billa.frischgekocht.view.adapter.IRefreshAdapter;
import at.billa.frischgekocht.view.adapter.RecipeCategoryAdapter;
import at.billa.frischgekocht.view.adapter.RecipeTagAdapter;

import org.droidparts.Injector;
import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;

public class RecipeCategoriesFragment extends BaseFragment implements
        FavouriteNotLogedinDialogFragment.FavouriteNotLogedinDialogFragmentCallback {

    /**
     * Only one of these two argument keys is ever set per instance, and its presence alone selects
     * the mode.
     */
    private static final String KEY_RECIPES_CATEGORY = "KEY_RECIPES_CATEGORY";
    private static final String KEY_FAV_TAGS = "KEY_FAV_TAGS";

    @InjectView(id = R.id.recipes_categories_recycler_view) private RecyclerView listView;
    @InjectView(id = R.id.recipe_progress_bar) private ProgressBar progressBar;
    @InjectView(id = R.id.recipes_categories_title_tv) private TextView recipesCategoriesTitleTV;
    @InjectView(id = R.id.recipes_categories_title_toolbar) private Toolbar recipesCategoriesTitleToolbar;
    @InjectView(id = R.id.recipes_categories_appbar) private AppBarLayout appBarLayout;
    @InjectView(id = R.id.recipes_categories_view_toolbar) private Toolbar recipesCategoriesViewToolbar;
    @InjectView(id = R.id.recipes_tags_view_toolbar) private Toolbar recipesTagsViewToolbar;
    @InjectView(id = R.id.recipes_tag_pen) private View tagEditIPen;
    @InjectView(id = R.id.recipes_tag_edit_button) private View tagEditButton;
    @InjectView(id = R.id.recipes_tag_x) private View tagEditX;
    @InjectView(id = R.id.no_favorite_user_login) private TextView noFavoriteLoginUser;
    @InjectView(id = R.id.no_favorite_results) private TextView noFavoriteResults;
    @InjectView(id = R.id.shadow) private View shadow;
    @InjectView(id = R.id.activity_main_swipe_refresh_layout) private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView.Adapter adapter;

    /**
     * Toggled by the edit button and written to the saved state under "IS_IN_EDIT_MODE", so a
     * rotation restores the pen/X icons.
     */
    private boolean editMode = false;

    private FavouritesSynchronizer recipeImporter;
    private CategoryUpdater recipeLoader;
    private TopicUpdater categoryLoader;

    /**
     * A null category is accepted and makes onCreateView start the category and topic updaters
     * instead of showing a title.
     */
    public static Fragment newCategoryInstance(RecipeCategory recipeCategory) {
        RecipeCategoriesFragment instance = new RecipeCategoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RECIPES_CATEGORY, recipeCategory);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Only the non-null presence of the stored value matters to isFavouritesMode; the true itself
     * is never read.
     */
    public static Fragment newFavouritesInstance() {
        RecipeCategoriesFragment instance = new RecipeCategoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FAV_TAGS, true);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Relies on arguments being set, which both factory methods guarantee; a fragment built with
     * the bare constructor would fail here.
     */
    private boolean isFavouritesMode() {
        return getArguments().getSerializable(KEY_FAV_TAGS) != null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.recipes_categories_fragment, container, false);
        Injector.inject(result, this);

        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        // Registered here rather than in onResume so bus events keep arriving while the view
        // exists; onDestroyView unregisters it.
        EventBus.registerAnnotatedReceiver(this);

        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimary);
        // Pull-to-refresh stays off by default and is enabled only for a logged-in user in
        // favourites mode.
        swipeRefreshLayout.setEnabled(false);

        recipesCategoriesViewToolbar.setVisibility(View.GONE);
        progressBar.bringToFront();
        // In category mode with a null category, the bar stays visible until updateUi receives an
        // UPDATE_RECIPES_CATEGORIES_UI event whose flag is false or null.
        progressBar.setVisibility(View.VISIBLE);

        recipeImporter = new FavouritesSynchronizer(getContext());
        recipeLoader = new CategoryUpdater(getContext().getApplicationContext());
        categoryLoader = new TopicUpdater(getContext().getApplicationContext());

        RecipeCategory recipesCategory =
                (RecipeCategory) getArguments().getSerializable(KEY_RECIPES_CATEGORY);

        if (!isFavouritesMode()) {
            recipesCategoriesTitleToolbar
                    .setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.recipe_category_title_height));

            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) recipesCategoriesTitleToolbar.getLayoutParams();
            // The title toolbar scrolls away with the list and reappears on any upward scroll.
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            );
            shadow.setVisibility(View.GONE);
            adapter = new RecipeCategoryAdapter(getActivity(), recipesCategory);
            listView.setAdapter(adapter);

            GridLayoutManager glm = new GridLayoutManager(getActivity(),
                    getResources().getInteger(R.integer.recipes_category_row_count));
            listView.setLayoutManager(glm);

            // With no category, the full category and topic data is requested; otherwise the given
            // category is shown at once under its name.
            if (recipesCategory == null) {
                recipeLoader.updateCategories();
                categoryLoader.updateTopics();
            } else {
                progressBar.setVisibility(View.GONE);
                recipesCategoriesTitleTV.setText(recipesCategory.name);
            }
        } else {
            recipesCategoriesTitleToolbar
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_70));

            recipesTagsViewToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_70));

            // verticalOffset turns more negative as the app bar collapses. For example, if the
            // title toolbar height were 56px, an offset of -60 would make the tags toolbar opaque
            // white and -40 would keep it at white_70.
            appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
                if (verticalOffset < -getResources()
                        .getDimensionPixelSize(R.dimen.recipe_category_title_toolbar_height)) {
                    recipesTagsViewToolbar
                            .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    recipesTagsViewToolbar
                            .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_70));
                }
            });

            // Logged-out users get a dialog that calls back into this fragment, and the list and
            // tag toolbar are hidden behind the login hint.
            if (!LoginManager.getInstance().isLoggedIn(getContext())) {
                FavouriteNotLogedinDialogFragment df = new FavouriteNotLogedinDialogFragment();
                df.setCallback(this);
                df.show(getFragmentManager(), null);
                noFavoriteResults.setVisibility(View.GONE);
                noFavoriteLoginUser.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                recipesTagsViewToolbar.setVisibility(View.GONE);
            } else {
                swipeRefreshLayout.setEnabled(true);
                listView.setVisibility(View.VISIBLE);
                recipesTagsViewToolbar.setVisibility(View.VISIBLE);
            }

            adapter = new RecipeTagAdapter(getActivity());
            listView.setAdapter(adapter);

            // The key must match the one written in onSaveInstanceState; a missing key defaults to
            // false.
            if (savedInstanceState != null && savedInstanceState.getBoolean("IS_IN_EDIT_MODE", false)) {
                editMode = true;
                tagEditX.setVisibility(View.VISIBLE);
                tagEditIPen.setVisibility(View.GONE);
                ((IRefreshAdapter) adapter).showError();
            }

            // Each tap flips editMode and swaps the pen and X icons so exactly one is visible.
            tagEditButton.setOnClickListener(v -> {
                editMode = !editMode;
                tagEditX.setVisibility(editMode ? View.VISIBLE : View.GONE);
                tagEditIPen.setVisibility(!editMode ? View.VISIBLE : View.GONE);
                ((IRefreshAdapter) adapter).showError();
            });

            GridLayoutManager glm = new GridLayoutManager(getActivity(),
                    getResources().getInteger(R.integer.recipes_category_row_count));
            listView.setLayoutManager(glm);

            progressBar.setVisibility(View.GONE);
            recipesCategoriesTitleTV.setText(R.string.favourites);

            // The refresh indicator is cleared only when the sync task succeeds. runOnUiThread
            // ensures the view is touched on the main thread whichever thread completes the task.
            swipeRefreshLayout
                    .setOnRefreshListener(() -> recipeImporter.syncFavourites().onSuccess(task -> {
                        getActivity().runOnUiThread(() -> swipeRefreshLayout.setRefreshing(false));
                        return null;
                    }));
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so onCreateView can restore edit mode after recreation.
        outState.putBoolean("IS_IN_EDIT_MODE", editMode);
        super.onSaveInstanceState(outState);
    }

    @ReceiveEvents(name = {"RECIPE_SAVED_TO_FAVORITES_EVENT",
                           "RECIPE_DELETED_FROM_FAVORITES_EVENT"})
    public void recipeFavoritesStateChanged(String key, String recipeId) {
        // Only the favourites list reacts to favourite additions or removals; category grids
        // ignore these events.
        if (isFavouritesMode()) {
            ((IRefreshAdapter) adapter).clearData();
        }
    }

    @ReceiveEvents(name = "SYNC_IN_PROGRESS")
    private void syncInProgress(String s, Boolean inProgress) {
        // The null check keeps the call harmless if it runs while the bar is not injected.
        if (progressBar != null) {
            progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies the synchronizer's current static flag directly, so the bar reflects a sync that
        // was already running before this resume.
        syncInProgress(null, FavouritesSynchronizer.syncInProgress);

        if (isFavouritesMode()) {
            // Every resume in favourites mode starts a favourites sync and clears the adapter
            // data.
            recipeImporter.syncFavourites();

            if (adapter != null) {
                progressBar.setVisibility(View.VISIBLE);
                ((IRefreshAdapter) adapter).clearData();
                progressBar.setVisibility(View.GONE);
            }
            // Re-shows the list and hides the login hint if the user logged in after the view was
            // built, for example from the dialog's login flow.
            if (LoginManager.getInstance().isLoggedIn(getContext())) {
                listView.setVisibility(View.VISIBLE);
                recipesTagsViewToolbar.setVisibility(View.VISIBLE);
                noFavoriteLoginUser.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        progressBar.setVisibility(View.GONE);

        // The adapter is told to refresh before the references are dropped.
        if (adapter != null) {
            ((IRefreshAdapter) adapter).refreshData();
        }
        adapter = null;
        recipeLoader = null;
        categoryLoader = null;
        super.onDestroyView();

        EventBus.unregisterAnnotatedReceiver(this);
    }

    @ReceiveEvents(name = "UPDATE_RECIPES_CATEGORIES_UI")
    public void updateUi(String s, Boolean refresh) {
        // A true flag only shows the bar; false or null clears the adapter data and hides the bar
        // again.
        if (refresh != null && refresh) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            ((IRefreshAdapter) adapter).clearData();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override public void onConfirmed() {

    }

    /**
     * Cancelling the login dialog leaves the favourites screen showing only the login hint.
     */
    @Override
    public void onCancelled() {
        progressBar.setVisibility(View.GONE);
        noFavoriteResults.setVisibility(View.GONE);
        noFavoriteLoginUser.setVisibility(View.VISIBLE);
    }
}
