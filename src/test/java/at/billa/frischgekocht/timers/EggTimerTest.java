/*
 * Runs the egg timer from the drawer to its alarm. The test picks a size and type and starts the
 * timer, then checks the stored EggTimer row, the shown countdown and the ongoing notification
 * while Timers advances time. Pausing must freeze the display, and resuming must set the stored
 * state back to ACTIVE. Expiry must delete the row, clear the notifications and start an activity
 * with a TIMER_EXPIRED extra; once that intent reaches MainActivity, the rooster sound must play.
 */
package at.billa.frischgekocht.timers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.timer.db.EggTimer;
import at.billa.frischgekocht.timer.service.TimerState;
import at.billa.frischgekocht.timer.ui.EggTimerFragment;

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
import org.robolectric.shadows.util.DataSource;

/** Job 42 with the service's part of job 45: the egg timer from the drawer to the alarm. */
@RunWith(RobolectricTestRunner.class)
public class EggTimerTest {
    /**
     * Filled by the create listener set in sounds and read after the expired intent has been
     * delivered.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Kept in a field so close can tear the activity down after the test, even when an assertion
     * fails early.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @Before
    public void sounds() {
        Timers.reset();
        // Gives every data source a 1000 ms duration and no preparation delay, so a player can
        // prepare and play without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The alarm's player is created inside the app, so the listener collects each player as it
        // is made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void close() {
        Timers.close(main);
    }

    @Test
    public void eggCountsDownPausesResumesAndExpiresIntoAlarmAndEggScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Timers.openDrawerItem(main.get(), "Eieruhr");
        View egg = ((EggTimerFragment) Timers.content(main.get())).getView();

        // One step right on each selector gives size M and type Wachsweich, which the next lines
        // check.
        egg.findViewById(R.id.egg_timer_size_right_arrow_iv).performClick();
        egg.findViewById(R.id.egg_timer_type_right_arrow_iv).performClick();
        assertEquals("M", Timers.text(egg, R.id.egg_timer_size_tv));
        assertEquals("Wachsweich", Timers.text(egg, R.id.egg_timer_type_tv));
        egg.findViewById(R.id.start_timer).performClick();
        Timers.deliver();

        // size 44 at 72 °C: 5.96 minutes, kept to the millisecond
        EggTimer stored = SQLite.select().from(EggTimer.class).querySingle();
        // 357826 ms is 5 min 57.826 s, so the countdown below shows 05:58.
        assertEquals(357826, stored.time);
        assertTrue(Timers.visible(egg, R.id.egg_timer_run_layout));
        assertEquals("05:58", Timers.text(egg, R.id.timer_time_minutes) + ":" + Timers.text(egg, R.id.timer_time_seconds));
        Notification ongoing = Timers.notifications().get(0);
        assertEquals("Eieruhr", shadowOf(ongoing).getContentTitle());
        assertEquals("Abbrechen", ongoing.actions[0].title);

        // Ten seconds later 05:58 becomes 05:48, so the display follows the advanced time.
        Timers.run(10);
        assertEquals("05:48", Timers.text(egg, R.id.timer_time_minutes) + ":" + Timers.text(egg, R.id.timer_time_seconds));

        egg.findViewById(R.id.pause_timer).performClick();
        // Waits until the stored row reports paused before moving time on, so the 30 seconds fall
        // inside the pause.
        Timers.await("egg paused", () -> SQLite.select().from(EggTimer.class).querySingle().isPaused());
        Timers.run(30);
        // 05:48 is unchanged after 30 seconds, so paused time is not counted.
        assertEquals("05:48", Timers.text(egg, R.id.timer_time_minutes) + ":" + Timers.text(egg, R.id.timer_time_seconds));

        // A second tap on the same view resumes the timer.
        egg.findViewById(R.id.pause_timer).performClick();
        Timers.deliver();
        assertEquals(TimerState.ACTIVE.getValue(), SQLite.select().from(EggTimer.class).querySingle().state);
        // Roughly 347.8 s were left; after 340 s about 7.8 s remain, so the run layout is still
        // shown, and the next 10 s pass zero.
        Timers.run(340);
        assertTrue(Timers.visible(egg, R.id.egg_timer_run_layout));
        Timers.run(10);

        assertTrue(Timers.visible(egg, R.id.egg_timer_expired_layout));
        assertTrue(Timers.notifications().isEmpty());
        // Expiry deletes the stored timer row.
        assertEquals(0, SQLite.selectCountOf().from(EggTimer.class).count());
        // The expired screen is started from the application, so its intent is read from the
        // application's shadow, not the activity's.
        Intent expired = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Eieruhr", expired.getStringExtra("TIMER_EXPIRED"));

        // singleTask: the system pauses the activity in front, hands it the intent and resumes it
        main.pause().newIntent(expired).resume();
        // The sound starts only after the intent reaches MainActivity; await polls the first
        // collected player.
        Timers.await("rooster plays", () -> !players.isEmpty() && players.get(0).isPlaying());
        // The source is the raw rooster resource, addressed by package name and resource id.
        assertEquals(DataSource.toDataSource("android.resource://at.billa.frischgekocht/" + R.raw.rooster),
                shadowOf(players.get(0)).getDataSource());
        // The content is fetched again after the new intent and must show the expired layout.
        View screen = ((EggTimerFragment) Timers.content(main.get())).getView();
        assertTrue(Timers.visible(screen, R.id.egg_timer_expired_layout));
    }
}
