/*
 * Starts MainActivity and checks two effects. Crash reporting is registered as a Fabric kit, and
 * opening the contact screen from the drawer writes that screen's name into the tag manager data
 * layer.
 */
package at.billa.frischgekocht.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.ContactFragment;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tagmanager.TagManager;

import io.fabric.sdk.android.Fabric;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each shown screen goes to the tag manager's data layer; the application has started crash reporting. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @Test
    public void screenEventsReachDataLayerAndCrashReportingRuns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(Fabric.getKit(Crashlytics.class));

        SettingsTest.openFromDrawer(activity, "Kontakt", ContactFragment.class);
        // The screenName value is the app name, a colon and the fragment's simple class name.
        assertEquals("Example App: ContactFragment", TagManager.getInstance(activity).getDataLayer().get("screenName"));
    }
}
