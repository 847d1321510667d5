/*
 * Walks the steak timer under Robolectric. Each test builds a fresh MainActivity, opens the drawer
 * entry and takes the choice steps through the child fragments of SteakTimerContainerFragment. It
 * then moves the clock forward with Timers.run and checks the status text, the TimerRecord count
 * and which layout is visible. step() reads the current child fragment's view again each time,
 * because moving to a new step can swap the fragment in fragment_steaktimer_child_container, and a
 * stored view could belong to a screen that is gone. A third test starts with a paused kitchen
 * timer row and checks that the back button still leaves the steak timer and keeps that row.
 */
package at.billa.frischgekocht.timers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.HomeScreenFlapoutFragment;
import at.billa.frischgekocht.fragment.steaktimer.SteakTimerContainerFragment;
import at.billa.frischgekocht.fragment.steaktimer.SteakTimerFragment;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.timer.db.TimerRecord;
import at.billa.frischgekocht.timer.service.TimerState;
import at.billa.frischgekocht.timer.service.TimerType;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 44: the steak timer's steps, from the drawer through every timed step to the end screen. */
@RunWith(RobolectricTestRunner.class)
public class SteakTimerTest {
    private ActivityController<MainActivity> main;
    /**
     * Cached from main so the helpers current() and step() can reach the fragment manager.
     */
    private MainActivity activity;

    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @Before
    public void reset() {
        Timers.reset();
    }

    @After
    public void close() {
        Timers.close(main);
    }

    @Test
    public void panSteakRunsThroughItsStepsToTheEndScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        // The tips link checked below has no URL until the property loader has its steak tips
        // address.
        Await.until("properties", () -> FGPropertieLoader.getInstance(activity).getSteakTipsUrl() != null);
        Timers.openDrawerItem(activity, "Steak-Timer");

        View step = step();
        // The tips view starts an activity whose data string must end with "/web/steak-tipps".
        step.findViewById(R.id.fragment_steaktimer_steptwo_v_tipps).performClick();
        Intent tips = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(tips.getDataString(), tips.getDataString().endsWith("/web/steak-tipps"));
        // Pan preparation, 2.5 cm, and doneness page 2 of the ViewPager.
        choose(R.id.fragment_steaktimer_stepone_rb_pan, "2.5", 2);

        // 2.5 cm, pan, medium: 53.5 + 49.5 + 2 × 114.75 + 175.05 seconds
        assertEquals("00:08:27", Timers.text(step(), R.id.timer_time_hours) + ":"
                + Timers.text(step(), R.id.timer_time_minutes) + ":" + Timers.text(step(), R.id.timer_time_seconds));
        // Starting from step four shows a prepare screen first; after 4 s the run layout appears
        // with the first step.
        step().findViewById(R.id.fragment_steaktimer_stepfour_tv_start_timer).performClick();

        step = step();
        assertTrue(Timers.visible(step, R.id.steak_timer_prepare));
        Timers.run(4);
        assertTrue(Timers.visible(step, R.id.steak_timer_run_layout));
        assertEquals("Anbraten", Timers.text(step, R.id.steak_timer_run_status_text));
        // The first step's 53.5 s is shown as 00:54.
        assertEquals("00:54", Timers.text(step, R.id.timer_time_minutes) + ":" + Timers.text(step, R.id.timer_time_seconds));

        // Each run ends one step and shows the next step's text: 54, 50, 115 and 115 s cover the
        // steps of 53.5, 49.5, 114.75 and 114.75 s, counted from the previous switch.
        String[] texts = {"Wenden und anbraten", "Im Ofen garen", "Wenden und weiter garen", "Rasten lassen"};
        int[] seconds = {54, 50, 115, 115};
        for (int i = 0; i < texts.length; i++) {
            Timers.run(seconds[i]);
            assertEquals(texts[i], Timers.text(step, R.id.steak_timer_run_status_text));
            // All steps share one stored record until the end.
            assertEquals(1, SQLite.selectCountOf().from(TimerRecord.class).count());
        }
        // 176 s covers the last step of 175.05 s; after it the record is gone and the expired
        // layout is shown.
        Timers.run(176);

        assertEquals(0, SQLite.selectCountOf().from(TimerRecord.class).count());
        Fragment last = current();
        // The fragment's string is the failure message, so a wrong screen is named in the report.
        assertTrue(String.valueOf(last), last instanceof SteakTimerFragment);
        assertTrue(Timers.visible(last.getView(), R.id.steak_timer_expired_layout));
    }

    @Test
    public void panAndOvenWaitsForTheOvenBeforeItsLastStep() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        Timers.openDrawerItem(activity, "Steak-Timer");
        // Pan and oven, 1.5 cm, doneness page 0.
        choose(R.id.fragment_steaktimer_stepone_rb_panandoven, "1.5", 0);
        step().findViewById(R.id.fragment_steaktimer_stepfour_tv_start_timer).performClick();

        // 1.5 cm, rare: sear 52.5 s and rest 48.5 s are timed, then the oven (298.9 s) waits for the user
        Timers.run(4 + 53 + 49);
        // After prepare, sear and rest, the dialog layout waits for the user, and no TimerRecord
        // exists meanwhile.
        View dialog = step();
        assertTrue(Timers.visible(dialog, R.id.steak_timer_dialog_layout));
        assertEquals(0, SQLite.selectCountOf().from(TimerRecord.class).count());

        // The next click starts the oven step; deliver runs its recorded service start, and 298.9
        // s shows as 04:59.
        dialog.findViewById(R.id.fragment_steaktimer_dialog_tv_next).performClick();
        Timers.deliver();
        assertEquals("04:59", Timers.text(dialog, R.id.timer_time_minutes) + ":" + Timers.text(dialog, R.id.timer_time_seconds));
        // 300 s covers the 298.9 s oven step, so the expired layout follows.
        Timers.run(300);
        assertTrue(Timers.visible(step(), R.id.steak_timer_expired_layout));
    }

    @Test
    public void aPausedKitchenTimerDoesNotHoldBackFromTheSteakTimer() {
        // The paused kitchen timer is saved before the activity is built, so it is already stored
        // when the steak timer opens.
        TimerRecord pasta = new TimerRecord(120000, TimerType.COUNT_DOWN_TIMER);
        pasta.name = "Nudeln";
        pasta.state = TimerState.PAUSED.getValue();
        pasta.pausedTime = 30000;
        pasta.save();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        Timers.openDrawerItem(activity, "Steak-Timer");

        // Back from the steak timer must reach HomeScreenFlapoutFragment and leave the kitchen
        // timer's row in place.
        activity.onBackPressed();
        Fragment screen = Timers.content(activity);
        assertTrue(String.valueOf(screen), screen instanceof HomeScreenFlapoutFragment);
        assertEquals(1, SQLite.selectCountOf().from(TimerRecord.class).count());
    }

    /** Steps one to three as the user takes them; the ruler shows the typed thickness. */
    private void choose(int preparation, String centimetres, int doneness) {
        View step = step();
        step.findViewById(preparation).performClick();
        step.findViewById(R.id.fragment_steaktimer_stepone_tv_next).performClick();

        step = step();
        ((EditText) step.findViewById(R.id.fragment_steaktimer_steptwo_et_size)).setText(centimetres);
        step.findViewById(R.id.fragment_steaktimer_steptwo_v_showruler).performClick();
        // idle lets the ruler take up the typed value before it is read.
        Timers.idle();
        SeekBar ruler = step.findViewById(R.id.layout_ruler_sb);
        // Progress counts tenths of a centimetre: "2.5" gives 25 and "1.5" gives 15; the field
        // must still hold the text as it was typed.
        assertEquals(Math.round(Float.parseFloat(centimetres) * 10), ruler.getProgress());
        assertEquals(centimetres, Timers.text(step, R.id.fragment_steaktimer_steptwo_et_size));
        step.findViewById(R.id.fragment_steaktimer_steptwo_tv_next).performClick();

        step = step();
        ((ViewPager) step.findViewById(R.id.fragment_steaktimer_stepthree_vp_steaktype)).setCurrentItem(doneness);
        step.findViewById(R.id.fragment_steaktimer_stepthree_tv_next).performClick();
        // idle lets step four's fragment appear before the caller reads it.
        Timers.idle();
    }

    private Fragment current() {
        // The cast throws a ClassCastException if the main content is not the steak timer
        // container.
        SteakTimerContainerFragment container = (SteakTimerContainerFragment) Timers.content(activity);
        return container.getChildFragmentManager().findFragmentById(R.id.fragment_steaktimer_child_container);
    }

    private View step() {
        return current().getView();
    }
}
