/*
 * Tests the drawer's AppLinkView for the BILLA app through Robolectric's package manager. While
 * the package is absent, the link shows its extra icon and a click leads through an install dialog
 * to a Play Store VIEW intent. After install registers the package and the package-added broadcast
 * is delivered, the icon is gone and a click starts an activity in that package. The test server
 * is started once for the class, and close takes each test's activity through pause, stop and
 * destroy.
 */
package at.billa.frischgekocht.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.view.AppLinkView;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's link to the BILLA app: store page while it is missing, the app itself once installed. */
@RunWith(RobolectricTestRunner.class)
public class SiblingAppsTest {
    /**
     * Package name used in the store URL, in the package-added broadcast and as the expected
     * launch target.
     */
    private static final String BILLA = "at.billa.android";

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
    public void missingAppLeadsToTheStoreAndAnInstallIsHeard() {
        MainActivity activity = start();
        AppLinkView link = find(activity.findViewById(R.id.navigation_view_fragment));
        assertEquals(View.VISIBLE, link.getExtraIcon().getVisibility());

        link.findViewById(R.id.menu_item_rl_root).performClick();
        // The dialog is picked by its title because other dialogs may also have been shown at
        // start.
        AlertDialog dialog = installDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the button's click handling first. The store intent is then read from the
        // application, not from the activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + BILLA, store.getDataString());

        install(activity);
        // Robolectric matches manifest receivers by action only, so it won't deliver an install's
        // package: intent; it is handed to the receivers that the manifest declares for it.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BILLA));
        // Exactly one manifest receiver must match, and it is called directly with the package:
        // intent.
        List<BroadcastReceiver> receivers = shadowOf(activity.getApplication()).getReceiversForIntent(added);
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(activity.getApplication(), added);
        assertEquals(View.GONE, link.getExtraIcon().getVisibility());

        link.findViewById(R.id.menu_item_rl_root).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(BILLA, launch.getComponent().getPackageName());
    }

    /** The install question (the start may also have shown the update prompt). */
    private static AlertDialog installDialog() {
        // Only the title is checked, so a dialog that has since been dismissed still counts; the
        // first AlertDialog titled "BILLA" wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "BILLA".contentEquals(shadowOf((AlertDialog) dialog).getTitle())) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no install dialog");
    }

    private static void install(MainActivity activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = BILLA;
        shadowOf(activity.getPackageManager()).installPackage(info);
        // Besides the package itself, a main activity with a MAIN/LAUNCHER filter is registered so
        // that the package has an entry point to launch.
        ComponentName main = new ComponentName(BILLA, BILLA + ".MainActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Depth-first search that returns the first AppLinkView under view, view itself included, or
     * null when there is none.
     */
    private static AppLinkView find(View view) {
        if (view instanceof AppLinkView) {
            return (AppLinkView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                AppLinkView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }
}
