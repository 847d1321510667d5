/*
 * Covers the settings screen opened from the drawer. It checks that the switches take effect where
 * other screens read them, that the store and personal-data links start the right intents, and
 * that login and logout change the header. Login runs as a separate activity built from the intent
 * the settings screen starts, while the main activity is paused and stopped around it.
 * openFromDrawer and its view-tree search are also used by the other settings tests.
 */
package at.billa.frischgekocht.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.LoginActivity;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.RecipePagerFragment;
import at.billa.frischgekocht.fragment.SettingsFragment;
import at.billa.frischgekocht.fragment.shoppinglist.ShoppingListFragment;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.view.MenuItemView;

import java.util.ArrayList;
import java.util.Arrays;

import org.droidparts.bus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Settings from the drawer: switches that the app reads, store and user-data links, login and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    /** Clicks the drawer entry with the given label, as a user does, and waits for its fragment. */
    static Fragment openFromDrawer(MainActivity activity, String label, Class<? extends Fragment> type) {
        // The search starts at the decor view so that drawer items are found wherever they sit; if
        // no label matches, menuItem returns null and this call throws a NullPointerException.
        menuItem(activity.getWindow().getDecorView(), label).findViewById(R.id.menu_item_rl_root).performClick();
        // Waits until content_main holds a fragment of the wanted type whose view already exists.
        Await.until(label, () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
            return type.isInstance(f) && f.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /**
     * Depth-first search of the view tree for the first MenuItemView whose label text equals the
     * given label exactly; returns null when none matches.
     */
    private static View menuItem(View view, String label) {
        if (view instanceof MenuItemView && label.equals(String.valueOf(((TextView) view.findViewById(R.id.label_menu_tv)).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void switchesLinksLoginAndLogout() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        View settings = openFromDrawer(activity, "Einstellungen", SettingsFragment.class).getView();

        ((CompoundButton) settings.findViewById(R.id.fragemnt_settings_sc_keepscreenon)).setChecked(true);
        ((CompoundButton) settings.findViewById(R.id.fragment_settings_sc_change_shoppinglist_tutorial)).setChecked(false);

        settings.findViewById(R.id.fragment_settings_tv_rate_app).performClick();
        // The rate link opens the store page for the app's own package id.
        assertEquals("market://details?id=at.billa.frischgekocht", shadowOf(activity).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.fragment_settings_tv_login).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        // Pauses and stops the main activity as the covering login screen would, then runs the
        // captured intent as its own activity.
        main.pause().stop();
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.activity_login_et_email)).setText("anna.koch@example.at");
        ((EditText) loginActivity.findViewById(R.id.activity_login_et_password)).setText("Kochen123");
        loginActivity.findViewById(R.id.activity_login_bt_login).performClick();
        // Login counts as done once the login activity finishes itself.
        Await.until("the login", loginActivity::isFinishing);
        // Bringing the main activity back lets the settings screen refresh its header; the
        // settings view is the same object, so it is polled in place.
        main.restart().start().resume();
        Await.until("the logged-in header", () -> "Anna Koch".equals(String.valueOf(
                ((TextView) settings.findViewById(R.id.fragment_settings_tv_name)).getText())));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fragment_settings_tv_logout).getVisibility());

        settings.findViewById(R.id.fragment_settings_tv_change_personal_data).performClick();
        // Only the path ending is checked, so the server's base address does not matter.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/web/benutzerdaten"));

        settings.findViewById(R.id.fragment_settings_tv_logout).performClick();
        Await.until("the logged-out header", () -> settings.findViewById(R.id.fragment_settings_tv_login).getVisibility() == View.VISIBLE);
        // After logout the user data block is hidden and the login entry shows again.
        assertEquals(View.GONE, settings.findViewById(R.id.fragment_settings_ll_userdata_container).getVisibility());

        // The switches take effect where the app reads them: the recipe pager keeps the screen on,
        // the shopping list no longer offers its tutorial.
        EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/recipes", true,
                new Route.Payload<>(new Pair<>(0, new ArrayList<>(Arrays.asList("BI-1001"))))));
        Await.until("the recipe pager", () -> content(activity) instanceof RecipePagerFragment && content(activity).getView() != null);
        assertTrue(content(activity).getView().getKeepScreenOn());
        EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/shoppingList", true, null));
        Await.until("the shopping lists", () -> content(activity) instanceof ShoppingListFragment && content(activity).getView() != null);
        // No AlertDialog among the shown dialogs means the tutorial switched off above is not
        // offered.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog));
    }

    /**
     * The fragment currently in the main content container, or null if there is none.
     */
    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }
}
