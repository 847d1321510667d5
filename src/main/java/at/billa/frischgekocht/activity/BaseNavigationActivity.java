/*
 * Base activity for the drawer-based screens. It sets up the toolbar, the navigation drawer and an
 * optional recipe search bar with a filter, and swaps fragments in the content_main container when
 * events arrive on the EventBus. Other components navigate by posting REPLACE_FRAGMENT or
 * ADD_FRAGMENT with a Route, and changeFragment turns that Route into either a custom tab or a
 * fragment built by the Router. The annotated receivers get events only between onResume and
 * onPause, because registration happens there. Search bar and filter visibility and the search
 * term are saved in onSaveInstanceState and restored in onCreate. Back presses pass through a
 * chain that covers full-screen video, the open drawer and the steak timer's child back stack, and
 * the user is asked before an active or paused steak timer is discarded.
 */
package at.billa.frischgekocht.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.ViewServer;
import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.fragment.HomeScreenFlapoutFragment;
import at.billa.frischgekocht.fragment.MenuFragment;
import at.billa.frischgekocht.fragment.steaktimer.SteakTimerContainerFragment;
import at.billa.frischgekocht.fragment.steaktimer.SteakTimerFragment;
import at.billa.frischgekocht.fragment.steaktimer.SteakTimerStepOneFragment;
import at.billa.frischgekocht.importer.CmsUpdater;
import at.billa.frischgekocht.importer.CustomerLoginHelper;
import at.billa.frischgekocht.importer.MagazinImportService;
import at.billa.frischgekocht.model.MagazinClickEvent;
import at.billa.frischgekocht.model.SearchFilter;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.navigation.Router;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.timer.db.TimerColumns;
import at.billa.frischgekocht.timer.db.TimerRecord;
import at.billa.frischgekocht.timer.service.TimerService;
import at.billa.frischgekocht.timer.service.TimerState;
import at.billa.frischgekocht.timer.service.TimerType;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.utils.LoginManager;
import at.billa.frischgekocht.utils.MagazineFiles;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.utils.steakmaster.SteakCalculator;
import at.billa.frischgekocht.view.SearchBarRecipesView;
import at.billa.frischgekocht.view.SearchRecipesFilterView;
import at.calralin.appdialog.AppDialogManager;
import at.calralin.purchase.IabHelper;
import at.calralin.purchase.Purchase;
import at.calralin.purchase.PurchaseResult;

import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.io.File;

import org.droidparts.Injector;
import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

import solid.functions.Action1;

/**
 * Subclasses inherit the drawer layout, the search toolbar and event-driven fragment routing from
 * onCreate. The layout must contain drawer_layout, content_main, navigation_view_fragment and both
 * search views, because onCreate only null-checks the toolbar.
 */
public abstract class BaseNavigationActivity extends TrackingActivity {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate, so the search UI comes
     * back when the activity is recreated.
     */
    private final static String SEARCH_BAR_HIDDEN_KEY = "SEARCH_BAR_HIDDEN_KEY";
    private final static String SEARCH_STRING_KEY = "SEARCH_STRING_KEY";
    private final static String SEARCH_FILTER_HIDDEN_KEY = "SEARCH_FILTER_HIDDEN_KEY";

    /**
     * Filled by Injector.inject in onCreate, so these views are null until setContentView and
     * injection have run.
     */
    @InjectView(id = R.id.search_recipes_view)
    protected SearchBarRecipesView searchBarRecipesView;

    @InjectView(id = R.id.search_recipes_filter)
    protected SearchRecipesFilterView searchRecipesFilterView;

    @InjectView(id = R.id.content_main)
    private FrameLayout contentRoot;

    /**
     * Purchase helper used by the PURCHASE case of receiveClicks. onActivityResult also gives it
     * the first chance at every activity result.
     */
    @InjectDependency
    private IabHelper iabHelper;

    /**
     * Used only in showQuitTimerDialog, where the size of its timings list helps decide between
     * popping a step and posting CHANGE_STEP.
     */
    @InjectDependency
    private SteakCalculator steakCalculator;

    /**
     * Created in onCreate and used in every onResume to start an asynchronous customer sync.
     */
    private CustomerLoginHelper importer;

    /**
     * Assigned only when the toolbar is found. Its background and content description switch
     * between the open and close states of the search bar.
     */
    private Button searchButton;
    /**
     * Holds the term restored from saved state or from the last executeSearch. onSaveInstanceState
     * reads the term from the view, not from this field.
     */
    private String searchTerm;

    /**
     * if the fragment changes on click use the router for fragment creation.
     */
    private Router fragmentRouter = new Router();

    /**
     * Posts the delayed homescreen navigation after the quit-timer dialog is confirmed. It is
     * nulled in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Set through the YOUTUBE_FULL_SCREEN event. While true, the next back press only posts
     * EXIT_YOUTUBE_FULL_SCREEN and resets the flag.
     */
    private boolean youtubeFullScreen = false;

    /**
     * searchBarHidden starts true, so a freshly created activity shows no search bar.
     * searchFilterHidden mirrors the argument of showSearchFilter, where true makes the filter
     * view visible.
     */
    private boolean searchBarHidden = true;
    private boolean searchFilterHidden = false;

    /**
     * Clears the references held by this activity, then removes it from ViewServer, undoing the
     * addWindow call made in onCreate.
     */
    @Override
    protected void onDestroy() {
        fragmentRouter = null;
        contentRoot = null;
        iabHelper = null;
        steakCalculator = null;
        handler = null;
        super.onDestroy();
        ViewServer.get(this).removeWindow(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewServer.get(this).addWindow(this);

        importer = new CustomerLoginHelper();

        setContentView(R.layout.activity_navigation_drawer);

        Injector.inject(this);

        // Phones are locked to portrait. Tablets keep the orientation they would otherwise get.
        if (!DeviceUtils.isTablet(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The shopping cart badge text and its content description are filled with the fixed value
        // 12.
        if (toolbar != null) {
            ((TextView) toolbar.findViewById(R.id.badge_toolbar_menu_shopping_cart)).setText(String
                  .valueOf(12));

            toolbar.findViewById(R.id.toolbar_menu_shopping_cart)
                   .setContentDescription(
                         getResources().getString(R.string.shopping_cart, 12));

            searchButton = (Button) toolbar.findViewById(R.id.toolbar_menu_search);

            // The search UI is restored only when the key was saved. Example: a saved
            // SEARCH_BAR_HIDDEN_KEY of false with SEARCH_FILTER_HIDDEN_KEY true shows the bar,
            // refills the saved term, then reloads and shows the filter.
            if(savedInstanceState != null && savedInstanceState.containsKey(SEARCH_BAR_HIDDEN_KEY)) {
                searchBarHidden = savedInstanceState.getBoolean(SEARCH_BAR_HIDDEN_KEY);

                if(!searchBarHidden) {
                    showSearchBar();

                    if(savedInstanceState.containsKey(SEARCH_STRING_KEY)) {
                        searchTerm = savedInstanceState.getString(SEARCH_STRING_KEY);
                        searchBarRecipesView.setSearchTerm(searchTerm);
                    }

                    if(savedInstanceState.containsKey(SEARCH_FILTER_HIDDEN_KEY)) {
                        showSearchFilter(savedInstanceState.getBoolean(SEARCH_FILTER_HIDDEN_KEY));
                    }
                } else {
                    hideSearchBar();
                }
            }

            // The toggle decides by the bar's actual visibility, not by searchBarHidden, and then
            // updates the flag so the next saved state matches what is on screen.
            searchButton.setOnClickListener(v -> {
                if (searchBarRecipesView.getVisibility() == View.GONE) {
                    showSearchBar();
                    searchBarHidden = false;
                } else {
                    hideSearchBar();
                    searchBarHidden = true;
                }
            });
        }

        // create ActionBarDrawerToggle
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon. syncState aligns the icon
        // with the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle =
              new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // pass the drawer to the fragment
        MenuFragment navigationViewFragment =
              (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_view_fragment);
        // The menu fragment is registered as a second drawer listener, so it receives the same
        // open and close callbacks as the toggle.
        drawer.addDrawerListener(navigationViewFragment);

        // A separate helper instance runs the conditional customer sync once per creation, in
        // addition to the asynchronous sync that importer starts in each onResume.
        new CustomerLoginHelper().syncCustomerIfEnabled(getApplicationContext());

        // The CMS refresh and the fetch of the dialog configuration, from the URL in the app
        // properties, run on every creation, including recreation after a configuration change.
        new CmsUpdater(getApplicationContext()).updateCmsData();

        AppDialogManager.create(this,
              FGPropertieLoader.getInstance(getApplication()).getDialogConfigUrlValue()).fetchConfig();
    }

    /**
     * The term is read from the view itself, so text that was typed but not yet searched survives
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean(SEARCH_BAR_HIDDEN_KEY, searchBarHidden);
        outState.putString(SEARCH_STRING_KEY, searchBarRecipesView.getSearchTerm());
        outState.putBoolean(SEARCH_FILTER_HIDDEN_KEY, searchFilterHidden);

        super.onSaveInstanceState(outState);
    }

    /**
     * Also runs on HIDE_SEARCH_BAR events. It hides the filter together with the bar, closes the
     * soft keyboard, and gives the button the search icon and the spoken label for opening the
     * search.
     */
    @ReceiveEvents(name = "HIDE_SEARCH_BAR")
    private void hideSearchBar() {
        searchBarRecipesView.setVisibility(View.GONE);
        searchRecipesFilterView.setVisibility(View.GONE);
        hideKeyboard();
        searchButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.search_white));
        searchButton.setContentDescription("Suchtaste öffnen");
    }

    /**
     * The Boolean is the desired visibility. True reloads the filter data against this activity
     * and shows the view, and false hides it. The keyboard is closed in both cases.
     */
    @ReceiveEvents(name = "SHOW_SEARCH_RECIPE_FILTER")
    private void showSearchFilter(Boolean hidden) {
        searchFilterHidden = hidden;
        hideKeyboard();
        if (hidden) {
            searchRecipesFilterView.reload(this);
        }
        searchRecipesFilterView.setVisibility(hidden ? View.VISIBLE : View.GONE);
    }

    /**
     * Combines the filter view's current data with the bar's text as the query and resets the
     * filter flag. It then navigates to the recipe search route with keepHistory true, so
     * changeFragment adds that transaction to the back stack.
     */
    @ReceiveEvents(name = "EXECUTE_SEARCH")
    private void executeSearch() {
        searchFilterHidden = false;
        String searchTermText = searchBarRecipesView.getSearchTerm();

        SearchFilter searchFilterData = searchRecipesFilterView.getSearchFilterData();
        searchFilterData.query = searchTermText;
        searchTerm = searchTermText;

        // Navigation goes through the bus rather than a direct call. changeFragment receives it
        // because this activity is registered as a receiver while resumed.
        EventBus.postEvent("REPLACE_FRAGMENT",
          new Route("frischgekocht://fragment/recipes_search", true,
                new Route.Payload<>(searchFilterData)));
    }

    /**
     * The keyboard is dismissed through the focused view's window token, so the call is skipped
     * when no view has focus.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =
                  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the bar with an empty editor. The close icon is tinted white with SRC_ATOP before it
     * becomes the button background, and the button gets the spoken label for closing the search.
     */
    private void showSearchBar() {
        searchBarRecipesView.setVisibility(View.VISIBLE);
        searchBarRecipesView.showSearchEditor("");
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.close_white);
        drawable.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white),
              PorterDuff.Mode.SRC_ATOP);
        searchButton.setBackground(drawable);
        searchButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        searchButton.setContentDescription("Suchtaste schließen");
    }

    /**
     * Receivers are registered here and unregistered in onPause, so bus handlers such as
     * changeFragment and hideSearchBar run only while the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        importer.syncCustomerAsync(getApplicationContext());

        EventBus.registerAnnotatedReceiver(this);
        ViewServer.get(this).setFocusedWindow(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    /**
     * The home button opens the drawer, and every other item is left to the superclass. Both paths
     * return the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer != null) {
                    drawer.openDrawer(8388611);
                }
                break;
            default:
                // let super class take care of it
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back handling runs in priority order: leave full-screen video, close an open drawer, handle
     * the steak timer screens, fall back to the homescreen, and only then use the default back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        if (youtubeFullScreen) {
            youtubeFullScreen = false;
            EventBus.postEvent("EXIT_YOUTUBE_FULL_SCREEN");
        } else {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(8388611)) {
                drawer.closeDrawer(8388611);
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(
                          getSupportFragmentManager().getBackStackEntryCount() - 1);

                    // This branch runs when the top back-stack entry is the steak timer route. The
                    // timer steps live in that fragment's child fragment manager, which is found
                    // by the same URL used as its tag.
                    if (backEntry != null && "frischgekocht://fragment/steak_timer".equals(backEntry.getName())) {
                        Fragment sfr = getSupportFragmentManager().findFragmentByTag("frischgekocht://fragment/steak_timer");
                        if (sfr != null) {

                            TimerRecord activeTimer = findActiveSteakTimer();

                            FragmentManager fragmentManager = sfr.getChildFragmentManager();

                            // An active or paused steak timer blocks navigation until the user
                            // answers the quit dialog.
                            if (activeTimer != null) {
                                showQuitTimerDialog(activeTimer, fragmentManager);
                                return;
                            }

                            // With one child entry, a SteakTimerStepOneFragment at index 0 leaves
                            // through the default back behaviour and any other fragment goes to
                            // the homescreen. With more entries, a SteakTimerFragment at index 0
                            // goes home, otherwise the child stack is popped, and an exception
                            // while popping falls back to the default behaviour.
                            if (fragmentManager.getBackStackEntryCount() > 0) {
                                if (fragmentManager.getBackStackEntryCount() == 1) {
                                    if (fragmentManager.getFragments()
                                                       .get(0) instanceof SteakTimerStepOneFragment) {
                                        super.onBackPressed();
                                    } else {
                                        EventBus.postEvent("REPLACE_FRAGMENT",
                                              new Route("frischgekocht://fragment/homescreen", false, null));
                                    }
                                } else {
                                    if (fragmentManager.getFragments()
                                                       .get(0) instanceof SteakTimerFragment) {
                                        EventBus.postEvent("REPLACE_FRAGMENT",
                                              new Route("frischgekocht://fragment/homescreen", false, null));
                                    } else {
                                        try {
                                            fragmentManager.popBackStack();
                                        } catch(Exception e) {
                                            super.onBackPressed();
                                        }
                                    }
                                }
                                return;
                            }
                        }
                    } else {
                        // This branch runs when the back stack is not empty and its top entry is
                        // something else, but the content container still holds the steak timer
                        // container.
                        if (getSupportFragmentManager().findFragmentById(
                              R.id.content_main) instanceof SteakTimerContainerFragment) {

                            final TimerRecord activeSteakTimer = findActiveSteakTimer();

                            final FragmentManager stFragmentManager =
                                  getSupportFragmentManager().findFragmentById(R.id.content_main).getChildFragmentManager();

                            if (activeSteakTimer != null) {
                                showQuitTimerDialog(activeSteakTimer, stFragmentManager);
                                return;
                            }

                            // The size check guards the index. Example: with 3 child entries index
                            // 2 is inspected, and a SteakTimerStepOneFragment there sends the user
                            // home while any other fragment pops one step. With 0 or 1 entries the
                            // user goes straight to the homescreen.
                            if (stFragmentManager.getBackStackEntryCount() > 1) {

                                if (stFragmentManager.getFragments()
                                                     .size() > stFragmentManager.getBackStackEntryCount() - 1 &&
                                    stFragmentManager.getFragments().get(
                                          stFragmentManager.getBackStackEntryCount() - 1) instanceof SteakTimerStepOneFragment) {
                                    EventBus.postEvent("REPLACE_FRAGMENT",
                                          new Route("frischgekocht://fragment/homescreen", false, null));
                                } else {
                                    stFragmentManager.popBackStack();
                                }
                            } else {
                                EventBus.postEvent("REPLACE_FRAGMENT",
                                      new Route("frischgekocht://fragment/homescreen", false, null));
                            }

                            return;
                        }
                    }
                } else {
                    // With an empty back stack, any screen other than the homescreen flapout is
                    // replaced by the homescreen without history. Back falls through to the
                    // default only from the homescreen.
                    if (!(getSupportFragmentManager().findFragmentById(
                          R.id.content_main) instanceof HomeScreenFlapoutFragment)) {
                        EventBus.postEvent("REPLACE_FRAGMENT",
                              new Route("frischgekocht://fragment/homescreen", false, null));
                        return;
                    }
                }

                // Also reached when the top entry is not the steak timer and the container is
                // something else, or when the steak timer route's fragment is missing or its child
                // stack is empty.
                super.onBackPressed();
            }
        }
    }

    /**
     * Selects one timer row of the steak type whose state is active or paused. The two state
     * conditions sit in their own clause so the OR stays under the type condition. A null result
     * means no such timer exists, and the back handling then proceeds without the dialog.
     */
    private TimerRecord findActiveSteakTimer() {
        return SQLite.select(new IProperty[0]).from(TimerRecord.class)
                                            .where(new SQLCondition[]{TimerColumns.TYPE.is(
                                                  TimerType.STEAK_TIMER.getValue())})
                                            .and(ConditionGroup.clause().and(TimerColumns.STATE.is(
                                                  TimerState.ACTIVE.getValue()))
                                            .or(TimerColumns.STATE.is(
                                                  TimerState.PAUSED.getValue())))
                                            .querySingle();
    }

    /**
     * On yes, the timer deletion is requested from TimerService, and navigation then depends on
     * the child stack. With more than one entry it either pops or posts CHANGE_STEP. With one or
     * none, the homescreen replaces the content after 400 ms and the dialog is dismissed. No just
     * dismisses the dialog.
     */
    private void showQuitTimerDialog(final TimerRecord activeSteakTimer,
          final FragmentManager stFragmentManager) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.fragment_timer_quit_dialog_message));
        builder.setPositiveButton(R.string.general_yes, (dialog, which) -> {
            String stepName = activeSteakTimer.name;
            TimerService.requestDelete(activeSteakTimer, getApplicationContext());

            if (stFragmentManager.getBackStackEntryCount() > 1) {
                int stepCount = steakCalculator.getTimings().size();

                // Example: with 3 timings and a timer name equal to the steak_finish string,
                // CHANGE_STEP with step 1 is posted. With 4 timings, or any other name, one child
                // step is popped.
                if (stFragmentManager.getBackStackEntryCount() > 1 &&
                    (stepCount != 3 || !stepName.equals(getString(R.string.steak_finish)))) {
                    stFragmentManager.popBackStack();
                } else {
                    EventBus.postEvent("CHANGE_STEP", new Object[]{1});
                }
            } else {
                handler.postDelayed(() -> {
                    EventBus.postEvent("REPLACE_FRAGMENT",
                          new Route("frischgekocht://fragment/homescreen", false, null));
                    dialog.dismiss();
                }, 400);
            }
        });

        builder.setNegativeButton(getString(R.string.general_no), (dialog, which) -> dialog.dismiss());

        builder.create().show();
    }

    /**
     * Receives the full-screen state. onBackPressed reads this flag and clears it.
     */
    @ReceiveEvents(name = "YOUTUBE_FULL_SCREEN")
    public void isYoutubeInFullScreen(final Boolean youtubeFullScreen) {
        this.youtubeFullScreen = youtubeFullScreen;
    }

    /**
     * Dispatches magazine actions. Preview and list call changeFragment directly with history,
     * delete removes local files and the PDF record, download starts MagazinImportService with the
     * PDF file name, read opens the reader activity, and purchase starts the purchase flow.
     */
    @ReceiveEvents(name = "MAGAZIN_CLICK_MESSAGE")
    private void receiveClicks(final MagazinClickEvent event) {
        switch (event.getEvent()) {
            case PREVIEW:
                changeFragment("REPLACE_FRAGMENT",
                      new Route("frischgekocht://magazines_preview", true,
                            new Route.Payload<>(event.getMagazine())));
                break;
            case LIST:
                Magazine m = event.getMagazine();
                changeFragment("REPLACE_FRAGMENT", new Route("frischgekocht://magazines_list", true,
                      new Route.Payload<>(new Pair<>(m.overviewNumber, m.subtitle))));
                break;
            case DELETE:
                deleteMagazine(event.getMagazine());
                break;
            case DOWNLOAD:
                final Intent service = new Intent(this, MagazinImportService.class)
                      .putExtra("INTENT_EXTRA_PDF_URL",
                            event.getMagazine().pdfFileName);
                startService(service);
                break;
            case PURCHASE:
                final Magazine magazine = event.getMagazine();
                // For overviewNumber 1 the product is the subtitle with the logged-in boolean
                // appended as text, so a subtitle followed by "false" or "true". Any other
                // magazine uses its thumbnailUrl value.
                String product = magazine.thumbnailUrl;

                if (magazine.overviewNumber == 1) {
                    product = magazine.subtitle +
                              LoginManager.getInstance().isLoggedIn(getApplicationContext());
                }

                // An illegal-state exception from the purchase helper is logged and the click is
                // otherwise ignored.
                try {
                    iabHelper.launchPurchaseFlow(this, product, 123);
                } catch (IabHelper.CheckedIllegalStateException e) {
                    L.e(e);
                }
                break;
            case READ:
                startActivity(new Intent(this, MagazinReaderActivity.class)
                      .putExtra("INTENT_EXTRA_MAGAZIN_PDF_URL",
                            event.getMagazine().pdfFileName));
                break;
        }
    }

    /**
     * Deletes the magazine directory, then each file inside the alternate folder before the folder
     * itself, because File.delete does not remove a non-empty directory. It then deletes the PDF
     * record by file name and posts MAGAZIN_DOWNLOAD_DONE with the magazine.
     */
    private void deleteMagazine(final Magazine magazine) {
        MagazineFiles.getMagazineDir(getApplicationContext(), magazine).delete();

        File albFolder =
              MagazineFiles.getMagazineAltFile(getApplicationContext(), magazine);
        solid.optional.Optional.of(albFolder.listFiles()).ifPresent(files -> solid.stream.Stream.stream(files)
                                                                  .forEach((Action1<File>) File::delete));

        albFolder.delete();

        RepositoryFactory.createPdfRepository().deleteByName(magazine.pdfFileName);
        EventBus.postEvent("MAGAZIN_DOWNLOAD_DONE", magazine);
    }

    /**
     * The purchase helper sees every result first. Only results it does not claim, or that end in
     * its illegal-state exception, reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;

        try {
            handled = iabHelper.handleActivityResult(requestCode, resultCode, data);
        } catch (IabHelper.CheckedIllegalStateException e) {
            L.e(e);
        }

        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Finished purchases are only logged: first the result, then the purchase.
     */
    @ReceiveEvents(name = "at.calralin.purchase.INTENT_ACTION_PURCHASE_FINISHED")
    private void purchaseFinished(final String action,
          final Pair<PurchaseResult, Purchase> pair) {
        L.e(pair.first);
        L.e(pair.second);
    }


    /**
     * Routes whose URL starts with http open in a custom tab, using the router's resolved link
     * when it has one. Other URLs also open in a custom tab when the router resolves an external
     * link for them. Otherwise the router builds a fragment, and a null fragment means nothing
     * happens.
     */
    @ReceiveEvents(name = { "REPLACE_FRAGMENT", "ADD_FRAGMENT" })
    private void changeFragment(final String action, final Route route) {
        String resolvedExternalLink = fragmentRouter
              .resolveExternalLink(getApplicationContext(), route.url);

        if (route.url.startsWith("http") || route.url.startsWith("https")) {
            if (!TextUtils.isEmpty(resolvedExternalLink)) {
                UiUtils.openCustomTab(resolvedExternalLink, this);
            } else {
                UiUtils.openCustomTab(route.url, this);
            }
            return;
        }

        if (!TextUtils.isEmpty(resolvedExternalLink)) {
            UiUtils.openCustomTab(resolvedExternalLink, this);
            return;
        }

        Fragment fragment = fragmentRouter.createFragment(route.url, route.payload);

        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            // The route URL is used both as the fragment tag and as the back-stack entry name,
            // which is how onBackPressed recognises the steak timer route. REPLACE adds a
            // back-stack entry only when keepHistory is set. ADD places the fragment on top with
            // no entry. Both close the drawer, and any other action commits nothing.
            if ("REPLACE_FRAGMENT".equals(action)) {
                fragmentTransaction.replace(R.id.content_main, fragment, route.url);

                if (drawer != null) {
                    drawer.closeDrawer(8388611);
                }

                if (route.keepHistory) {
                    // addToBackStack() so that transactions are reversed
                    fragmentTransaction.addToBackStack(route.url);
                }
            } else if ("ADD_FRAGMENT".equals(action)) {
                fragmentTransaction.add(R.id.content_main, fragment, route.url);

                if (drawer != null) {
                    drawer.closeDrawer(8388611);
                }
            } else {
                return;
            }

            fragmentTransaction.commit();
        }
    }


    /**
     * When the steak timer container is already showing, the steps are forwarded as CHANGE_STEP.
     * Otherwise the timer route is opened with the steps as payload and with history, so back
     * returns to the previous screen.
     */
    @ReceiveEvents(name = "STEAK_TIMER_NAVIGATOR")
    private void steakTimerNavigator(Object[] steps) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_main);

        if (fragment != null && fragment instanceof SteakTimerContainerFragment) {
            EventBus.postEvent("CHANGE_STEP", steps);
        } else {
            EventBus.postEvent("REPLACE_FRAGMENT",
                  new Route("frischgekocht://fragment/steak_timer", true, new Route.Payload<>(steps)));
        }
    }
}
