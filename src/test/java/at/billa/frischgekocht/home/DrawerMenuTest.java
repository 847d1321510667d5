/*
 * Robolectric tests of the main screen's navigation drawer against the shared test server. One
 * checks that a drawer item replaces the main content fragment. The others check that the legal
 * entries and the social icons each start a VIEW intent whose URL is the expected page under WEB.
 * Each test builds a fresh MainActivity in start, and close takes it through pause, stop and
 * destroy.
 */
package at.billa.frischgekocht.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.Drawer;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.timer.ui.TimerFragment;
import at.billa.frischgekocht.view.MenuItemView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The drawer: its items swap the content, its legal entries and social icons open their property URLs. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    /**
     * Every expected link is this prefix plus a page name, e.g. WEB + "agb" for the terms entry.
     */
    private static final String WEB = "http://127.0.0.1:8089/web/";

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
    public void menuItemReplacesTheContent() {
        MainActivity activity = start();

        // The item is found by its visible label, so a label change in the drawer breaks this
        // lookup.
        menuItem(activity, "Küchentimer").findViewById(R.id.menu_item_rl_root).performClick();

        // The content swap is awaited instead of checked right after the click.
        Await.until("timer screen", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_main) instanceof TimerFragment);
    }

    @Test
    public void legalEntriesOpenTheirPagesInACustomTab() {
        MainActivity activity = start();

        assertEquals(WEB + "newsletter", opened(activity, menuItem(activity, "Newsletter").findViewById(R.id.menu_item_rl_root)));
        assertEquals(WEB + "agb", opened(activity, menuItem(activity, "AGB").findViewById(R.id.menu_item_rl_root)));
        assertEquals(WEB + "datenschutz", opened(activity, menuItem(activity, "Datenschutz").findViewById(R.id.menu_item_rl_root)));
        // The imprint is reached through its own view id, not through a labelled menu item.
        assertEquals(WEB + "impressum", opened(activity, activity.findViewById(R.id.menu_impressum)));
    }

    @Test
    public void socialIconsOpenTheirPages() {
        MainActivity activity = start();

        assertEquals(WEB + "facebook", opened(activity, activity.findViewById(R.id.view_social_iv_fb)));
        assertEquals(WEB + "instagram", opened(activity, activity.findViewById(R.id.view_social_iv_instagram)));
        assertEquals(WEB + "twitter", opened(activity, activity.findViewById(R.id.view_social_iv_twitter)));
        assertEquals(WEB + "youtube", opened(activity, activity.findViewById(R.id.view_social_iv_yt)));
        assertEquals(WEB + "pinterest", opened(activity, activity.findViewById(R.id.view_social_iv_pintrest)));
    }

    /** Clicks the view and returns the URL of the VIEW intent it started. */
    private static String opened(MainActivity activity, View view) {
        // Earlier started intents are cleared so the wait sees only the one this click starts.
        // Peeking leaves that intent in place for getNextStartedActivity to take.
        shadowOf(activity).clearNextStartedActivities();
        view.performClick();
        Await.until("an activity started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static MenuItemView menuItem(MainActivity activity, String label) {
        // Drawer.find searches the navigation view for the item with that label. A null result
        // fails here with the label in the message.
        MenuItemView found = Drawer.find(activity.findViewById(R.id.navigation_view_fragment), label);
        assertTrue("menu item " + label, found != null);
        return found;
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }
}
