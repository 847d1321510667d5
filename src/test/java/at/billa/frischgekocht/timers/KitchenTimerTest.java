/*
 * Drives the kitchen timer screen of MainActivity under Robolectric. The test creates two timers
 * through the screen's own views, then moves the clock forward with Timers.run. After each action
 * it checks the TimerRecord rows in the DBFlow database, the list adapter, the posted
 * notifications, the started alarm activity and the media player. The fixtures run in a fixed
 * order: the test server starts once per class, Timers.reset clears the shared service controller
 * and start id, and the media shadow is set up before any player is created.
 */
package at.billa.frischgekocht.timers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.timer.db.TimerColumns;
import at.billa.frischgekocht.timer.db.TimerRecord;
import at.billa.frischgekocht.timer.ui.TimerFragment;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 43 with the service's part of job 45: two named kitchen timers from the drawer to the alarm. */
@RunWith(RobolectricTestRunner.class)
public class KitchenTimerTest {
    /**
     * Gets every MediaPlayer created during the test from the shadow's create listener, so the
     * alarm's playback can be checked at the end; JUnit makes a new instance, and so a new list,
     * for each test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @Before
    public void sounds() {
        Timers.reset();
        // Every source reports 1000 ms of duration and no preparation delay, so the shadow can
        // prepare and play whatever sound the alarm chooses.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void close() {
        // main is null if the test failed before building the activity; Timers.close skips it and
        // still destroys the service.
        Timers.close(main);
    }

    @Test
    public void twoTimersCountPauseResetAndStopThenOneExpiresIntoAlarmAndTimerScreen() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Timers.openDrawerItem(main.get(), "Küchentimer");
        View screen = ((TimerFragment) Timers.content(main.get())).getView();
        RecyclerView list = screen.findViewById(R.id.timer_list);

        // Nudeln gets 2 minutes and Eier 1; the create_timer click between them begins a second
        // entry while the first timer runs.
        create(screen, "Nudeln", 2);
        screen.findViewById(R.id.create_timer).performClick();
        create(screen, "Eier", 1);
        // After ten simulated seconds, 120000 − 10000 = 110000 ms is left for Nudeln and 60000 −
        // 10000 = 50000 ms for Eier, both checked exactly.
        Timers.run(10);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(110000, remaining("Nudeln"));
        assertEquals(50000, remaining("Eier"));
        // the running view follows the timer with the least time left
        assertEquals("Eier", Timers.text(screen, R.id.timer_name));
        assertEquals("00:00:50", Timers.text(screen, R.id.timer_time_hours) + ":"
                + Timers.text(screen, R.id.timer_time_minutes) + ":" + Timers.text(screen, R.id.timer_time_seconds));
        // Each running timer has its own notification.
        assertEquals(2, Timers.notifications().size());

        // The pause button acts on the timer in the running view, Eier; await keeps delivering
        // service starts until the paused flag is stored.
        screen.findViewById(R.id.pause_timer).performClick();
        Timers.await("Eier paused", () -> record("Eier").isPaused());
        Timers.run(10);
        assertEquals(50000, remaining("Eier"));
        // pausing one timer makes the service restart the others from their last tick
        assertEquals(100000, remaining("Nudeln"), 1500);

        // A second click on the same button resumes Eier: 50000 − 5000 = 45000 after five seconds.
        screen.findViewById(R.id.pause_timer).performClick();
        Timers.run(5);
        assertEquals(45000, remaining("Eier"));
        screen.findViewById(R.id.reset_timer).performClick();
        Timers.await("Eier reset", () -> remaining("Eier") == 60000);

        // The first action of Nudeln's notification stops that timer and deletes its row, leaving
        // one record, one notification and one list entry.
        Notification nudeln = Timers.notifications().stream()
                .filter(n -> "Nudeln".equals(shadowOf(n).getContentTitle())).findFirst().get();
        nudeln.actions[0].actionIntent.send();
        Timers.await("Nudeln stopped", () -> SQLite.selectCountOf().from(TimerRecord.class).count() == 1);
        assertEquals(1, Timers.notifications().size());
        assertEquals(1, list.getAdapter().getItemCount());

        // After the reset Eier counts down from 60000 ms again, so 61 s lets it expire: an
        // activity starts with the name in TIMER_EXPIRED, and the last notification is removed.
        Timers.run(61);
        Intent expired = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Eier", expired.getStringExtra("TIMER_EXPIRED"));
        assertTrue(Timers.notifications().isEmpty());

        // Hands the expiry intent to the live activity through onNewIntent; idle lets its work
        // run, after which the first player must be playing.
        main.pause().newIntent(expired).resume();
        Timers.idle();
        assertTrue(!players.isEmpty() && players.get(0).isPlaying());
        View expiredScreen = ((TimerFragment) Timers.content(main.get())).getView();
        assertTrue(Timers.visible(expiredScreen, R.id.timer_set_layout));
    }

    /**
     * Fills the entry form: tap the name label, type the name, finish with the IME done action,
     * raise the minutes, then start; deliver runs the recorded service start so the record exists
     * before the caller reads it.
     */
    private static void create(View screen, String name, int minutes) {
        screen.findViewById(R.id.timer_name_set_tv).performClick();
        EditText editor = screen.findViewById(R.id.timer_name_set_et);
        editor.setText(name);
        editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The arrow is taken from inside the minutes ticker, so two clicks give 120000 ms, as the
        // test's checks expect.
        View up = screen.findViewById(R.id.time_ticker_minutes).findViewById(R.id.set_timer_time_arrow_up);
        for (int i = 0; i < minutes; i++) {
            up.performClick();
        }
        screen.findViewById(R.id.start_timer).performClick();
        Timers.deliver();
    }

    /**
     * querySingle yields null when no row matches, so remaining would then throw a
     * NullPointerException.
     */
    private static TimerRecord record(String name) {
        return SQLite.select().from(TimerRecord.class).where(TimerColumns.NAME.eq(name)).querySingle();
    }

    private static long remaining(String name) {
        return record(name).remainingMillis();
    }
}
