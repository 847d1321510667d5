/*
 * Shows recipes from one of four sources and lets the user switch between grid, list and
 * one-per-page views of them. The source is chosen only by which key the arguments hold: a
 * category, a favourites id list (optionally a tag), a search filter, or ingredient search terms,
 * checked in that order. Both adapters are fed from the shared recipes field. Endless scrolling
 * and the pager's page listener request further pages of 30, which the continuations append on the
 * UI thread. onSaveInstanceState writes the arguments and view state out, and restoreState copies
 * them back into the arguments before loading. In favourites mode, bus events trigger a reload
 * from local storage.
 */
package at.billa.frischgekocht.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.provider.RecipeRepository;
import at.billa.frischgekocht.db.models.RecipeCategory;
import at.billa.frischgekocht.importer.FavouritesSynchronizer;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.model.SearchFilter;
import at.billa.frischgekocht.service.webservices.general.SyncStatus;
import at.billa.frischgekocht.utils.LoginManager;
import at.billa.frischgekocht.utils.RecipeImageLoader;
import at.billa.frischgekocht.view.adapter.RecipeViewPagerAdapter;
import at.billa.frischgekocht.view.adapter.RecipeListAdapter;
import at.billa.frischgekocht.view.pagination.EndlessScrollListener;

import bolts.Continuation;
import bolts.Task;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.Injector;
import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

import solid.functions.Action1;
import solid.stream.Stream;

/**
 * Implements the not-logged-in dialog's callback so that cancelling it can update the empty-state
 * hints.
 */
public class RecipeListFragment extends BaseFragment implements FavouriteNotLogedinDialogFragment.FavouriteNotLogedinDialogFragmentCallback {

    /**
     * Last page index requested through loadPage, which multiplies it by 30, so page 2 starts at
     * item 60. It is only advanced outside favourites mode, and new scroll listeners start from it
     * after a view-mode switch.
     */
    private int pageOffset = 0;

    /**
     * Posts the delayed scroll that restores the position after a switch between grid and list.
     */
    private Handler handler = new Handler();
    /**
     * Set by loadPage before a request and cleared by both continuations. The pager listener
     * checks it so a second page is not requested while one is still pending.
     */
    boolean loading = false;

    @InjectView(id = R.id.recipes_categories_view_pager)
    private ViewPager viewPager;
    @InjectView(id = R.id.recipes_categories_view_grid_bt)
    private ImageView gridButton;
    @InjectView(id = R.id.recipes_categories_view_list_bt)
    private ImageView listButton;
    @InjectView(id = R.id.recipes_categories_view_pager_bt)
    private ImageView pagerButton;
    @InjectView(id = R.id.no_favorite_results)
    private TextView noFavoriteResults;
    @InjectView(id = R.id.no_search_results)
    private TextView noSearchResults;
    @InjectView(id = R.id.no_favorite_user_login)
    private TextView noFavoriteLoginUser;
    @InjectView(id = R.id.recipes_categories_title_toolbar)
    private Toolbar recipesCategoriesTitleToolbar;
    @InjectView(id = R.id.recipes_categories_view_toolbar)
    private Toolbar recipesCategoriesViewToolbar;
    @InjectView(id = R.id.recipes_categories_title_tv)
    private TextView recipesCategoriesTitleTV;
    @InjectView(id = R.id.recipe_progress_bar)
    private ProgressBar progressBar;
    @InjectView(id = R.id.recipes_categories_recycler_view)
    private RecyclerView list;
    @InjectView(id = R.id.activity_main_swipe_refresh_layout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(id = R.id.recipes_categories_appbar)
    private AppBarLayout appBarLayout;
    /**
     * Root of the inflated layout; onCreateView casts the view to this type, so the layout's root
     * must be a CoordinatorLayout.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Rebuilt on every switch between grid and list, because each listener is created with the
     * layout manager current at that moment.
     */
    private EndlessScrollListener scrollListener;

    @InjectDependency
    private RecipeImageLoader imageLoader;

    /**
     * Holds either a GridLayoutManager or a LinearLayoutManager. The grid manager extends the
     * linear one, so the cast in onScrolled works for both.
     */
    private LinearLayoutManager layoutManager;
    private RecipeViewPagerAdapter pagerAdapter;
    private RecipeListAdapter listAdapter;
    private FavouritesSynchronizer syncManager;
    private FragmentManager fragmentManager;
    /**
     * Runnable posted with a delay by recipeFavoritesStateChanged; onDestroyView removes it and
     * sets it to null.
     */
    private FavouritesReloader favouritesReloader;

    private LoginManager sessionManager;

    //position which is being shown to user now, will be used when restoring current view
    private int visibleIndex;

    //recipes shown in a grid
    private final int MODE_GRID = 0;
    //recipes shown in a list, one per row
    private final int MODE_LIST = 1;
    //recipes shown one by one in the view pager
    private final int MODE_PAGER = 2;

    //set default to grid
    private int viewMode = MODE_GRID;

    /**
     * The list behind both adapters. Null means nothing is loaded yet, which makes loadInitialData
     * fetch. A non-null value, for example one restored from "DATA", is shown without any fetch.
     */
    private ArrayList<IRecipe> recipes;

    /**
     * Used only for the delayed favourites reload, so removing pending callbacks here does not
     * touch the scroll posts on handler.
     */
    private Handler reloadHandler = new Handler();

    /**
     * Total count reported by the search filter query. When it is 0, the title is shown without a
     * number.
     */
    private int totalSearchResults;

    private RecipeRepository recipeRepository;

    /**
     * Handles later pages for category and ingredient searches and appends them to recipes. A null
     * listAdapter means onDestroyView has run, so the result is dropped but loading is still
     * reset. A faulted task appends nothing, yet the adapters are still refreshed and the progress
     * bar is hidden.
     */
    private Continuation<List<IRecipe>, Void> recipesContinuation = new Continuation<List<IRecipe>, Void>() {
        @Override
        public Void then(Task<List<IRecipe>> task) {
            if (listAdapter == null) {
                loading = false;
                return null;
            }
            if (!task.isFaulted()) {
                recipes.addAll(task.getResult());
            }
            listAdapter.setRecipes(recipes);
            pagerAdapter.setRecipes(recipes);
            progressBar.setVisibility(View.GONE);

            loading = false;

            return null;
        }
    };

    /**
     * Handles later pages for search-filter results. The pair's first element holds the recipes
     * and is appended; the total count in the second element is not used here.
     */
    private Continuation<Pair<List<IRecipe>, Integer>, Void> pagedRecipesContinuation = new Continuation<Pair<List<IRecipe>, Integer>, Void>() {
        @Override
        public Void then(Task<Pair<List<IRecipe>, Integer>> task) {
            if (listAdapter == null) {
                loading = false;
                return null;
            }
            recipes.addAll(task.getResult().first);
            listAdapter.setRecipes(recipes);
            pagerAdapter.setRecipes(recipes);
            progressBar.setVisibility(View.GONE);

            loading = false;

            return null;
        }
    };

    /**
     * Only this factory sets recipeIdList, and that key alone makes isFavouriteMode true. A
     * non-null tagId makes loading use the menu lookup instead of the id list, and tagOrder is
     * passed to getLocalRecipes.
     */
    public static Fragment newInstanceForTagList(ArrayList<String> recipeIdList, String tagName, Integer tagId, Boolean tagOrder) {
        Fragment f = new RecipeListFragment();

        Bundle b = new Bundle();
        b.putSerializable("recipeIdList", recipeIdList);
        b.putSerializable("RECIPE_TAG_NAME", tagName);
        b.putSerializable("TAG_ID", tagId);
        b.putSerializable("TAG_ORDER", tagOrder);

        f.setArguments(b);

        return f;
    }

    /**
     * Sets none of the keys that the mode checks look for, so loadInitialData falls through to the
     * ingredient search using searchTerm. recipeInputData seeds the recipes list before that
     * search runs.
     */
    public static Fragment newInstanceForSearchResults(ArrayList<IRecipe> recipeInputData, ArrayList<String> searchTerm) {
        Fragment f = new RecipeListFragment();

        Bundle b = new Bundle();
        b.putSerializable("recipeSearchTerm", searchTerm);
        b.putSerializable("recipeInputData", recipeInputData);

        f.setArguments(b);
        return f;
    }

    /**
     * The category key has the highest priority in loadInitialData and loadPage.
     */
    public static Fragment newInstanceForCategory(RecipeCategory categoryData) {
        Fragment f = new RecipeListFragment();

        Bundle b = new Bundle();
        b.putSerializable("recipeData", categoryData);
        f.setArguments(b);

        return f;
    }

    /**
     * Used when no category or id list is present; this search also supplies a total count for the
     * title.
     */
    public static Fragment newInstanceForSearchFilter(SearchFilter filter) {
        Fragment f = new RecipeListFragment();

        Bundle b = new Bundle();
        b.putSerializable("SEARCH_FILTER", filter);
        f.setArguments(b);

        return f;
    }

    /**
     * Copies each saved argument back into getArguments(), because all the mode helpers read only
     * the arguments. A restored non-null "DATA" list makes loadInitialData skip fetching and just
     * show it, and visibleState defaults to 0. It must run before restoreViewMode so the saved
     * viewMode decides the layout.
     */
    private void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            viewMode = savedInstanceState.getInt("SET_VIEW", MODE_GRID);
            recipes = (ArrayList<IRecipe>) savedInstanceState.getSerializable("DATA");
            visibleIndex = savedInstanceState.getInt("visibleState");

            if (savedInstanceState.containsKey("recipeData"))
                getArguments().putSerializable("recipeData", savedInstanceState.getSerializable("recipeData"));

            if (savedInstanceState.containsKey("recipeIdList"))
                getArguments().putSerializable("recipeIdList", savedInstanceState.getSerializable("recipeIdList"));

            if (savedInstanceState.containsKey("RECIPE_TAG_NAME"))
                getArguments().putSerializable("RECIPE_TAG_NAME", savedInstanceState.getSerializable("RECIPE_TAG_NAME"));

            if (savedInstanceState.containsKey("TAG_ID"))
                getArguments().putSerializable("TAG_ID", savedInstanceState.getSerializable("TAG_ID"));

            if (savedInstanceState.containsKey("TAG_ORDER"))
                getArguments().putSerializable("TAG_ORDER", savedInstanceState.getSerializable("TAG_ORDER"));

            if (savedInstanceState.containsKey("recipeSearchTerm"))
                getArguments().putSerializable("recipeSearchTerm", savedInstanceState.getSerializable("recipeSearchTerm"));

            if (savedInstanceState.containsKey("recipeInputData"))
                getArguments().putSerializable("recipeInputData", savedInstanceState.getSerializable("recipeInputData"));

            if (savedInstanceState.containsKey("SEARCH_FILTER"))
                getArguments().putSerializable("SEARCH_FILTER", savedInstanceState.getSerializable("SEARCH_FILTER"));

            if (savedInstanceState.containsKey("TOTAL_SEARCH")) {
                totalSearchResults = savedInstanceState.getInt("TOTAL_SEARCH");
            }
        }
    }

    /**
     * Stores the view mode, the loaded list, the visible position and every argument key under the
     * same names restoreState reads, so a recreated fragment keeps its source and contents.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("SET_VIEW", viewMode);
        outState.putSerializable("DATA", recipes);
        outState.putInt("visibleState", visibleIndex);
        outState.putSerializable("recipeData", getCategory());
        outState.putSerializable("recipeIdList", getRecipeIdList());
        outState.putSerializable("RECIPE_TAG_NAME", getArguments().getSerializable("RECIPE_TAG_NAME"));
        outState.putSerializable("TAG_ID", getTagId());
        outState.putSerializable("TAG_ORDER", getTagOrder());
        outState.putSerializable("recipeSearchTerm", getSearchTerm());
        outState.putSerializable("recipeInputData", getArguments().getSerializable("recipeInputData"));
        outState.putSerializable("SEARCH_FILTER", getSearchFilter());
        outState.putInt("TOTAL_SEARCH", totalSearchResults);

        super.onSaveInstanceState(outState);
    }

    /**
     * Order matters: injection fills the view fields, and restoreState sets viewMode and recipes.
     * The pager adapter and listAdapter must exist before restoreViewMode, because pager mode
     * calls showPagerView and the other modes call setGridLayout. loadInitialData runs last, once
     * the adapters and listeners are wired.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recipes_categories_fragment, container, false);
        // Fills the @InjectView fields from the inflated view and the @InjectDependency image
        // loader; every view field is null before this call.
        Injector.inject(view, this);

        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        restoreState(savedInstanceState);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        // Pull-to-refresh stays off unless favourites mode is active and the grid or list is
        // showing.
        swipeRefreshLayout.setEnabled(false);

        syncManager = new FavouritesSynchronizer(getContext());
        sessionManager = LoginManager.getInstance();
        favouritesReloader = new FavouritesReloader();

        coordinatorLayout = (CoordinatorLayout) view;

        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();

        recipeRepository = new RecipeRepository(getContext().getApplicationContext());

        recipesCategoriesTitleToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_70));
        recipesCategoriesViewToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_70));

        // Once the app bar has scrolled beyond the title toolbar's height, the view toolbar turns
        // opaque white; before that it stays translucent. With a 56px height, an offset of -57
        // gives white and -56 gives white_70. It is ignored in pager mode, where showPagerView
        // fixes the colour, and when the fragment is detached.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            if (viewMode == MODE_PAGER)
                return;

            if (getActivity() == null)
                return;

            if (isDetached())
                return;

            if (verticalOffset < -getResources().getDimensionPixelSize(R.dimen.recipe_category_title_toolbar_height)) {
                recipesCategoriesViewToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                recipesCategoriesViewToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_70));
            }
        });

        listAdapter = new RecipeListAdapter(getActivity());
        setupViewPager();

        restoreViewMode();

        // In pager mode the RecyclerView is left without a layout manager and adapter; the grid
        // and list buttons attach them later.
        if (viewMode != MODE_PAGER) {
            list.setLayoutManager(layoutManager);
            list.setAdapter(listAdapter);

            // A fresh screen starts its endless paging count at page 0.
            createScrollListener(0);
            list.addOnScrollListener(scrollListener);
        }

        // Does nothing when the grid is already shown or nothing is loaded. Otherwise it swaps in
        // a new grid manager and a new adapter. The old scroll listener is removed first because
        // it is bound to the previous layout manager, and the new one starts from pageOffset so
        // already loaded pages are not requested again.
        gridButton.setOnClickListener(v -> {

            if (viewMode == MODE_GRID || recipes == null)
                return;

            recipesCategoriesTitleToolbar.setVisibility(View.VISIBLE);

            // At the top (visibleIndex 0) the app bar is expanded; otherwise it is collapsed.
            // Neither uses animation.
            if (visibleIndex <= 0) {
                appBarLayout.setExpanded(true, false);
            } else {
                appBarLayout.setExpanded(false, false);
            }

            // Resets the toolbar to transparent; the offset listener sets white or white_70 again
            // on the next app bar move.
            recipesCategoriesViewToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

            list.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);

            layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.recipes_category_row_count));

            //detach scroll listener from previous layout manager
            list.removeOnScrollListener(scrollListener);
            list.setLayoutManager(layoutManager);

            listAdapter = new RecipeListAdapter(getActivity());
            list.setAdapter(listAdapter);

            listAdapter.setGridLayout(true);
            listAdapter.setRecipes(recipes);

            createScrollListener(pageOffset);
            list.addOnScrollListener(scrollListener);

            //captured for the delayed scroll below
            final int currentIndex = visibleIndex;

            viewMode = MODE_GRID;

            gridButton.setImageResource(R.drawable.view_grid_active);
            listButton.setImageResource(R.drawable.view_list);
            pagerButton.setImageResource(R.drawable.view_full);

            if(isFavouriteMode()){
                swipeRefreshLayout.setEnabled(true);
            }

            // The 500 ms delay lets the new adapter lay out before the jump. The list check covers
            // a view destroyed in the meantime, since onDestroyView sets list to null.
            handler.postDelayed(() -> {
                if(list != null)
                    list.getLayoutManager().scrollToPosition(currentIndex);
            }, 500L);
        });

        // Same sequence as the grid button, but with a LinearLayoutManager and the adapter's grid
        // flag turned off.
        listButton.setOnClickListener((v) -> {
            if (viewMode == MODE_LIST || recipes == null)
                return;

            recipesCategoriesTitleToolbar.setVisibility(View.VISIBLE);

            if(visibleIndex <= 0){
                appBarLayout.setExpanded(true, false);
            } else {
                appBarLayout.setExpanded(false, false);
            }

            recipesCategoriesViewToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

            list.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);

            //detach scroll listener from previous layout manager
            list.removeOnScrollListener(scrollListener);

            layoutManager = new LinearLayoutManager(getActivity());
            list.setLayoutManager(layoutManager);

            listAdapter = new RecipeListAdapter(getActivity());
            list.setAdapter(listAdapter);

            listAdapter.setGridLayout(false);
            listAdapter.setRecipes(recipes);

            createScrollListener(pageOffset);
            list.addOnScrollListener(scrollListener);

            //captured for the delayed scroll below
            final int currentIndex = visibleIndex;

            viewMode = MODE_LIST;

            gridButton.setImageResource(R.drawable.view_grid);
            listButton.setImageResource(R.drawable.view_list_active);
            pagerButton.setImageResource(R.drawable.view_full);

            if(isFavouriteMode()){
                swipeRefreshLayout.setEnabled(true);
            }

            // Delayed for the same reason as the grid switch, and skipped if onDestroyView has
            // already cleared list.
            handler.postDelayed(() -> {
                if(list != null)
                    list.getLayoutManager().scrollToPosition(currentIndex);
            }, 500L);

        });

        // Pull-to-refresh is turned off first because the pager view has no list to pull.
        pagerButton.setOnClickListener(v -> {

            if (viewMode == MODE_PAGER || recipes == null)
                return;

            swipeRefreshLayout.setEnabled(false);
            showPagerView();
        });

        loadInitialData();

        return view;
    }

    /**
     * First sets the title and empty hints for the active mode. Then it either fetches recipes,
     * when recipes is null, or shows the list already present. The mode order is category,
     * favourites, search filter, then ingredient search, matching loadPage.
     */
    public void loadInitialData() {
        if (hasCategory()) {
            RecipeCategory category = getCategory();
            recipesCategoriesTitleTV.setText(category.name);

            // On a fresh start recipes is still null, so the hint shows until showRecipes hides it
            // for a non-empty result.
            if (recipes == null || recipes.isEmpty()){
                noSearchResults.setVisibility(View.VISIBLE);
            }else{
                noSearchResults.setVisibility(View.GONE);
            }

        } else if (isFavouriteMode()) {
            String recipeTagName = (String) getArguments().getSerializable("RECIPE_TAG_NAME");

            if (recipes == null || recipes.isEmpty()) {

                // Without a tag name the fixed cookbook title is used; with one, the count is
                // appended only when recipes exist.
                if (TextUtils.isEmpty(recipeTagName)) {
                    recipeTagName = "Mein Kochbuch";
                }

                noFavoriteResults.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(recipeTagName)) {
                    recipeTagName = "Mein Kochbuch";
                } else {
                    // For tag "Dinner" and 3 recipes the title becomes "Dinner ( 3 )".
                    recipeTagName = recipeTagName + " ( " + recipes.size() + " )";
                }

                noFavoriteResults.setVisibility(View.GONE);
            }

            recipesCategoriesTitleTV.setText(recipeTagName);
        } else {
            // totalSearchResults is 0 on a fresh start and is only non-zero after a restore or a
            // filter search.
            if(totalSearchResults == 0){
                recipesCategoriesTitleTV.setText("Suchergebnis");
            }else{
                recipesCategoriesTitleTV.setText("Suchergebnis (" + totalSearchResults + ")");
            }
        }

        //no recipes yet: load them for the current mode
        if (recipes == null) {

            // Seeded with recipeInputData when present. showRecipes later replaces recipes with
            // the fetched result rather than adding to it.
            recipes = new ArrayList<>();
            final ArrayList<IRecipe> filteredIds = (ArrayList<IRecipe>) getArguments().getSerializable("recipeInputData");

            if(filteredIds != null)
                recipes.addAll(filteredIds);

            if (hasCategory()) {
                // Offset 0 asks for the first page. The continuation runs on the UI thread because
                // showRecipes changes views.
                recipeRepository.searchByText(getCategory().categoryId, 0).continueWith(task -> showRecipes(task.getResult()), Task.UI_THREAD_EXECUTOR);

            } else if (isFavouriteMode()) {

                // Shows the login dialog with this fragment as its callback, and switches the
                // hints to the login message instead of the empty-favourites one.
                if (!LoginManager.getInstance().isLoggedIn(getContext())) {
                    fragmentManager = getFragmentManager();
                    FavouriteNotLogedinDialogFragment favouriteNotLogedinDialogFragment = new FavouriteNotLogedinDialogFragment();
                    favouriteNotLogedinDialogFragment.setCallback(this);
                    favouriteNotLogedinDialogFragment.show(fragmentManager, null);

                    noFavoriteLoginUser.setVisibility(View.VISIBLE);
                    noFavoriteResults.setVisibility(View.GONE);

                } else {

                    // The swipe gesture is enabled only when a list or grid is on screen.
                    if (viewMode != MODE_PAGER)
                        swipeRefreshLayout.setEnabled(true);

                    // Pulling starts a favourites sync. continueWith runs whether the sync
                    // succeeded or failed, so the spinner always stops, and it is posted to the UI
                    // thread because the continuation has no executor here.
                    swipeRefreshLayout.setOnRefreshListener(() -> syncManager.syncFavourites().continueWith((task) -> {
                        getActivity().runOnUiThread(() -> swipeRefreshLayout.setRefreshing(false));
                        return null;
                    }));

                    // An empty id list shows the empty hint straight away without querying.
                    if (getRecipeIdList().size() == 0) {
                        progressBar.setVisibility(View.GONE);
                        noFavoriteResults.setVisibility(View.VISIBLE);
                        noFavoriteLoginUser.setVisibility(View.GONE);

                    } else {
                        // A tag id reads the menu's recipes from the database repository;
                        // otherwise the saved id list is resolved locally with the tag order flag.
                        // Both calls return synchronously, so showRecipes is called directly.
                        Integer tagId = getTagId();

                        if (tagId != null) {
                            recipes = (ArrayList<IRecipe>) at.billa.frischgekocht.db.RecipeRepository.getInstance().getRecipesForMenu(tagId, getContext());
                        } else {
                            ArrayList<String> recipeIdList = (ArrayList<String>) getArguments().getSerializable("recipeIdList");
                            recipes = (ArrayList<IRecipe>) recipeRepository.getLocalRecipes(recipeIdList, getTagOrder());
                        }

                        this.showRecipes(recipes);
                    }
                }

            } else if (hasSearchFilter()) {
                // The total in the pair's second element is stored and shown only when the first
                // page is non-empty; an empty page gives the bare title and the no-results hint.
                recipeRepository.search(getSearchFilter(), 0).continueWith(task -> {
                    if (!task.getResult().first.isEmpty()) {
                        this.totalSearchResults = task.getResult().second;
                        recipesCategoriesTitleTV.setText("Suchergebnis (" + task.getResult().second + ")");
                        noSearchResults.setVisibility(View.GONE);
                    } else {
                        recipesCategoriesTitleTV.setText("Suchergebnis");
                        noSearchResults.setVisibility(View.VISIBLE);
                    }

                    return this.showRecipes(task.getResult().first);
                }, Task.UI_THREAD_EXECUTOR);
            } else {
                // Default branch for ingredient searches created by newInstanceForSearchResults.
                recipeRepository.findByIngredients(getSearchTerm(), 0).continueWith(task -> showRecipes(task.getResult()), Task.UI_THREAD_EXECUTOR);
            }

            //recipes already present: show them and restore the scroll position
        } else {
            // Restored data: nothing is fetched, both adapters get the same list, and list modes
            // jump to the saved index. In pager mode, showPagerView has already selected that
            // page.
            progressBar.setVisibility(View.GONE);

            listAdapter.setRecipes(recipes);
            pagerAdapter.setRecipes(recipes);

            if (viewMode != MODE_PAGER) {
                list.getLayoutManager().scrollToPosition(visibleIndex);
            }
        }

    }

    /**
     * Called by the event bus and also directly from onResume with a null key, which is unused.
     * The progress bar check covers calls made when the view is not injected.
     */
    @ReceiveEvents(name = "SYNC_IN_PROGRESS")
    private void syncInProgress(String key, Boolean syncInProgress) {
        if (progressBar != null) {
            progressBar.setVisibility(syncInProgress ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events sent while paused are missed because the receiver is unregistered in onPause, so
        // the static flag is read to catch up.
        syncInProgress(null, FavouritesSynchronizer.syncInProgress);

        // Every resume in favourites mode starts a new sync.
        if (isFavouriteMode()) {
            syncManager.syncFavourites();
        }

        if (isFavouriteMode()) {
            if (!sessionManager.isLoggedIn(getContext())) {
                noFavoriteLoginUser.setVisibility(View.VISIBLE);
            } else {
                noFavoriteLoginUser.setVisibility(View.GONE);
            }

            if (!SyncStatus.isSynced(getContext())) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

        }

        // Registered here and unregistered in onPause, so bus handlers only run while the fragment
        // is resumed.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    /**
     * In favourites mode, a save or delete schedules a reload 500 ms later. Removing the pending
     * one first means a burst of events within that window produces a single reload. In other
     * modes only the row with that recipe id is redrawn, and Optional skips the update when the
     * adapter returns no id list.
     */
    @ReceiveEvents(name = {"RECIPE_SAVED_TO_FAVORITES_EVENT", "RECIPE_DELETED_FROM_FAVORITES_EVENT"})
    public void recipeFavoritesStateChanged(String key, String recipeId) {
        if (isFavouriteMode()) {
            reloadHandler.removeCallbacks(favouritesReloader);
            reloadHandler.postDelayed(favouritesReloader, 500L);
        } else {
            solid.optional.Optional.of(listAdapter.getRecipeIds()).ifPresent(list -> listAdapter.notifyItemChanged(list.indexOf(recipeId)));
        }
    }

    /**
     * Rereads the favourites from local storage, using the same tag or id-list choice as
     * loadInitialData, and replaces the shown list. The repository check makes it a no-op after
     * onDestroyView has cleared recipeRepository.
     */
    private class FavouritesReloader implements Runnable {
        @Override
        public void run() {
            if (recipeRepository != null) {
                Integer tagId = getTagId();
                List<IRecipe> localRecipes;

                if(tagId != null){
                    localRecipes = at.billa.frischgekocht.db.RecipeRepository.getInstance().getRecipesForMenu(tagId, getContext());
                }else{
                    ArrayList<String> recipeIdList = (ArrayList<String>) getArguments().getSerializable("recipeIdList");
                    localRecipes = recipeRepository.getLocalRecipes(recipeIdList, getTagOrder());
                }

                showRecipes(localRecipes);

                // An empty result keeps the title that showRecipes has just set without a count.
                if (localRecipes == null || localRecipes.size() == 0) {
                    return;
                }

                String recipeTagName = (String) getArguments().getSerializable("RECIPE_TAG_NAME");
                recipesCategoriesTitleTV.setText(TextUtils.isEmpty(recipeTagName) ? "Mein Kochbuch" : recipeTagName + " ( " + localRecipes.size() + " )");
            }
        }
    }

    /**
     * Replaces, rather than appends to, the shown content; used for first pages and local
     * favourites. It returns Void so it can serve as a continuation's result. A null or empty
     * result shows the hint for the current mode, and recipes becomes an empty list rather than
     * null, so a later restore does not fetch again. It does nothing once listAdapter has been
     * cleared.
     */
    private Void showRecipes(List<IRecipe> result) {
        if (listAdapter == null)
            return null;

        progressBar.setVisibility(View.GONE);

        if (result == null || result.isEmpty()) {
            if(isFavouriteMode()){
                String recipeTagName = (String) getArguments().getSerializable("RECIPE_TAG_NAME");
                recipesCategoriesTitleTV.setText(TextUtils.isEmpty(recipeTagName) ? "Mein Kochbuch" : recipeTagName);

                noFavoriteResults.setVisibility(View.VISIBLE);
                noFavoriteLoginUser.setVisibility(View.GONE);
            }else{
                noSearchResults.setVisibility(View.VISIBLE);
            }
        } else {
            if(isFavouriteMode()){
                String recipeTagName = (String) getArguments().getSerializable("RECIPE_TAG_NAME");
                recipesCategoriesTitleTV.setText(TextUtils.isEmpty(recipeTagName) ? "Mein Kochbuch" : recipeTagName + " ( " + result.size() + " )");

                noFavoriteResults.setVisibility(View.GONE);
                noFavoriteLoginUser.setVisibility(View.GONE);
            }else{
                noSearchResults.setVisibility(View.GONE);
            }
        }

        // The list adapter gets the result directly, while the pager gets the new recipes copy.
        listAdapter.setRecipes(result);

        recipes = new ArrayList<>();
        if (result != null)
            recipes.addAll(result);
        pagerAdapter.setRecipes(recipes);

        return null;
    }

    /**
     * Creates the pager adapter with the current fragmentManager field value. The page listener
     * keeps visibleIndex in step and starts loading the next page near the end.
     */
    private void setupViewPager() {
        pagerAdapter = new RecipeViewPagerAdapter(getContext(), fragmentManager);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the pager position so a later switch to grid or list, or a saved state,
                // returns to the same recipe.
                visibleIndex = position;
                L.d("position vp is " + visibleIndex);

                // Loads more only within the last 5 pages: with 30 pages, selecting position 25 or
                // higher triggers it, unless a request is already pending.
                if (position < pagerAdapter.getCount() - 5 || loading)
                    return;

                // Favourites are not paged: pageOffset stays as it is, and loadPage has no
                // favourites branch.
                if(!isFavouriteMode()){
                    progressBar.bringToFront();
                    progressBar.setVisibility(View.VISIBLE);
                    pageOffset++;
                }

                loadPage(pageOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    //show full screen view one recipe by one
    private void showPagerView() {
        // Expands the app bar and hides the title toolbar so the pager gets the full area. It
        // refills the pager from recipes and selects visibleIndex, then marks the icons and mode.
        appBarLayout.setExpanded(true, false);
        recipesCategoriesTitleToolbar.setVisibility(View.GONE);

        recipesCategoriesViewToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        list.setVisibility(View.GONE);

        pagerAdapter.setRecipes(recipes);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(visibleIndex);

        viewMode = MODE_PAGER;

        gridButton.setImageResource(R.drawable.view_grid);
        listButton.setImageResource(R.drawable.view_list);
        pagerButton.setImageResource(R.drawable.view_full_active);

        pagerAdapter.notifyDataSetChanged();
    }

    //make sure we restore view based on how user wanted to see it before
    private void restoreViewMode() {
        // For grid and list it only prepares layoutManager, visibility and icons; onCreateView
        // then attaches the manager and scroll listener. Pager mode goes through showPagerView,
        // which needs pagerAdapter to exist already.
        switch (viewMode) {
            case MODE_GRID:

                if (isFavouriteMode())
                    swipeRefreshLayout.setEnabled(true);

                layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.recipes_category_row_count));

                recipesCategoriesTitleToolbar.setVisibility(View.VISIBLE);
                list.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);

                listAdapter.setGridLayout(true);

                gridButton.setImageResource(R.drawable.view_grid_active);
                listButton.setImageResource(R.drawable.view_list);
                pagerButton.setImageResource(R.drawable.view_full);

                break;

            case MODE_LIST:

                if (isFavouriteMode())
                    swipeRefreshLayout.setEnabled(true);

                layoutManager = new LinearLayoutManager(getActivity());

                recipesCategoriesTitleToolbar.setVisibility(View.VISIBLE);
                list.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);

                listAdapter.setGridLayout(false);

                gridButton.setImageResource(R.drawable.view_grid);
                listButton.setImageResource(R.drawable.view_list_active);
                pagerButton.setImageResource(R.drawable.view_full);

                break;

            case MODE_PAGER:

                swipeRefreshLayout.setEnabled(false);

                showPagerView();

                break;
        }
    }

    /**
     * Must be called after layoutManager is assigned, because the listener is built with the
     * current manager and startPage.
     */
    private void createScrollListener(int startPage) {
        scrollListener = new EndlessScrollListener(layoutManager, startPage) {

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Reads the first visible row from the list's current manager; the cast holds for
                // both grid and linear managers.
                visibleIndex = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
                L.d("position rv is " + visibleIndex);
                // Positions 0 to 3 count as the top, so a first visible item of 3 is stored as 0.
                // A later mode switch then expands the app bar and scrolls to the start.
                if (visibleIndex < 4) {
                    visibleIndex = 0;
                }
            }

            @Override
            public void onLoadMore(int currentPage) {

                // Skips a page that has already been requested, since pageOffset holds the last
                // one.
                if (pageOffset == currentPage)
                    return;

                L.d("Loading recipes for offset:" + currentPage);

                // In favourites mode pageOffset is left unchanged and loadPage finds no matching
                // branch, so nothing is loaded.
                if(!isFavouriteMode()){
                    pageOffset = currentPage;
                    progressBar.bringToFront();
                    progressBar.setVisibility(View.VISIBLE);
                }

                loadPage(currentPage);
            }
        };
    }

    /**
     * The parameter shadows the field; the item offset is page times 30, so page 3 asks for items
     * starting at 90. Favourites mode matches no branch, so loading stays false and nothing is
     * requested.
     */
    private void loadPage(int pageOffset) {
        if (hasCategory()) {
            loading = true;
            recipeRepository.searchByText(getCategory().categoryId, pageOffset*30).continueWith(recipesContinuation, Task.UI_THREAD_EXECUTOR);

        } else if (hasSearchFilter()) {
            loading = true;
            recipeRepository.search(getSearchFilter(), pageOffset*30).continueWith(pagedRecipesContinuation, Task.UI_THREAD_EXECUTOR);

        } else if (!isFavouriteMode()) {
            loading = true;
            recipeRepository.findByIngredients(getSearchTerm(), pageOffset*30).continueWith(recipesContinuation, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Like every helper below, it reads only the arguments. It returns null when the key is
     * absent, which hasCategory tests.
     */
    private RecipeCategory getCategory() {
        return (RecipeCategory) getArguments().getSerializable("recipeData");
    }

    private ArrayList<String> getRecipeIdList() {
        return (ArrayList<String>) getArguments().getSerializable("recipeIdList");
    }

    private ArrayList<String> getSearchTerm() {
        return (ArrayList<String>) getArguments().getSerializable("recipeSearchTerm");
    }

    private Integer getTagId() {
        return (Integer) getArguments().getSerializable("TAG_ID");
    }

    private Boolean getTagOrder() {
        return (Boolean) getArguments().getSerializable("TAG_ORDER");
    }

    private boolean hasCategory() {
        return getArguments().getSerializable("recipeData") != null;
    }

    private boolean hasSearchFilter() {
        return getArguments().getSerializable("SEARCH_FILTER") != null;
    }

    private SearchFilter getSearchFilter() {
        return (SearchFilter) getArguments().getSerializable("SEARCH_FILTER");
    }

    /**
     * Favourites mode is defined only by the presence of recipeIdList, whatever it contains.
     */
    private boolean isFavouriteMode() {
        return getArguments().getSerializable("recipeIdList") != null;
    }

    /**
     * Prefetches images for the loaded recipes. Any exception is logged to Crashlytics so that
     * teardown continues.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            Stream.stream(recipes).forEach((Action1<IRecipe>) recipe -> imageLoader.prefetch(recipe));
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }

        // Cancels a pending favourites reload and then clears the references. Continuations that
        // arrive later see a null listAdapter and return, and delayed scrolls see a null list and
        // skip.
        reloadHandler.removeCallbacks(favouritesReloader);
        favouritesReloader = null;
        syncManager = null;

        listAdapter.setRecipes(null);
        pagerAdapter.setRecipes((List<IRecipe>) null);

        recipeRepository = null;
        list = null;
        viewPager = null;

        pagerAdapter = null;
        listAdapter = null;
        recipes = null;
    }

    /**
     * Confirming the login dialog needs no action here.
     */
    @Override
    public void onConfirmed() {

    }

    /**
     * Cancelling the login dialog stops the spinner and shows the login hint in place of the
     * empty-favourites hint.
     */
    @Override
    public void onCancelled() {
        progressBar.setVisibility(View.GONE);
        noFavoriteResults.setVisibility(View.GONE);
        noFavoriteLoginUser.setVisibility(View.VISIBLE);
    }
}
