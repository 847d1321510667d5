/*
 * Taps the heart on cards in the search results and checks which screen follows. When logged out,
 * a FavouriteNotLogedinDialogFragment appears, and its positive button starts LoginActivity. When
 * a sync flag is set or no network is active, the cookbook_error alert appears; otherwise the
 * favourite dialog opens under the fragment tag "tag". The last test keeps a recipe, then removes
 * it through that dialog's delete button and a confirmation. It checks both the local
 * RecipeRepository and the server's favourites map.
 */
package at.billa.frischgekocht.favourites;

import static at.billa.frischgekocht.favourites.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.LoginActivity;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.fragment.FavouriteNotLogedinDialogFragment;
import at.billa.frischgekocht.service.webservices.app.FavouritesRepository;
import at.billa.frischgekocht.service.webservices.general.SyncStatus;

import bolts.Task;

import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The heart on a recipe card: which dialog it opens, and taking a favourite off again. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteHeartTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @Before
    public void freshStart() {
        freshProcess();
    }

    @Test
    public void loggedOutHeartAsksToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = showSearchResults(main).getView().findViewById(R.id.recipes_categories_recycler_view);

        clickHeart(list, 0);

        // Keeps the last matching fragment; the prompt is found by type because no tag is used to
        // look it up here.
        FavouriteNotLogedinDialogFragment ask = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FavouriteNotLogedinDialogFragment) {
                ask = (FavouriteNotLogedinDialogFragment) f;
            }
        }
        assertTrue("no login question", ask != null);
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void heartWhileSyncingOrOfflineShowsTheCookbookError() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        logInFromDrawer(controller, "anna.koch@example.at", "Kochen123", "Anna Koch");
        RecyclerView list = showSearchResults(main).getView().findViewById(R.id.recipes_categories_recycler_view);

        SyncStatus.setSynced(main, true); // what downloadFavourites sets while it runs
        // With the flag set, the heart shows the cookbook_error alert instead of the favourite
        // dialog.
        clickHeart(list, 0);
        AlertDialog syncing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.cookbook_error), messageOf(syncing));
        // Dismissed so that the next alert can be told apart from this one with assertNotSame.
        syncing.dismiss();

        SyncStatus.setSynced(main, false);
        // a normal permission, granted on install
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        // A null active network is the offline case; the heart must again show cookbook_error and
        // must not open the favourite dialog.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickHeart(list, 0);
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(syncing, offline);
        assertEquals(main.getString(R.string.cookbook_error), messageOf(offline));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag") == null);
    }

    @Test
    public void favouriteIsTakenOffThroughTheDialog() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        logInFromDrawer(controller, "paul.huber@example.at", "Kochbuch789", "Paul Huber");
        RecyclerView list = showSearchResults(main).getView().findViewById(R.id.recipes_categories_recycler_view);
        // The id of the card at position 2 is read first so that the local and server checks can
        // follow that recipe.
        String recipeId = recipeIdAt(list, 2);
        clickHeart(list, 2);
        // The second argument names a new tag, and nanoTime keeps it apart from tags already
        // stored for the account.
        saveFavourite(main, "Schnell " + System.nanoTime(), null);
        assertTrue(RecipeRepository.create().hasRecipe(recipeId));

        // A second tap on a kept recipe's heart opens the dialog with its delete button visible.
        clickHeart(list, 2);
        View dialog = main.getSupportFragmentManager().findFragmentByTag("tag").getView();
        View delete = dialog.findViewById(R.id.fragment_add_favourite_and_tag_bt_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Idling lets the confirmation appear before its positive button is clicked; it is an
        // appcompat dialog, unlike the platform alerts above.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until("favourite dialog closed", () -> main.getSupportFragmentManager().findFragmentByTag("tag") == null);

        assertFalse(RecipeRepository.create().hasRecipe(recipeId));
        Task<Map<String, at.service.rewe.appapi.model.Favourite>> remote = new FavouritesRepository(main).getFavouritesMap(4713);
        Await.until("server favourites", remote::isCompleted);
        // The server's map must no longer hold the recipe id once the dialog has closed.
        assertFalse(remote.getResult().containsKey(recipeId));
    }

    /**
     * Reads the message through the shadow, because the platform AlertDialog has no public getter
     * for it.
     */
    private static String messageOf(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}
