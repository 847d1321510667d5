/*
 * Walks one user story through the real screens and the test server, from a logged-out start to a
 * logged-out end. Each step uses the Screens helpers and waits on the main looper, or with Await
 * where the app loads asynchronously. Later steps depend on earlier ones: the tag created with the
 * first favourite is reused for the second, counted in the cookbook after a refresh, opened,
 * renamed and checked in RecipeRepository. Logging out from settings must clear the app settings,
 * remove the app's accounts and show the header's login area again.
 */
package at.billa.frischgekocht.favourites;

import static at.billa.frischgekocht.favourites.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.db.ConfigRepository;
import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.models.recipe.RecipeTag;
import at.billa.frischgekocht.fragment.RecipeCategoriesFragment;
import at.billa.frischgekocht.fragment.RecipeListFragment;
import at.billa.frischgekocht.fragment.SettingsFragment;
import at.billa.frischgekocht.view.LoginHeaderView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A new user logs in from the drawer, keeps two recipes under a new tag, finds them in the cookbook
 * after a sync from the server, renames the tag and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJourneyTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @Before
    public void freshStart() {
        freshProcess();
    }

    @Test
    public void loginFavouriteTwoUnderNewTagCookbookRenameLogout() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Lets the startup work queued on the main looper finish before the drawer is used.
        shadowOf(Looper.getMainLooper()).idle();

        // drawer header -> login (a customer with no favourites yet)
        LoginHeaderView header = main.findViewById(R.id.login_header_view);
        logInFromDrawer(controller, "lena.berger@example.at", "Rezepte456", "Lena Berger");

        // search results -> heart on the first recipe -> new tag -> save
        RecipeListFragment results = showSearchResults(main);
        RecyclerView list = results.getView().findViewById(R.id.recipes_categories_recycler_view);
        String first = recipeIdAt(list, 0);
        String second = recipeIdAt(list, 1);
        clickHeart(list, 0);
        // The first call creates the tag by name; the second passes null there and picks the now
        // existing tag instead.
        saveFavourite(main, "Sonntag", null);
        clickHeart(list, 1);
        saveFavourite(main, null, "Sonntag");

        // cookbook through the drawer, pull to refresh
        clickMenu(main, "frischgekocht://fragment/my_cookbook");
        RecipeCategoriesFragment cookbook = (RecipeCategoriesFragment) content(main);
        pullToRefresh(cookbook.getView());
        RecyclerView tags = cookbook.getView().findViewById(R.id.recipes_categories_recycler_view);
        // Both the tile and its count of 2 must appear, which only happens once the refresh has
        // finished.
        Await.until("tag tile with two recipes", () -> tilePosition(tags, "Sonntag") >= 0
                && "2".equals(countText(tags, tilePosition(tags, "Sonntag"))));

        // the tag's recipes
        tile(tags, tilePosition(tags, "Sonntag")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tagList = content(main);
        assertTrue(String.valueOf(tagList), tagList instanceof RecipeListFragment);
        RecyclerView tagRecipes = tagList.getView().findViewById(R.id.recipes_categories_recycler_view);
        // The tag's list loads asynchronously; it must end with exactly two items, and those must
        // be the two kept ids.
        Await.until("two recipes of the tag", () -> tagRecipes.getAdapter().getItemCount() == 2);
        assertTrue(idsIn(tagRecipes).contains(first) && idsIn(tagRecipes).contains(second));
        main.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();

        // rename in edit mode
        cookbook = (RecipeCategoriesFragment) content(main);
        cookbook.getView().findViewById(R.id.recipes_tag_edit_button).performClick();
        RecyclerView tags2 = cookbook.getView().findViewById(R.id.recipes_categories_recycler_view);
        // Lays out the grid so that a view holder exists before one is fetched by position.
        layout(tags2);
        tileHolder(tags2, tilePosition(tags2, "Sonntag")).editTagButton.performClick();
        enterInLatestDialog("Feiertag");
        // Both conditions together mean the tile was renamed rather than added next to the old
        // one.
        Await.until("renamed tile", () -> tilePosition(tags2, "Feiertag") >= 0 && tilePosition(tags2, "Sonntag") < 0);
        RecipeTag renamed = null;
        for (RecipeTag tag : RecipeRepository.getInstance().getMenus()) {
            renamed = tag.tagName.equals("Feiertag") ? tag : renamed;
        }
        // The rename must keep both recipes on the local tag; renamed stays null if no local tag
        // carries the new name.
        assertEquals(2, RecipeRepository.getInstance().getRecipeIdsForMenu(renamed).size());

        // header -> settings -> logout
        header.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment settings = content(main);
        assertTrue(String.valueOf(settings), settings instanceof SettingsFragment);
        settings.getView().findViewById(R.id.fragment_settings_tv_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout must leave no stored app settings and no account of the app's type, and must show
        // the login container in the header again.
        assertNull(new ConfigRepository().getAppSettings());
        assertEquals(0, AccountManager.get(main).getAccountsByType("at.rewe.account").length);
        assertEquals(View.VISIBLE, header.findViewById(R.id.view_login_header_ll_login_container).getVisibility());
    }
}
