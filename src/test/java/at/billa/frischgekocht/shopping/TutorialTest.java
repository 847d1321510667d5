/*
 * Checks that the shopping-list tutorial is offered once. Robolectric keeps dialogs from earlier
 * tests, so dialogs are counted only from the number shown before the first drawer visit, and only
 * those with the tutorial message count. Accepting the offer starts the tutorial, built here from
 * that intent, which must finish from its close button. After leaving the lists screen and
 * returning, the count must still be one.
 */
package at.billa.frischgekocht.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.activity.ShoppinglistTutorialActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 41: the shopping-list tutorial is offered on the first visit only. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void close() {
        Shop.close();
    }

    @Test
    public void tutorialIsOfferedOnce() {
        MainActivity activity = Shop.start();
        String question = activity.getString(R.string.ekl_tutorial_message);
        // dialogsSaying skips the dialogs counted here, so earlier tests can't change the result.
        int before = ShadowDialog.getShownDialogs().size();
        Shop.openDrawerItem(activity, "Einkaufsliste");
        assertEquals(1, Shop.dialogsSaying(question, before));
        AlertDialog offer = Shop.tutorialDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        ShoppinglistTutorialActivity tutorial =
                Robolectric.buildActivity(ShoppinglistTutorialActivity.class, started).setup().get();
        // The tutorial's pager holds four pages.
        assertEquals(4, ((ViewPager) tutorial.findViewById(R.id.viewpager_tutorial)).getAdapter().getCount());
        tutorial.findViewById(R.id.activity_login_iv_btn_close).performClick();
        // isFinishing is true once the activity has called finish, so the close button ends the
        // tutorial.
        assertTrue(tutorial.isFinishing());

        // Visiting another screen first makes the next open a fresh visit to the lists screen.
        Shop.openDrawerItem(activity, "Mein Kochbuch");
        Shop.openDrawerItem(activity, "Einkaufsliste");
        // Still one: the second visit showed no further offer.
        assertEquals(1, Shop.dialogsSaying(question, before));
    }
}
