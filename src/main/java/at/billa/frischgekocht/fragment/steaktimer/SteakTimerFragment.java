/*
 * Runs the steak cooking timer on one of four layouts: a four-second prepare countdown, the
 * running timer, a dialog before the last step, and an expired screen with an exit button. onStart
 * chooses the layout from the database: an ACTIVE or PAUSED steak timer record means the run
 * layout; otherwise the "COOKING_STEP" argument and the paused flag decide. Timer progress arrives
 * from TimerService as broadcasts, received only between onStart and onStop, and is drawn by
 * updateTimerDisplay. Step timers are built from SteakCalculator timings, saved, and handed to
 * TimerService. Leaving the screen goes through bus events or by popping the parent fragment's
 * back stack.
 */
package at.billa.frischgekocht.fragment.steaktimer;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.fragment.BaseFragment;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.timer.db.TimerColumns;
import at.billa.frischgekocht.timer.db.TimerRecord;
import at.billa.frischgekocht.timer.service.TimerService;
import at.billa.frischgekocht.timer.service.TimerState;
import at.billa.frischgekocht.timer.service.TimerType;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.utils.steakmaster.SteakCalculator;
import at.billa.frischgekocht.utils.steakmaster.SteakUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.Injector;

public class SteakTimerFragment extends BaseFragment implements View.OnClickListener {

    @InjectDependency
    private SteakCalculator steakCalculator;

    /**
     * Index of the step to show, or -1 when no step argument was given.
     */
    private int cookingStep;
    @InjectView(click = true, id = R.id.abort_timer)
    private View timerRUNabort;
    @InjectView(click = true, id = R.id.reset_timer)
    private View timerRUNreset;
    @InjectView(click = true, id = R.id.exit_timer)
    private View timerExit;
    @InjectView(click = true, id = R.id.fragment_steaktimer_dialog_tv_next)
    private View timerNext;
    @InjectView(id = R.id.timer_time_minutes)
    private TextView timerRunMinutes;
    @InjectView(id = R.id.timer_time_seconds)
    private TextView timerRunSeconds;
    @InjectView(id = R.id.steak_timer_run_full_time_text)
    private TextView timerRunTimeText;
    @InjectView(id = R.id.steak_timer_run_status_text)
    private TextView timerRunStatusText;
    @InjectView(id = R.id.progressBar)
    private ProgressBar progressBar;
    @InjectView(id = R.id.steak_timer_prepare_counter)
    private TextView timerPrepareCounter;
    @InjectView(id = R.id.steak_timer_expired_layout)
    private View steakTimerExitLayout;
    @InjectView(id = R.id.steak_timer_prepare)
    private View steakTimerPrepareLayout;
    @InjectView(id = R.id.steak_timer_dialog_layout)
    private View steakTimerDialogLayout;
    @InjectView(id = R.id.steak_timer_run_layout)
    private View steakTimerRunLayout;

    private CountDownTimer prepareCountdown;

    /**
     * Set in onStop and read in onStart to tell a restart after a stop from a first start.
     */
    private boolean paused = false;

    private View rootView;

    private TimerRecord steakTimer;

    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleTimerIntent(intent);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_steak_timer, container, false);

        Injector.inject(rootView, this);

        if (getArguments() != null) {
            // The argument is removed after reading, so a later onCreateView on the same arguments
            // gets -1.
            cookingStep = getArguments().getInt("COOKING_STEP", -1);
            getArguments().remove("COOKING_STEP");
        } else {
            cookingStep = -1;
        }
        // A freshly created view counts as a first start.
        paused = false;
        float calculateTimeTotal = steakCalculator.getTotalTime();

        timerRunTimeText.setText(getResources().getString(R.string.total) + " " + SteakUtils.formatTime(calculateTimeTotal));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().registerReceiver(timerReceiver, new IntentFilter("at.billa.frischgekocht.timer.service"));

        // Counts steak timers that are still running or paused.
        final long runningStepTimer = SQLite.selectCountOf()
                .from(TimerRecord.class)
                .where(TimerColumns.TYPE.is(TimerType.STEAK_TIMER.getValue()))
                .and(TimerColumns.STATE.in(Arrays.asList(TimerState.ACTIVE.getValue(), TimerState.PAUSED.getValue())))
                .count();

        if (runningStepTimer > 0) {

            // The record is loaded only once per instance; later starts leave the layout unchanged
            // here and rely on incoming broadcasts.
            if (steakTimer == null) {
                steakTimer = SQLite.select().from(TimerRecord.class)
                        .where(TimerColumns.TYPE.is(TimerType.STEAK_TIMER.getValue()))
                        .and(TimerColumns.STATE.in(Arrays.asList(TimerState.ACTIVE.getValue(), TimerState.PAUSED.getValue())))
                        .querySingle();

                steakTimerDialogLayout.setVisibility(View.GONE);
                steakTimerRunLayout.setVisibility(View.VISIBLE);
                steakTimerPrepareLayout.setVisibility(View.GONE);
                steakTimerExitLayout.setVisibility(View.GONE);
                timerRunStatusText.setText(steakTimer.subText);

                // A paused timer's remaining time is drawn from its stored pausedTime.
                if (steakTimer != null && steakTimer.isPaused()) {
                    updateTimerDisplay(steakTimer.pausedTime);
                }
            }
        } else {

            if (cookingStep >= 0) {

                animateProgress(0, true);

                // An index at or past the number of timings shows the expired layout. In a
                // three-step plan, index 2 shows the dialog whose next button starts the last
                // step. Other in-range indices keep the current layout.
                int numberOfCookingSteps = steakCalculator.getTimings().size();
                if (cookingStep >= numberOfCookingSteps) {
                    steakTimerExitLayout.setVisibility(View.VISIBLE);
                    steakTimerDialogLayout.setVisibility(View.GONE);
                    steakTimerRunLayout.setVisibility(View.GONE);
                    steakTimerPrepareLayout.setVisibility(View.GONE);
                } else if (numberOfCookingSteps == 3 && cookingStep == 2) {
                    steakTimerDialogLayout.setVisibility(View.VISIBLE);
                    steakTimerRunLayout.setVisibility(View.GONE);
                    steakTimerPrepareLayout.setVisibility(View.GONE);
                    steakTimerExitLayout.setVisibility(View.GONE);
                }
            } else if (!paused) {
                startPrepareCountdown();
                animateProgress(0, true);
            } else {
                paused = false;
                returnToPreviousStep();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
        getActivity().unregisterReceiver(timerReceiver);
    }

    /**
     * Only intents with extras and a steak timer type update the display. The record is reloaded
     * when none is cached, when the tag id differs, when the total-time text is empty or when
     * progress is 0, so the status text follows the current step. An intent without extras that
     * carries FLAG_ACTIVITY_CLEAR_TASK sends the user back.
     */
    private void handleTimerIntent(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getIntExtra("TIMER_TYPE", -1) == TimerType.STEAK_TIMER.getValue()) {
                long progress = intent.getLongExtra("countdown", 0);
                long tagId = intent.getLongExtra("tagId", -1);
                // A missing "tagId" extra gives -1 and is ignored.
                if (tagId >= 0) {
                    if (steakTimer == null || steakTimer.id != tagId || TextUtils.isEmpty(timerRunTimeText.getText()) || progress == 0) {
                        steakTimer = SQLite.select()
                                .from(TimerRecord.class)
                                .where(TimerColumns.ID.is(tagId))
                                .and(TimerColumns.TYPE.is(TimerType.STEAK_TIMER.getValue()))
                                .querySingle();
                        timerRunStatusText.setText(steakTimer.subText);
                    }
                    updateTimerDisplay(progress);
                }
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            returnToPreviousStep();
        }
    }

    private void returnToPreviousStep() {
        // Hidden first so the stale timer view is not shown while navigation happens.
        rootView.setVisibility(View.GONE);

        Fragment homescreenFragment = getParentFragment();
        if (homescreenFragment != null) {
            int numberOfCookingSteps = steakCalculator.getTimings().size();

            // on the last of three cooking steps the step is changed over the bus instead of popping the back stack
            if (homescreenFragment.getChildFragmentManager().getBackStackEntryCount() > 1 && !(numberOfCookingSteps == 3 && cookingStep == 2)) {
                homescreenFragment.getChildFragmentManager().popBackStack();
            } else {
                // Falls back to step 1 when there is no earlier entry to pop, or on the third of
                // three steps.
                org.droidparts.bus.EventBus.postEvent("CHANGE_STEP", new Object[]{1});
            }
        }
    }

    /**
     * Progress is the remaining share of the record's total time in percent, e.g. 30000 of 60000
     * ms gives 50.
     */
    private void updateTimerDisplay(long remainingTimeMs) {
        if (steakTimer.isActive()) {

            int time = (int) (remainingTimeMs * 100 / steakTimer.time);
            // Near the start the remaining milliseconds past the full second are added, e.g. 59500
            // of 60000 ms gives (59500 + 500) * 100 / 60000 = 100 instead of 99.
            if (time > 90) {
                time = (int) ((remainingTimeMs + remainingTimeMs % 1000) * 100 / steakTimer.time);
            }

            progressBar.setProgress(time);

            // The same adjustment rounds the clock display, e.g. 59500 ms becomes 60000 ms, shown
            // as 01:00, and 1500 ms becomes 2000 ms, shown as 00:02.
            long remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(remainingTimeMs + remainingTimeMs % 1000L);
            long remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(remainingTimeMs + remainingTimeMs % 1000L) % TimeUnit.MINUTES.toSeconds(1L);

            if (remainingMinutes > 0) {
                if (remainingSeconds >= TimeUnit.MINUTES.toSeconds(1L) || remainingSeconds == 0) {
                    remainingSeconds = 0;
                }
            } else {
                if (remainingSeconds >= TimeUnit.MINUTES.toSeconds(1L)) {
                    remainingSeconds = TimeUnit.MINUTES.toSeconds(1L) - 1;
                }
            }

            timerRunSeconds.setText(String.format("%02d", remainingSeconds));
            timerRunMinutes.setText(String.format("%02d", remainingMinutes));
        } else if (steakTimer.isPaused()) {
            // A paused timer shows pausedTime with the same rounding for the clock but without the
            // adjustment above 90 percent.
            progressBar.setProgress((int) (steakTimer.pausedTime * 100 / steakTimer.time));
            long remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(steakTimer.pausedTime + steakTimer.pausedTime % 1000L);
            long remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(steakTimer.pausedTime + steakTimer.pausedTime % 1000L) % TimeUnit.MINUTES.toSeconds(1L);

            progressBar.setProgress((int) (steakTimer.pausedTime * 100 / steakTimer.time));
            timerRunMinutes.setText(String.format("%02d", remainingMinutes));
            timerRunSeconds.setText(String.format("%02d", remainingSeconds));
        }
    }

    /**
     * With animateFromStart the bar runs from 0 to 100 whatever progressTo is; otherwise it runs
     * from 100 down to progressTo. The duration is 100 ms for a target of 0, else progressTo * 5
     * ms, e.g. 40 gives 200 ms. Both shown callers pass (0, true), filling the bar in 100 ms.
     */
    private void animateProgress(int progressTo, boolean animateFromStart) {
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar,
                "progress", 100, progressTo);
        if (animateFromStart) {
            animation = ObjectAnimator.ofInt(progressBar,
                    "progress", 0, 100);
        }

        if (progressTo == 0) {
            animation.setDuration(100);
        } else {
            animation.setDuration(progressTo * 500 / 100);
        }
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * Shows only the prepare layout and counts down four seconds before the first step timer
     * starts.
     */
    public void startPrepareCountdown() {

        steakTimerDialogLayout.setVisibility(View.GONE);
        steakTimerRunLayout.setVisibility(View.GONE);
        steakTimerPrepareLayout.setVisibility(View.VISIBLE);
        steakTimerExitLayout.setVisibility(View.GONE);

        if (prepareCountdown == null) {
            // Created once and restarted on later calls. Ticks show whole seconds, truncated, e.g.
            // 3999 ms shows "3".
            prepareCountdown = new CountDownTimer(4000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timerPrepareCounter.setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                }

                @Override
                public void onFinish() {
                    // If the fragment is not resumed when the countdown ends, no step timer is
                    // started.
                    if (isResumed()) {
                        timerPrepareCounter.setText(String.valueOf(0));

                        steakTimerDialogLayout.setVisibility(View.GONE);
                        steakTimerRunLayout.setVisibility(View.VISIBLE);
                        steakTimerPrepareLayout.setVisibility(View.GONE);
                        steakTimerExitLayout.setVisibility(View.GONE);

                        TimerService.startTimer(createStepTimer(0), getContext());
                    }
                }
            };
        }
        prepareCountdown.start();
    }

    @NonNull
    private TimerRecord createStepTimer(int position) {
        List<Float> steakCalculations = steakCalculator.getTimings();
        List<String> cookingInformation = steakCalculator.getSteps(getContext());
        TimerRecord stepTimer = new TimerRecord(TimeUnit.SECONDS.toMillis(Math.round(steakCalculations.get(position))), TimerType.STEAK_TIMER);
        stepTimer.subText = cookingInformation.size() > position ? cookingInformation.get(position) : "";
        stepTimer.name = "Steaktimer";
        stepTimer.step = position;
        stepTimer.save();
        return stepTimer;
    }

    @Override
    public void onClick(View v) {

        UiUtils.pulseView(v);

        // Reset and delete go to TimerService for the current record, and abort also posts a
        // return to step 1.
        if (v.equals(timerRUNreset)) {
            TimerService.requestReset(steakTimer, getContext());
        } else if (v.equals(timerRUNabort)) {
            TimerService.requestDelete(steakTimer, getContext());
            org.droidparts.bus.EventBus.postEvent("CHANGE_STEP", new Object[]{1});
        } else if (v.equals(timerNext)) {
            // Starts the last timing, which is index 2 in the three-step plan where onStart shows
            // this dialog.
            TimerService.startTimer(createStepTimer(steakCalculator.getTimings().size() - 1), getContext());

            steakTimerDialogLayout.setVisibility(View.GONE);
            steakTimerRunLayout.setVisibility(View.VISIBLE);
            steakTimerPrepareLayout.setVisibility(View.GONE);
            steakTimerExitLayout.setVisibility(View.GONE);
        } else if (v.equals(timerExit)) {
            // Exit replaces the screen with the home screen route.
            org.droidparts.bus.EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/homescreen", true, null));
        }
    }
}
