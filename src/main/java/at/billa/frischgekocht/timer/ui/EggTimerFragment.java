/*
 * Drives a three-screen egg timer UI (setup, running, expired), switching between them by toggling
 * the visibility of three layouts. onStart registers a broadcast receiver and picks the screen:
 * the running screen if the database holds an ACTIVE or PAUSED egg timer, the expired screen if
 * the launch argument is present, otherwise the setup screen. Timer service broadcasts flow
 * through handleTimerBroadcast into updateRunningDisplay, which redraws the minutes, seconds and
 * progress bar. Clicks cycle through the cook state and egg size, then create and save a timer and
 * hand it to TimerService to start, pause, reset or delete. currentTimer is shared by all these
 * paths and must be non-null before the running screen is updated or its buttons are used.
 */
package at.billa.frischgekocht.timer.ui;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.fragment.BaseFragment;
import at.billa.frischgekocht.homescreen.ImageOptions;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.timer.db.EggTimer;
import at.billa.frischgekocht.timer.db.EggTimerProperties;
import at.billa.frischgekocht.timer.service.EggCookState;
import at.billa.frischgekocht.timer.service.EggSize;
import at.billa.frischgekocht.timer.service.TimerService;
import at.billa.frischgekocht.timer.service.TimerState;
import at.billa.frischgekocht.timer.service.TimerType;
import at.billa.frischgekocht.utils.CmsImageLoader;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.utils.alarm.EggTimerUtils;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;

/**
 * In this Fragment you can set egg cooking timers
 */
public class EggTimerFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(id = R.id.exit_timer, click = true)
    private View timerExit;
    @InjectView(id = R.id.pause_timer, click = true)
    private ImageView timerRUNpause;
    @InjectView(id = R.id.reset_timer, click = true)
    private View timerRUNreset;
    @InjectView(id = R.id.abort_timer, click = true)
    private View timerRUNabort;
    @InjectView(id = R.id.egg_timer_set_layout)
    private View eggTimerSetLayout;
    @InjectView(id = R.id.egg_timer_run_layout)
    private View eggTimerRunLayout;
    @InjectView(id = R.id.egg_timer_expired_layout)
    private View eggTimerExpiredLayout;
    @InjectView(id = R.id.start_timer, click = true)
    private View startTimer;
    @InjectView(id = R.id.egg_timer_bck)
    private ImageView background;
    @InjectView(id = R.id.progressBar)
    private ProgressBar progressBar;
    @InjectView(id = R.id.timer_time_minutes)
    private TextView timerRunMinutes;
    @InjectView(id = R.id.timer_time_seconds)
    private TextView timerRunSeconds;
    @InjectView(id = R.id.egg_timer_run_status_text)
    private TextView timerRunStatusText;
    @InjectView(id = R.id.egg_timer_expired_status_text)
    private TextView timerRunExpiredText;

    // timer setup
    @InjectView(id = R.id.egg_timer_type_tv)
    private TextView timerTypeTV;
    @InjectView(id = R.id.egg_timer_type_left_arrow_iv, click = true)
    private View timerTypeLeftArrow;
    @InjectView(id = R.id.egg_timer_type_right_arrow_iv, click = true)
    private View timerTypeRightArrow;
    @InjectView(id = R.id.egg_timer_size_tv)
    private TextView timerSizeTV;
    @InjectView(id = R.id.egg_timer_size_left_arrow_iv, click = true)
    private View timerSizeLeftArrow;
    @InjectView(id = R.id.egg_timer_size_right_arrow_iv, click = true)
    private View timerSizeRightArrow;

    @InjectDependency
    private CmsImageLoader imageLoader;

    /**
     * Filled in onCreateView from the string-array resources, keyed by the same enum values as
     * cookStates and eggSizes.
     */
    private HashMap<EggCookState, String> cookStateLabels = new HashMap<>();
    private HashMap<EggSize, String> cookSizeLabels = new HashMap<>();

    /**
     * Position in these arrays must match the order of the egg_cook_state and egg_cook_size
     * resource entries, because labels are paired with them by index.
     */
    private EggCookState[] cookStates = {EggCookState.SOFT, EggCookState.YUMMY, EggCookState.HARD};
    private EggSize[] eggSizes = {EggSize.SMALL, EggSize.MEDIUM, EggSize.LARGE};
    /**
     * Index into cookStates; onClick keeps it within 0..2, and resetToSetup sets it back to 0.
     */
    private int typeIndex = 0;
    /**
     * Index into eggSizes, with the same 0..2 bound and reset as typeIndex.
     */
    private int sizeIndex = 0;

    /**
     * Set in onStart, in handleTimerBroadcast and on start; the abort, reset and pause clicks pass
     * it to TimerService.
     */
    private EggTimer currentTimer;
    /**
     * Set on abort so that an extras-less broadcast arriving after the delete does not show the
     * expired screen; cleared again on start and on pause/resume.
     */
    private boolean timerAborted = false;

    /**
     * The name only marks that the expired screen should be shown; onStart() removes the key after
     * showing it once.
     */
    public static EggTimerFragment newInstance(String timerName) {
        Bundle args = new Bundle();
        args.putString("EXPIRED_TIMER_NAME", timerName);

        EggTimerFragment fragment = new EggTimerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_egg_timer, container, false);
        // Must run before the listener calls below, because the injected view fields are null
        // until now.
        org.droidparts.Injector.inject(view, this);

        timerSizeLeftArrow.setOnClickListener(this);
        timerSizeRightArrow.setOnClickListener(this);
        timerTypeLeftArrow.setOnClickListener(this);
        timerTypeRightArrow.setOnClickListener(this);
        timerRUNabort.setOnClickListener(this);
        timerRUNreset.setOnClickListener(this);
        timerExit.setOnClickListener(this);
        startTimer.setOnClickListener(this);

        // init lables
        final String[] cookStateResArray = getResources().getStringArray(R.array.egg_cook_state);
        final String[] cookSizeResArray = getResources().getStringArray(R.array.egg_cook_size);
        // Indices 0, 1 and 2 pair each enum with its label; both resource arrays need at least
        // three entries, or this throws ArrayIndexOutOfBoundsException.
        solid.stream.Range.range(0, 3).forEach((solid.functions.Action1<Integer>) index -> {
            cookStateLabels.put(cookStates[index], cookStateResArray[index]);
            cookSizeLabels.put(eggSizes[index], cookSizeResArray[index]);
        });

        // Shows index 0 of each array, matching the initial typeIndex and sizeIndex of 0.
        timerTypeTV.setText(cookStateLabels.get(EggCookState.SOFT));
        timerSizeTV.setText(cookSizeLabels.get(EggSize.SMALL));

        imageLoader.loadImageById(background, new ImageOptions().getEggTimerId());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop(); the action must match the one the timer
        // broadcasts use.
        getActivity().registerReceiver(timerReceiver, new IntentFilter("at.billa.frischgekocht.timer.service"));

        // Counts rows whose state is ACTIVE or PAUSED; any match means a timer is in progress.
        boolean running = SQLite.selectCountOf().from(EggTimer.class)
                .where(new SQLCondition[]{EggTimerProperties.STATE.is(TimerState.ACTIVE.getValue())})
                .or(EggTimerProperties.STATE.is(TimerState.PAUSED.getValue()))
                .count() > 0;
        if (running) {
            showRunning();
            // Loads one row matching the same condition; if several match, querySingle returns
            // just one of them.
            currentTimer = SQLite.select(new IProperty[0])
                    .from(EggTimer.class)
                    .where(new SQLCondition[]{EggTimerProperties.STATE.is(TimerState.ACTIVE.getValue())})
                    .or(EggTimerProperties.STATE.is(TimerState.PAUSED.getValue()))
                    .querySingle();
            // The row can be gone by the time of this second query, so a null result leaves the
            // running layout without values.
            if (currentTimer != null) {
                // Only a paused timer is drawn at once; an active one is drawn by the next
                // countdown broadcast.
                if (currentTimer.isPaused()) {
                    updateRunningDisplay(currentTimer.pausedTime);
                }
            }
        } else if (getArguments() != null && getArguments().containsKey("EXPIRED_TIMER_NAME")) {
            showExpired();
            // With reset true, this animates the bar from 0 to 100 over 100 ms.
            animateProgress(0, true);
            // Removed so the next onStart() falls back to the setup screen instead of showing expired
            // again.
            getArguments().remove("EXPIRED_TIMER_NAME");
        } else {
            resetToSetup();
            animateProgress(0, true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(timerReceiver);
    }

    /**
     * Puts both selectors back on their first entries so that the labels agree with the indices.
     */
    private void resetToSetup() {
        typeIndex = 0;
        sizeIndex = 0;
        timerTypeTV.setText(cookStateLabels.get(EggCookState.SOFT));
        timerSizeTV.setText(cookSizeLabels.get(EggSize.SMALL));
        eggTimerSetLayout.setVisibility(View.VISIBLE);
        eggTimerRunLayout.setVisibility(View.GONE);
        eggTimerExpiredLayout.setVisibility(View.GONE);
    }

    private void showRunning() {
        eggTimerSetLayout.setVisibility(View.GONE);
        eggTimerRunLayout.setVisibility(View.VISIBLE);
        eggTimerExpiredLayout.setVisibility(View.GONE);
    }

    private void showExpired() {
        eggTimerSetLayout.setVisibility(View.GONE);
        eggTimerRunLayout.setVisibility(View.GONE);
        eggTimerExpiredLayout.setVisibility(View.VISIBLE);
    }

    private void handleTimerBroadcast(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing TIMER_TYPE defaults to -1, so broadcasts without it are ignored here.
            if (intent.getIntExtra("TIMER_TYPE", -1) == TimerType.EGG_TIMER.getValue()) {
                long countdown = intent.getLongExtra("countdown", 0L);
                long timerId = intent.getLongExtra("tagId", -1L);
                // A missing tagId defaults to -1 and is skipped.
                if (timerId >= 0) {
                    // Reloads the row when no timer is held, when the broadcast is for another
                    // timer, or when the countdown is zero, so the display uses the stored state
                    // of the timer the broadcast names.
                    if (currentTimer == null || currentTimer.id != timerId || countdown == 0) {
                        currentTimer = SQLite.select(new IProperty[0])
                                .from(EggTimer.class)
                                .where(new SQLCondition[]{EggTimerProperties.ID.is(timerId)})
                                .querySingle();
                    }
                    // A broadcast can arrive while the setup or expired screen is visible, so this
                    // switches to the running screen first.
                    if (eggTimerRunLayout.getVisibility() == View.GONE) {
                        showRunning();
                    }
                    updateRunningDisplay(countdown);
                }
            }
        } else {
            // A broadcast with no extras at all is treated as expiry.
            if (!timerAborted) {
                showExpired();
            }
            animateProgress(0, true);
        }
    }

    /**
     * Needs a non-null currentTimer with a non-zero time, because time is the divisor for the
     * progress percentage.
     */
    private void updateRunningDisplay(long countdown) {
        if (currentTimer.isActive()) {
            timerRUNpause.setImageResource(R.drawable.pause_timer);
            // Percentage of time left; for example, countdown 150000 with time 300000 gives 50.
            int percentProgress = (int) (100 * countdown / currentTimer.time);
            if (percentProgress > 90) {
                // Near the start, the sub-second remainder is added; for example, countdown 285400
                // becomes 285800, and with time 300000 that still gives 95.
                percentProgress = (int) (100 * (countdown % 1000 + countdown) / currentTimer.time);
            }
            progressBar.setProgress(percentProgress);
            // the displayed time is the countdown plus its sub-second remainder
            long hours = TimeUnit.MILLISECONDS.toHours(countdown % 1000 + countdown);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(countdown % 1000 + countdown) % TimeUnit.HOURS.toMinutes(1);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(countdown % 1000 + countdown) % TimeUnit.MINUTES.toSeconds(1);
            // The minutes and seconds values are already reduced modulo 60 above, so these
            // branches keep them within 00..59 for two-digit display.
            if (minutes > 0) {
                if (seconds >= 60 || seconds == 0) {
                    seconds = 0;
                }
            } else {
                if (seconds >= 60) {
                    seconds = 59;
                }
            }
            timerRunSeconds.setText(String.format("%02d", seconds));

            if (hours > 0) {
                if (minutes >= 60 || minutes == 0) {
                    minutes = 0;
                }
            } else {
                if (minutes >= 60) {
                    minutes = 59;
                }
            }
            timerRunMinutes.setText(String.format("%02d", minutes));
        } else if (currentTimer.isPaused()) {
            // The play icon marks the button as a resume action while paused.
            timerRUNpause.setImageResource(R.drawable.play_timer);
            // Uses the same sub-second rounding; for example, pausedTime 90500 becomes 91000,
            // which shows 01:31. Unlike the active branch, the progress here is not adjusted above
            // 90.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(currentTimer.pausedTime + currentTimer.pausedTime % 1000) % TimeUnit.HOURS.toMinutes(1);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(currentTimer.pausedTime + currentTimer.pausedTime % 1000) % TimeUnit.MINUTES.toSeconds(1);
            int percentProgress = (int) (100 * currentTimer.pausedTime / currentTimer.time);
            progressBar.setProgress(percentProgress);
            timerRunMinutes.setText(String.format("%02d", minutes));
            timerRunSeconds.setText(String.format("%02d", seconds));
        }
    }

    /**
     * Registered in onStart and unregistered in onStop, so broadcasts are handled only while the
     * fragment is started.
     */
    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleTimerBroadcast(intent);
        }
    };

    /**
     * With reset, the bar animates from 0 to 100; otherwise it animates from 100 down to duration.
     * The duration also sets the timing: 40 gives 200 ms, and 0 gives a fixed 100 ms.
     */
    private void animateProgress(int duration, boolean reset) {
        ObjectAnimator translation = ObjectAnimator.ofInt(progressBar, "progress", 100, duration);
        if (reset) {
            translation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        }
        if (duration == 0) {
            translation.setDuration(100);
        } else {
            translation.setDuration(duration * 500 / 100);
        }
        translation.setInterpolator(new DecelerateInterpolator());
        translation.start();
    }

    @Override
    public void onClick(View v) {
        // The arrows pulse on every tap, but each index changes only while it stays within 0..2,
        // so a tap at either end leaves the label unchanged.
        if (v.equals(timerSizeLeftArrow)) {
            UiUtils.pulseView(v);
            if (sizeIndex > 0) {
                sizeIndex--;
                timerSizeTV.setText(cookSizeLabels.get(eggSizes[sizeIndex]));
            }
        } else if (v.equals(timerSizeRightArrow)) {
            UiUtils.pulseView(v);
            if (sizeIndex < 2) {
                sizeIndex++;
                timerSizeTV.setText(cookSizeLabels.get(eggSizes[sizeIndex]));
            }
        } else if (v.equals(timerTypeLeftArrow)) {
            UiUtils.pulseView(v);
            if (typeIndex > 0) {
                typeIndex--;
                timerTypeTV.setText(cookStateLabels.get(cookStates[typeIndex]));
            }
        } else if (v.equals(timerTypeRightArrow)) {
            UiUtils.pulseView(v);
            if (typeIndex < 2) {
                typeIndex++;
                timerTypeTV.setText(cookStateLabels.get(cookStates[typeIndex]));
            }
        } else if (v.equals(timerRUNabort)) {
            // The screen returns to setup at once, without waiting for the service; timerAborted
            // suppresses the expired screen for the broadcast that follows.
            UiUtils.pulseView(v);
            timerAborted = true;
            TimerService.requestDelete(currentTimer, getContext());
            resetToSetup();
        } else if (v.equals(timerRUNreset)) {
            UiUtils.pulseView(v);
            // The layout is left as is; the display changes only through later broadcasts.
            TimerService.requestReset(currentTimer, getContext());
        } else if (v.equals(timerExit)) {
            UiUtils.pulseView(v);
            // Asks the host, via the event bus, to replace this fragment with the home screen
            // route.
            org.droidparts.bus.EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/homescreen", true, null));
        } else if (v.equals(startTimer)) {
            // Builds a new timer from the current selections; the duration is derived by
            // EggTimerUtils from the size and state set just before it.
            currentTimer = new EggTimer();
            currentTimer.eggSize = eggSizes[sizeIndex].getValue();
            currentTimer.eggState = cookStates[typeIndex].getValue();
            currentTimer.time = EggTimerUtils.calculateDuration(currentTimer);
            // Persisted before the service starts, since running timers are read back from the
            // database in onStart() and handleTimerBroadcast.
            currentTimer.save();
            timerAborted = false;
            TimerService.startTimer(currentTimer, getContext());
        } else if (v.equals(timerRUNpause)) {
            UiUtils.pulseView(v);
            timerAborted = false;
            if (currentTimer.isActive()) {
                TimerService.requestPause(currentTimer, getContext());
            } else if (currentTimer.isPaused()) {
                TimerService.startTimer(currentTimer, getContext());
            }
        }
    }
}
