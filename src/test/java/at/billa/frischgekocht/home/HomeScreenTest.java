/*
 * Robolectric tests of the home screen as it comes up against the shared test server. The first
 * waits for the three content teasers and the three-entry quick bar and checks their labels. It
 * then taps through to the steak timer, a recipe and the magazine, going back with onBackPressed
 * each time. The second checks that the quick bar's reveal still ends at full opacity when the
 * activity is paused and resumed right after the data arrives. Each test gets a fresh activity
 * from start, and close takes it through pause, stop and destroy.
 */
package at.billa.frischgekocht.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.Touch;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.RecipePagerFragment;
import at.billa.frischgekocht.fragment.magazine.MagazinOverviewFragment;
import at.billa.frischgekocht.fragment.steaktimer.SteakTimerContainerFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen from the start: CMS sync, content teasers and quick bar, and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    private ActivityController<MainActivity> controller;


    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void startShowsSeededCmsContentAndTeasersOpenTheirTargets() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.flap_root_view_pager);
        RecyclerView quickBar = activity.findViewById(R.id.home_rv_bottom_rv);

        Await.until("content teasers", () -> pager.getAdapter().getCount() == 3);
        // The titles are waited for separately because page only looks at pages the pager
        // currently holds as child views.
        Await.until("recipe teaser titles", () -> page(pager, "Kaiserschmarrn") != null && page(pager, "Kürbiscremesuppe") != null);
        assertEquals(3, quickBar.getAdapter().getItemCount());
        // The quick bar labels are read from the three overlay text views bottom_sheet_ovl_1 to
        // bottom_sheet_ovl_3.
        assertEquals("Eieruhr", ((TextView) activity.findViewById(R.id.bottom_sheet_ovl_1)).getText().toString());
        assertEquals("Steak-Timer", ((TextView) activity.findViewById(R.id.bottom_sheet_ovl_2)).getText().toString());
        assertEquals("Kühlschrank-Kochen", ((TextView) activity.findViewById(R.id.bottom_sheet_ovl_3)).getText().toString());

        // the bar's reveal runs, then a finger taps the label where it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Touch.tap(activity, activity.findViewById(R.id.bottom_sheet_ovl_2));
        Await.until("steak timer", () -> content(activity) instanceof SteakTimerContainerFragment);
        // Back returns to the home screen; openTeaser then waits until a pager showing the wanted
        // teaser can be found again.
        activity.onBackPressed();
        openTeaser(activity, "Kürbiscremesuppe");
        Await.until("recipe pager", () -> content(activity) instanceof RecipePagerFragment);

        activity.onBackPressed();
        openTeaser(activity, "Das neue Magazin");
        Await.until("magazine overview", () -> content(activity) instanceof MagazinOverviewFragment);
    }

    @Test
    public void quickBarRevealStillRunsWhenTheAppIsLeftAndResumedDuringIt() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.flap_root_view_pager);
        RecyclerView quickBar = activity.findViewById(R.id.home_rv_bottom_rv);
        Await.until("home screen data", () -> pager.getAdapter().getCount() == 3 && quickBar.getAdapter().getItemCount() == 3);

        // Pausing and resuming while the reveal is still due is the case under test. After three
        // seconds of looper time the sheet must be fully opaque.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Alpha is compared with a delta of 0, so a reveal stopped part-way fails.
        assertEquals(1f, activity.findViewById(R.id.bottom_sheet).getAlpha(), 0f);
    }

    /** On the home screen again, the teaser with the title shown and its button pressed. */
    private static void openTeaser(MainActivity activity, String title) {
        // The pager is looked up again on every check, since the home screen shown after going
        // back may hold a different pager view.
        Await.until("home screen again", () -> activity.findViewById(R.id.flap_root_view_pager) != null
                && page(activity.findViewById(R.id.flap_root_view_pager), title) != null);
        page(activity.findViewById(R.id.flap_root_view_pager), title).findViewById(R.id.view_content_item_button).performClick();
    }

    /**
     * Reads the content container's fragment without idling the looper; the callers' Await.until
     * loops do the waiting.
     */
    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /** The pager page whose title shows the text, or null. */
    private static View page(ViewPager pager, String title) {
        // Only pages the pager holds as children are searched, so a page not yet created gives
        // null. contentEquals matches the title against any CharSequence, including styled text.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView tv = pager.getChildAt(i).findViewById(R.id.view_content_item_tv);
            if (tv != null && title.contentEquals(tv.getText())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }
}
