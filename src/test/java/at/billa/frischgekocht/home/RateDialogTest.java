package at.billa.frischgekocht.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The prompt from the served dialog config (versionCode 1, rating every 14 days): the rating
 * dialog comes 14 days after the install and not before, "later" puts it off again, and an
 * outdated version gets the update dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private static final String RATING = "Gefällt dir frisch gekocht? Wir freuen uns über deine Bewertung!";
    private static final String UPDATE = "Eine neue Version von frisch gekocht ist verfügbar.";

    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    private final List<ActivityController<MainActivity>> started = new ArrayList<>();


    @After
    public void close() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void ratingDialogComesWhenTheIntervalSinceInstallHasPassedAndNotBefore() {
        installed(1, 13);
        start();
        assertEquals(new ArrayList<String>(), prompts());

        installed(1, 15);
        start();
        assertEquals(List.of(RATING), prompts());

        prompt().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        start();
        assertEquals(new ArrayList<String>(), prompts());
    }

    @Test
    public void outdatedVersionGetsTheUpdateDialogInsteadOfTheRating() {
        installed(0, 15);
        start();
        assertEquals(List.of(UPDATE), prompts());
    }

    /** Sets the installed app's version code and how many days ago it was installed. */
    private static void installed(int versionCode, int daysAgo) {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionCode = versionCode;
        info.firstInstallTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo);
    }

    /**
     * Starts the main screen and gives its config download and dialog check time to finish; a
     * prompt showing ends the wait early.
     */
    private void start() {
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        long end = System.currentTimeMillis() + 2000;
        Await.until("dialog check", () -> !prompts().isEmpty() || System.currentTimeMillis() > end);
    }

    /** Messages of the prompts showing now. */
    private static List<String> prompts() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
        }
        return messages;
    }

    private static AlertDialog prompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no prompt showing");
    }
}
