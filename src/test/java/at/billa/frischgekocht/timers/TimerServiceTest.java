/*
 * Drives TimerService without an activity. One test starts two egg timers through the static
 * startTimer and checks that the second is refused. The other builds the service with no intent,
 * as after a sticky restart, and checks that an active stored timer is resumed. close destroys
 * that directly built service, then Timers.close(null) destroys any service that Timers.deliver
 * created and resets its start id.
 */
package at.billa.frischgekocht.timers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.timer.db.EggTimer;
import at.billa.frischgekocht.timer.db.EggTimerProperties;
import at.billa.frischgekocht.timer.db.TimerRecord;
import at.billa.frischgekocht.timer.service.TimerService;
import at.billa.frischgekocht.timer.service.TimerState;
import at.billa.frischgekocht.timer.service.TimerType;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Job 45's rules: one egg timer at a time, and a sticky restart resumes what was running. */
@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {
    private ServiceController<TimerService> restarted;

    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void close() {
        if (restarted != null) {
            restarted.destroy();
        }
        Timers.close(null);
    }

    @Test
    public void aSecondEggTimerIsRefusedWhileOneRuns() {
        EggTimer first = new EggTimer();
        first.time = 60000;
        first.save();
        // startTimer records a service start; deliver runs it, so the first timer is active before
        // the second one arrives.
        TimerService.startTimer(first, RuntimeEnvironment.getApplication());
        Timers.deliver();

        EggTimer second = new EggTimer();
        second.time = 60000;
        second.save();
        // The second start is never delivered, so the toast naming the first timer's id and the
        // EXPIRED state on the second's row both come from startTimer itself.
        TimerService.startTimer(second, RuntimeEnvironment.getApplication());

        assertEquals("egg timer already active " + first.id, ShadowToast.getTextOfLatestToast());
        EggTimer stored = SQLite.select().from(EggTimer.class).where(EggTimerProperties.ID.eq(second.id)).querySingle();
        assertEquals(TimerState.EXPIRED.getValue(), stored.state);
    }

    @Test
    public void stickyRestartWithoutIntentResumesAnActiveTimerFromItsPausedTime() {
        TimerRecord pasta = new TimerRecord(120000, TimerType.COUNT_DOWN_TIMER);
        pasta.name = "Nudeln";
        pasta.state = TimerState.ACTIVE.getValue();
        pasta.pausedTime = 30000;
        pasta.save();

        // No intent, flags 0 and start id 1 stand for the system restarting the sticky service.
        restarted = Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
        // The timer resumes with 30000 ms of its pausedTime left: nothing expires within 29 s, and
        // after 2 more seconds the expiry activity has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent expired = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Nudeln", expired.getStringExtra("TIMER_EXPIRED"));
        assertEquals(TimerType.COUNT_DOWN_TIMER.getValue(), expired.getIntExtra("TIMER_EXPIRED_TYPE", -1));
    }
}
