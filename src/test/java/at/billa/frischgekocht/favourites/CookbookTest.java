/*
 * Exercises the cookbook screen reached through the drawer's my_cookbook link, using the Screens
 * helpers to log in, click tiles and read tag tiles. Each test begins with freshProcess and uses
 * the shared test server. Logged-in tests compare the grid with what FavouritesRepository reports
 * from the server, or with the local RecipeRepository. Tag names get a nanoTime suffix so that a
 * run is unlikely to meet a tag of the same name already kept for the same account.
 */
package at.billa.frischgekocht.favourites;

import static at.billa.frischgekocht.favourites.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.models.RecipeFavorites;
import at.billa.frischgekocht.db.models.recipe.RecipeTag;
import at.billa.frischgekocht.fragment.FavouriteNotLogedinDialogFragment;
import at.billa.frischgekocht.fragment.RecipeCategoriesFragment;
import at.billa.frischgekocht.importer.FavouritesSynchronizer;
import at.billa.frischgekocht.service.webservices.app.FavouritesRepository;
import at.service.rewe.appapi.model.Favourite;
import at.service.rewe.appapi.model.FavouriteTag;

import bolts.Task;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The cookbook's tag grid: logged out, adding and deleting a tag, and favourites fetched from the server. */
@RunWith(RobolectricTestRunner.class)
public class CookbookTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @Before
    public void freshStart() {
        freshProcess();
    }

    @Test
    public void loggedOutCookbookAsksToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        clickMenu(main, "frischgekocht://fragment/my_cookbook");

        View view = content(main).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.no_favorite_user_login).getVisibility());
        // Logged out, pull-to-refresh stays disabled, and the login prompt must be among the
        // attached fragments.
        assertFalse(view.findViewById(R.id.activity_main_swipe_refresh_layout).isEnabled());
        boolean asked = false;
        // Scans every attached fragment because the prompt is matched by type, not looked up by
        // tag.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            asked |= f instanceof FavouriteNotLogedinDialogFragment;
        }
        assertTrue(asked);
    }

    @Test
    public void tagIsAddedAndDeletedInTheCookbook() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        logInFromDrawer(controller, "paul.huber@example.at", "Kochbuch789", "Paul Huber");
        clickMenu(main, "frischgekocht://fragment/my_cookbook");
        View view = content(main).getView();
        RecyclerView tags = view.findViewById(R.id.recipes_categories_recycler_view);
        // The suffix is nanoTime modulo 10000, so it lies between 0 and 9999; for example,
        // 123456789 gives Vorrat6789.
        String name = "Vorrat" + System.nanoTime() % 10000;

        tile(tags, tags.getAdapter().getItemCount() - 1).performClick(); // the add tile
        enterInLatestDialog(name);
        Await.until("new tag tile", () -> tilePosition(tags, name) >= 0);

        // Edit mode reveals each tile's delete button; the delete then asks for confirmation in an
        // AlertDialog, which is shown only after the main looper runs.
        view.findViewById(R.id.recipes_tag_edit_button).performClick();
        tileHolder(tags, tilePosition(tags, name)).deleteTagButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until("tag tile gone", () -> tilePosition(tags, name) < 0);

        // Asks the server directly, so the test proves that the delete reached it and did not just
        // change the local grid.
        Task<List<FavouriteTag>> remote = new FavouritesRepository(main).getTags();
        Await.until("server tags", remote::isCompleted);
        for (FavouriteTag tag : remote.getResult()) {
            assertFalse(name.equals(tag.tagName));
        }
    }

    /** Favourites kept on another device: opening the cookbook syncs and downloads them. */
    @Test
    public void favouritesOnTheServerAreDownloadedIntoTheCookbook() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        logInFromDrawer(controller, "paul.huber@example.at", "Kochbuch789", "Paul Huber");
        String name = "Anderswo" + System.nanoTime() % 10000;
        FavouritesRepository server = new FavouritesRepository(main);
        FavouriteTag tag = new FavouriteTag();
        tag.tagName = name;
        // Chains three server calls as another device would: keep BI-1006, add the tag, then
        // attach the last tag in the returned list to that favourite; onSuccessTask skips the
        // later steps when one fails, and the fault is asserted below.
        Task<Void> elsewhere = server.addFavourite("BI-1006").onSuccessTask(favourite -> server.addTag(tag)
                .onSuccessTask(tags -> server.addTagsToFavourite(favourite.getResult().favouriteId,
                        Collections.singletonList(tags.getResult().get(tags.getResult().size() - 1).tagId))));
        Await.until("kept elsewhere", elsewhere::isCompleted);
        assertFalse(String.valueOf(elsewhere.getError()), elsewhere.isFaulted());
        // The recipe is not local before the cookbook opens, so finding it afterwards shows that
        // the download brought it in.
        assertFalse(RecipeRepository.create().hasRecipe("BI-1006"));

        clickMenu(main, "frischgekocht://fragment/my_cookbook");
        RecipeCategoriesFragment cookbook = (RecipeCategoriesFragment) content(main);
        RecyclerView tags = cookbook.getView().findViewById(R.id.recipes_categories_recycler_view);
        // Both the new tile and its recipe count of 1 must show before the local database is
        // checked.
        Await.until("downloaded tag tile", () -> tilePosition(tags, name) >= 0
                && "1".equals(countText(tags, tilePosition(tags, name))));

        assertTrue(RecipeRepository.create().hasRecipe("BI-1006"));
        RecipeTag local = null;
        // Keeps the last local tag whose name matches; if none matches it stays null, and the next
        // assertion fails.
        for (RecipeTag t : RecipeRepository.getInstance().getMenus()) {
            local = name.equals(t.tagName) ? t : local;
        }
        assertEquals(Collections.singletonList("BI-1006"), RecipeRepository.getInstance().getRecipeIdsForMenu(local));
        // Waits for the synchronizer's static flag to clear so that no sync is still running when
        // the test ends.
        Await.until("sync finished", () -> !at.billa.frischgekocht.importer.FavouritesSynchronizer.syncInProgress);
    }

    /** A favourite kept from the old app that the server lacks: the download still ends, and the heart opens its dialog. */
    @Test
    public void oldAppFavouriteMissingOnTheServerDoesNotStopTheDownload() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        logInFromDrawer(controller, "anna.koch@example.at", "Kochen123", "Anna Koch");
        new RecipeFavorites("BI-1002").save(); // as FavoritesMigration keeps the old app's favourites

        // Starts the download directly rather than through the cookbook; the static syncInProgress
        // flag tells when it has ended.
        new FavouritesSynchronizer(main).downloadFavourites();
        Await.until("sync finished", () -> !FavouritesSynchronizer.syncInProgress);

        RecyclerView list = showSearchResults(main).getView().findViewById(R.id.recipes_categories_recycler_view);
        clickHeart(list, 0);
        // A fragment under the tag "tag" means the heart opened its favourite dialog after the
        // download finished.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag") != null);
    }
}
