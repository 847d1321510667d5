/*
 * Rates a recipe through its rating dialog and checks both the page and the stored result on the
 * stub server. It reuses the helpers of RecipeDetailTest to open a recipe and reach its page
 * fragment. BI-1006 starts with no ratings, so one rating of 4 must give a count of 1 and an
 * average of 4.0. BI-1005 checks that an unrated recipe shows no filled hats.
 */
package at.billa.frischgekocht.detail;

import static at.billa.frischgekocht.detail.RecipeDetailTest.openRecipe;
import static at.billa.frischgekocht.detail.RecipeDetailTest.page;
import static at.billa.frischgekocht.detail.RecipeDetailTest.pageFragment;
import static at.billa.frischgekocht.detail.RecipeDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.service.webservices.app.RatingService;
import at.service.rewe.appapi.model.RatingResult;

import bolts.Task;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Rate a recipe: the reviews button opens the rating dialog; sending stores the rating on the server and the page shows the new rating. */
@RunWith(RobolectricTestRunner.class)
public class RecipeRatingTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @Test
    public void sentRatingIsStoredAndShown() throws Exception {
        MainActivity activity = openRecipe(0, "BI-1006");
        View page = page(activity, 0);
        assertEquals("0 Bewertungen", text(page, R.id.reviews_num_tv));

        page.findViewById(R.id.reviews_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click shows the dialog in the page fragment's child manager under the tag "rating",
        // so it is looked up there and not in the activity's manager.
        DialogFragment dialogFragment = (DialogFragment) pageFragment(activity, 0).getChildFragmentManager().findFragmentByTag("rating");
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The singular label appears only after the sent rating comes back to the page.
        Await.until("the new rating", () -> "1 Bewertung".equals(text(page, R.id.reviews_num_tv)));
        assertEquals("Bewertung 4 von 5", String.valueOf(page.findViewById(R.id.recipe_details_rating).getContentDescription()));
        assertEquals("Danke für deine Bewertung!", ShadowToast.getTextOfLatestToast());

        // A separate service fetch reads the server's stored result, so the check does not rest on
        // the page's own copy.
        Task<RatingResult> stored = new RatingService(activity).fetchRating("BI-1006");
        stored.waitForCompletion();
        assertEquals(1, (int) stored.getResult().count);
        // The delta of 0.001 allows for floating-point error in the average.
        assertEquals(4.0, stored.getResult().average, 0.001);
    }

    @Test
    public void unratedRecipeShowsNoFilledHats() {
        MainActivity activity = openRecipe(0, "BI-1005");
        View page = page(activity, 0);
        assertEquals("0 Bewertungen", text(page, R.id.reviews_num_tv));
        // an empty hat is the grey-filtered one
        assertNotNull(page.findViewById(R.id.recipe_details_rating_1).getBackground().getColorFilter());
    }
}
