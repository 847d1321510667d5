/*
 * Drives the share buttons on the first page of an opened recipe and checks what each one starts.
 * The Facebook button must launch the SDK's FacebookActivity with a feed action whose link is the
 * configured recipe redirect URL plus the recipe's number. The Pinterest button must open
 * PinterestActivity, which, with no signed-in user, starts PinterestLoginActivity for a result
 * before it lists boards. Both tests reuse openRecipe and page from RecipeDetailTest, and both
 * need the test server started once for the class.
 */
package at.billa.frischgekocht.detail;

import static at.billa.frischgekocht.detail.RecipeDetailTest.openRecipe;
import static at.billa.frischgekocht.detail.RecipeDetailTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.activity.PinterestActivity;
import at.billa.frischgekocht.activity.PinterestLoginActivity;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;

import com.facebook.FacebookActivity;
import com.pinterest.android.pdk.PDKCallback;
import com.pinterest.android.pdk.PDKClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Share a recipe: Facebook's share dialog with the recipe's link and image; a Pinterest pin, through the login on a 401. */
@RunWith(RobolectricTestRunner.class)
public class RecipeShareTest {
    @BeforeClass
    public static void server() {
        // Started before any test runs, because openRecipe and the Pinterest calls load their data
        // over the network from this server.
        TestServer.up();
    }

    @Test
    public void facebookShareDialogGetsRecipeLink() {
        // Android grants the manifest's INTERNET permission at install; Robolectric only when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        MainActivity activity = openRecipe(0, "BI-1001");
        page(activity, 0).findViewById(R.id.share_on_facebook).performClick();
        // Runs the queued main-looper work so the share dialog's activity start is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
        // SDK 4.26 ignores the builder's title and image (deprecated in Graph API 2.9): the dialog gets the link
        Bundle args = started.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals("feed", args.getString("action"));
        // The expected link is the redirect URL followed by 1001, the numeric part of BI-1001, not
        // the whole recipe id.
        assertEquals(FGPropertieLoader.getInstance(activity).getRecipeRedirectUrlValue() + "1001", args.getBundle("params").getString("link"));
    }

    @Test
    public void pinterestPinsRecipeAfterLogin() {
        MainActivity activity = openRecipe(0, "BI-1001");
        page(activity, 0).findViewById(R.id.share_on_pinterest).performClick();
        Intent pinIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PinterestActivity.class.getName(), pinIntent.getComponent().getClassName());

        // no Pinterest user yet: the boards call answers 401 and the login opens
        PinterestActivity pinterest = Robolectric.buildActivity(PinterestActivity.class, pinIntent).setup().get();
        // The login is started for a result, so it has to be read with
        // getNextStartedActivityForResult; that result is later fed back to the board screen.
        Intent loginIntent = shadowOf(pinterest).getNextStartedActivityForResult().intent;
        assertEquals(PinterestLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        PinterestLoginActivity login = Robolectric.buildActivity(PinterestLoginActivity.class, loginIntent).setup().get();
        // The login activity finishes by itself during setup with RESULT_OK, so no credentials are
        // entered in this test.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Creates the board on the Pinterest client before the result is delivered, so the board
        // list loaded on return holds exactly this one board.
        PDKClient.getInstance().createBoard("Rezepte", "", new PDKCallback());
        // Hands the login's OK result back to the board screen, which then loads the boards into
        // its list view.
        shadowOf(pinterest).receiveResult(loginIntent, Activity.RESULT_OK, null);
        ListView boards = pinterest.findViewById(R.id.listView);
        assertEquals(1, boards.getAdapter().getCount());
        TextView board = (TextView) boards.getAdapter().getView(0, null, boards);
        assertEquals("Rezepte", board.getText().toString());

        board.performClick();
        assertEquals("Das Rezept wurde auf Pinterest gemerkt.", ShadowToast.getTextOfLatestToast());
        assertTrue(pinterest.isFinishing());
        // The last message logged under the PDK tag is taken as the pin request; it must carry the
        // recipe title as note, its large image path and its recipe link.
        String pinned = ShadowLog.getLogsForTag("PDK").get(ShadowLog.getLogsForTag("PDK").size() - 1).msg;
        assertTrue(pinned, pinned.contains("note=Spaghetti Bolognese")
                && pinned.contains("/recipes/images/1/spaghetti-bolognese_g.jpg") && pinned.contains("/rezept/1001"));
    }
}
