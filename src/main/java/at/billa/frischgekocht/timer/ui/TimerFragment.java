/*
 * Shows a countdown-timer screen: a form for naming and starting a new timer, a panel for the
 * selected running or paused timer, and a horizontal list of every active or paused countdown
 * timer in a bottom sheet. Timer records are read from the SQLite tables through DBFlow, and
 * start, pause, reset and delete requests go to TimerService. Tick broadcasts from the service,
 * received between onStart and onStop, drive per-item list updates and the big countdown display.
 * A broadcast without extras, or a bus event, makes the fragment reload the list and re-resolve
 * the selected timer. The activeTimer field holds the selection and is shared by the display,
 * click and tick paths.
 */
package at.billa.frischgekocht.timer.ui;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.fragment.BaseFragment;
import at.billa.frischgekocht.homescreen.ImageOptions;
import at.billa.frischgekocht.timer.adapter.TimerAdapter;
import at.billa.frischgekocht.timer.adapter.TimerItem;
import at.billa.frischgekocht.timer.db.TimerColumns;
import at.billa.frischgekocht.timer.db.TimerRecord;
import at.billa.frischgekocht.timer.service.TimerService;
import at.billa.frischgekocht.timer.service.TimerState;
import at.billa.frischgekocht.timer.service.TimerType;
import at.billa.frischgekocht.utils.CmsImageLoader;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.view.TimerTickerView;
import at.billa.frischgekocht.view.font.EditTextNeutonScript;

import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;

public class TimerFragment extends BaseFragment implements View.OnClickListener,
    TimerAdapter.TimerCallBack, EditTextNeutonScript.PressBackCallBack {


  /**
   * Builds the fragment with the given timer name stored in its arguments under the key
   * EXPIRED_TIMER_NAME.
   */
  public static TimerFragment newInstance(String timerName) {
    Bundle args = new Bundle();
    args.putString("EXPIRED_TIMER_NAME", timerName);
    TimerFragment fragment = new TimerFragment();
    fragment.setArguments(args);
    return fragment;
  }
  @InjectDependency private CmsImageLoader imageLoader;
  @InjectView(id = R.id.progressBar) private ProgressBar progressBar;
  @InjectView(id = R.id.fragment_timer_iv_background) private ImageView background;
  @InjectView(id = R.id.timer_bottom_sheet) private View bottomSheet;
  private BottomSheetBehavior bottomSheetBehavior;
  @InjectView(id = R.id.timer_list) private RecyclerView timersList;
  @InjectView(id = R.id.time_ticker_hours) private TimerTickerView timeTickerHours;
  @InjectView(id = R.id.time_ticker_minutes) private TimerTickerView timeTickerMinutes;
  @InjectView(id = R.id.time_ticker_seconds) private TimerTickerView timeTickerSeconds;
  @InjectView(click = true, id = R.id.abort_timer) private View timerRUNabort;
  @InjectView(click = true, id = R.id.reset_timer) private View timerRUNreset;
  @InjectView(id = R.id.timer_run_full_time_tv) private TextView timerRunFullTime;
  @InjectView(id = R.id.timer_status_text) private TextView timerRunStatusText;
  @InjectView(click = true, id = R.id.start_timer) private View startTimerButton;
  @InjectView(id = R.id.timer_time_hours) private TextView timerRunHours;
  @InjectView(id = R.id.timer_time_minutes) private TextView timerRunMinutes;
  @InjectView(id = R.id.timer_time_seconds) private TextView timerRunSeconds;
  @InjectView(id = R.id.timer_name) private TextView timerTimer_name;
  @InjectView(id = R.id.timer_run_layout) private View runTimerView;
  @InjectView(id = R.id.timer_set_layout) private View setTimerView;
  @InjectView(id = R.id.timer_delete_name_set_iv) private View timer_set_delete_text_button;
  @InjectView(id = R.id.timer_edit_name_set_iv) private View timer_set_edit_text_button;
  @InjectView(click = true, id = R.id.timer_name_set_et) private EditTextNeutonScript
      timer_set_name_ed;
  @InjectView(click = true, id = R.id.timer_name_set_tv) private TextView timer_set_name_tv;
  @InjectView(click = true, id = R.id.pause_timer) private ImageView timerRUNpause;
  @InjectView(click = true, id = R.id.create_timer) private View createNewTimer;
  /**
   * Sorted ascending by pausedTime in reloadTimers; index 0 is the timer picked automatically when
   * nothing is selected.
   */
  private List<TimerItem> timerItems;
  private TimerAdapter timerAdapter;
  /**
   * Created with the fragment and used only to delay a list reload after a new timer is started.
   */
  private Handler handler = new Handler();
  private InputMethodManager inputMethodManager;
  /**
   * The timer shown in the run panel; it can be null, a stored record, or a fresh unsaved record
   * after the create button is pressed.
   */
  private TimerRecord activeTimer;
  /**
   * Stays true until the user taps a list item; while true, updateRunningTimer switches the
   * selection to the first sorted item.
   */
  private boolean autoSelectFirst = true;
  /**
   * Hands every service broadcast to handleTimerIntent; registered in onStart and unregistered in
   * onStop.
   */
  private BroadcastReceiver timerReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      handleTimerIntent(intent);
    }
  };

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // Pan mode applies while this view exists. onDestroyView() switches the window back to
    // SOFT_INPUT_ADJUST_NOTHING.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    final CoordinatorLayout fragView =
        (CoordinatorLayout) inflater.inflate(R.layout.fragment_dig_timer, container, false);
    // Fills all @InjectView fields from the inflated layout and the @InjectDependency loader;
    // every later view access in this method depends on this running first.
    org.droidparts.Injector.inject(fragView, this);

    inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

    // Picks one countdown record whose state is ACTIVE or PAUSED to preselect, or null when there
    // is none.
    activeTimer = SQLite.select().from(TimerRecord.class)
        .where(TimerColumns.TYPE.is(TimerType.COUNT_DOWN_TIMER.getValue()))
        .and(ConditionGroup.clause().or(TimerColumns.STATE.is(TimerState.ACTIVE.getValue()))
        .or(TimerColumns.STATE.is(TimerState.PAUSED.getValue()))).querySingle();
    // Only switches to the run panel when a timer exists; an active one shows its full time here
    // and gets live values from later ticks.
    refreshRunningView();
    // The adapter is built before reloadTimers and onStart, which both call into it; reloadTimers
    // replaces it with a new instance anyway.
    timerAdapter = new TimerAdapter(getContext(), this);
    LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    timersList.setLayoutManager(llm);
    timersList.setHasFixedSize(true);
    final RecyclerView.ItemAnimator itemAnimator = timersList.getItemAnimator();
    // Turns off change animations so the per-tick updateItem calls redraw the item in place
    // instead of cross-fading.
    if (itemAnimator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }
    timersList.setAdapter(timerAdapter);
    reloadTimers();
    timerRUNabort.setOnClickListener(this);
    timerRUNreset.setOnClickListener(this);
    createNewTimer.setOnClickListener(this);
    setupListeners();
    imageLoader.loadImageById(background, new ImageOptions().getDigitalTimerId());
    return fragView;
  }

  /**
   * Shows the run panel for activeTimer; only a paused timer gets its name, play icon, progress
   * and remaining time filled in here, since an active one is refreshed by ticks.
   */
  private void refreshRunningView() {
    if (activeTimer != null) {
      String running_full_time = formatFullTime();
      timerRunFullTime.setText(running_full_time);
      setTimerView.setVisibility(View.GONE);
      runTimerView.setVisibility(View.VISIBLE);
      if (activeTimer.isPaused()) {
        timerTimer_name.setText(activeTimer.name);
        timerRUNpause.setImageResource(R.drawable.play_timer);
        // Progress is the paused remaining time as a percentage of the full time, e.g. 90500 ms of
        // 120000 ms gives 75; timers started in onClick always have a positive time.
        progressBar.setProgress((int) ((100L * activeTimer.pausedTime) / activeTimer.time));
        timerRunHours.setText(String.format("%02d",
            TimeUnit.MILLISECONDS.toHours(activeTimer.pausedTime)));
        // Minutes and seconds wrap at 60, so 90500 ms shows as 00, 01, 30.
        timerRunMinutes.setText(String.format("%02d",
            TimeUnit.MILLISECONDS.toMinutes(activeTimer.pausedTime) % TimeUnit.HOURS.toMinutes(1)));
        timerRunSeconds.setText(String.format("%02d",
            TimeUnit.MILLISECONDS.toSeconds(activeTimer.pausedTime) % TimeUnit.MINUTES.toSeconds(1)));
        timerRunStatusText.setText(R.string.paused);
      }
    }
  }

  /**
   * Called through the event bus, registered in onStart, when an event with this name is posted.
   */
  @ReceiveEvents(name = "EXPIRED_TIMER_NAME")
  private void updateTimersState() {
    reloadTimers();
    reloadActiveTimer();
  }

  /**
   * Rebuilds the list from the database each time: only countdown records that are active or
   * paused, each wrapped in a TimerItem.
   */
  private void reloadTimers() {
    // Empties the previous list before replacing it, so an adapter still holding the old list sees
    // no stale items.
    if (timerItems != null) timerItems.clear();
    timerItems = solid.stream.Stream.stream(SQLite.select().from(TimerRecord.class)
        .where(TimerColumns.TYPE.is(TimerType.COUNT_DOWN_TIMER.getValue()))
        .and(ConditionGroup.clause().or(TimerColumns.STATE.is(TimerState.ACTIVE.getValue()))
        .or(TimerColumns.STATE.is(TimerState.PAUSED.getValue()))).queryList())
        .map(input -> {
          TimerItem item = new TimerItem();
          // Only paused items start with a remaining time; active items get theirs from the next
          // tick in updateTimerListItem.
          if (input.state == TimerState.PAUSED.getValue()) {
            item.timeMillis = input.pausedTime;
          }
          item.timer = input;
          return item;
        }).collect(solid.collectors.ToArrayList.toArrayList());
    Collections.sort(timerItems, new RemainingTimeComparator());
    // A new adapter is attached on every reload rather than reusing the one from onCreateView.
    timerAdapter = new TimerAdapter(getContext(), this);
    timersList.setAdapter(timerAdapter);
    timerAdapter.setItems(timerItems);
  }

  private void setupListeners() {
    timer_set_name_tv.setOnClickListener(this);
    startTimerButton.setOnClickListener(this);
    timer_set_edit_text_button.setOnClickListener(this);
    timer_set_delete_text_button.setOnClickListener(this);
    timer_set_name_ed.setCallBack(this);
    timer_set_name_ed.setOnEditorActionListener((v, actionId, event) -> {
      // Reacts to the Done action or an Enter key; the event is consumed either way, so a blank or
      // whitespace-only name keeps the editor open.
      if ((actionId == EditorInfo.IME_ACTION_DONE
          || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
        if (!TextUtils.isEmpty(v.getText().toString().trim())) {
          finishNameEdit(v, false);
        }
        return true;
      }
      return false;
    });
  }

  /**
   * Leaves edit mode: hides the keyboard and swaps the editor back for the label; with cancel true
   * the label keeps its old text, and an empty editor restores the default timer name.
   */
  private void finishNameEdit(TextView view, boolean cancel) {
    inputMethodManager.hideSoftInputFromWindow(timer_set_name_ed.getWindowToken(), 0);
    if (!cancel) {
      if (TextUtils.isEmpty(view.getText().toString())) {
        timer_set_name_tv.setText(getResources().getString(R.string.timername));
      } else {
        timer_set_name_tv.setText(view.getText().toString());
      }
    }
    timer_set_name_tv.setVisibility(View.VISIBLE);
    timer_set_edit_text_button.setVisibility(View.VISIBLE);
    timer_set_delete_text_button.setVisibility(View.GONE);
    timer_set_name_ed.setVisibility(View.GONE);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Restores the soft-input mode that onCreateView replaced with pan mode.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
  }

  @Override public void onStart() {
    super.onStart();
    org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
    // Registered here and unregistered in onStop(), together with the bus. The two must stay paired, or
    // a second registration leaks or the unregister fails.
    getActivity().registerReceiver(timerReceiver, new IntentFilter("at.billa.frischgekocht.timer.service"));
    // Counts countdown timers that are active or paused; with none, the set form is shown and the
    // list is emptied.
    long cdtRunning = SQLite.selectCountOf().from(TimerRecord.class)
        .where(TimerColumns.TYPE.is(TimerType.COUNT_DOWN_TIMER.getValue()))
        .and(ConditionGroup.clause().or(TimerColumns.STATE.is(TimerState.ACTIVE.getValue()))
        .or(TimerColumns.STATE.is(TimerState.PAUSED.getValue()))).count();
    if (cdtRunning == 0) {
      animateProgress(0, true);
      setTimerView.setVisibility(View.VISIBLE);
      runTimerView.setVisibility(View.GONE);
      timerAdapter.setItems(new ArrayList<>());
    }
  }

  /**
   * Tick broadcasts carry TIMER_TYPE, countdown (remaining milliseconds) and tagId (record id);
   * only countdown ticks with a non-negative id are used, and the list item is updated before the
   * run panel.
   */
  private void handleTimerIntent(Intent intent) {
    if (intent.getExtras() != null) {
      if (intent.getIntExtra("TIMER_TYPE", -1)
          == TimerType.COUNT_DOWN_TIMER.getValue()) {
        final long time2Display = intent.getLongExtra("countdown", 0L);
        final long tagId = intent.getLongExtra("tagId", -1);
        if (tagId >= 0) {
          getActivity().runOnUiThread(() -> updateTimerListItem(time2Display, tagId));
          getActivity().runOnUiThread(() -> updateRunningTimer(time2Display, tagId));
        }
      }
    } else {
      // A broadcast without extras triggers a full reload of the list and the selection.
      reloadTimers();
      reloadActiveTimer();
    }
  }

  /**
   * Re-reads the selected record so state changes made by the service show; if it no longer
   * exists, the first sorted list item takes its place, and with no items left the set form
   * returns.
   */
  private void reloadActiveTimer() {
    updateBottomSheetState();
    if (activeTimer != null) {
      activeTimer = SQLite.select().from(TimerRecord.class)
          .where(TimerColumns.ID.is(activeTimer.id))
          .and(TimerColumns.TYPE.is(TimerType.COUNT_DOWN_TIMER.getValue())).querySingle();
    }
    // Runs after the re-query so a deleted selection falls back to the first remaining timer.
    if (timerItems != null && !timerItems.isEmpty() && activeTimer == null) {
      activeTimer = timerItems.get(0).timer;
    }
    if (activeTimer == null) {
      setTimerView.setVisibility(View.VISIBLE);
      runTimerView.setVisibility(View.GONE);
      animateProgress(0, true);
    }
  }

  /**
   * Expands the bottom sheet whenever there is at least one timer and collapses it when the list
   * is null or empty.
   */
  private void updateBottomSheetState() {
    if (timerItems == null || timerItems.isEmpty()) {
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    } else {
      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
  }

  /**
   * A manual choice stops the automatic switch to the first list item on later ticks.
   */
  @Override public void onTimerClick(TimerRecord timer) {
    activeTimer = timer;
    autoSelectFirst = false;
    getActivity().runOnUiThread(this::refreshRunningView);
  }

  /**
   * Applies a tick to the run panel only when it belongs to activeTimer; if no timers remain and
   * the tick is for another id, the set form is shown.
   */
  private void updateRunningTimer(long time2Display, long tagId) {
    if (activeTimer != null && activeTimer.id == tagId) {
      // While no item was tapped, the selection follows the first sorted item; a paused one is
      // re-read so its stored pausedTime is current.
      if (timerItems != null && !timerItems.isEmpty() && autoSelectFirst) {
        activeTimer = timerItems.get(0).timer;
        if (activeTimer.isPaused()) {
          activeTimer =
              SQLite.select().from(TimerRecord.class).where(TimerColumns.ID.is(activeTimer.id)).querySingle();
          reloadTimers();
        }
      }
      // A remaining time of zero means the countdown finished, so the record is re-read to pick up
      // its new state and the list is rebuilt.
      if (time2Display == 0) {
        activeTimer = SQLite.select().from(TimerRecord.class)
            .where(TimerColumns.ID.is(activeTimer.id)).querySingle();
        reloadTimers();
      }
      timerTimer_name.setText(activeTimer.name);
      if (activeTimer.isPaused()) {
        reloadTimers();
        timerRUNpause.setImageResource(R.drawable.play_timer);
        // Above 90 percent the value is recomputed from the time with its sub-second part added
        // again, the same rounding used for the digits below.
        int voraussichtl = (int) ((100L * (activeTimer.pausedTime)) / activeTimer.time);
        if (voraussichtl > 90) {
          voraussichtl = (int) ((100L * (activeTimer.pausedTime
              + activeTimer.pausedTime % 1000L)) / activeTimer.time);
        }
        progressBar.setProgress(voraussichtl);
        // Adding pausedTime % 1000 rounds to the nearest second: 59400 ms becomes 59800 and shows
        // 59 seconds, while 59500 ms becomes 60000 and shows 01:00.
        long remHours = TimeUnit.MILLISECONDS.toHours(activeTimer.pausedTime
            + activeTimer.pausedTime % 1000L);
        long remMinutes = TimeUnit.MILLISECONDS.toMinutes(activeTimer.pausedTime
            + activeTimer.pausedTime % 1000L) % TimeUnit.HOURS.toMinutes(1);
        long remSeconds = TimeUnit.MILLISECONDS.toSeconds(activeTimer.pausedTime
            + activeTimer.pausedTime % 1000L) % TimeUnit.MINUTES.toSeconds(1);
        timerRunHours.setText(String.format("%02d", remHours));
        timerRunMinutes.setText(String.format("%02d", remMinutes));
        timerRunSeconds.setText(String.format("%02d", remSeconds));
      } else if (activeTimer.isActive()) {
        timerRUNpause.setImageResource(R.drawable.pause_timer);
        // Progress uses the live remaining time from the tick, e.g. 30000 ms of 120000 ms gives
        // 25.
        int voraussichtl2 = (int) ((100L * (time2Display)) / activeTimer.time);
        if (voraussichtl2 > 90) {
          voraussichtl2 = (int) ((100L * (time2Display + time2Display % 1000L))
              / activeTimer.time);
        }
        progressBar.setProgress(voraussichtl2);
        String running_full_time = formatFullTime();
        timerRunFullTime.setText(running_full_time);
        setTimerView.setVisibility(View.GONE);
        runTimerView.setVisibility(View.VISIBLE);
        // Same half-second rounding as the paused branch: 3599600 ms becomes 3600200 and shows
        // 01:00:00.
        long remHours2 = TimeUnit.MILLISECONDS.toHours(time2Display + time2Display % 1000L);
        long remMinutes2 = TimeUnit.MILLISECONDS.toMinutes(time2Display + time2Display % 1000L)
            % TimeUnit.HOURS.toMinutes(1);
        long remSeconds2 = TimeUnit.MILLISECONDS.toSeconds(time2Display + time2Display % 1000L) % TimeUnit.MINUTES.toSeconds(1);
        // Seconds and minutes come from a modulo 60 and are already in the range 0 to 59, so these
        // checks leave the computed values unchanged.
        if (remMinutes2 > 0) {
          if (remSeconds2 >= 60 || remSeconds2 == 0) remSeconds2 = 0;
        } else if (remSeconds2 >= 60) {
          remSeconds2 = 59;
        }
        timerRunSeconds.setText(String.format("%02d", remSeconds2));
        if (remHours2 > 0) {
          if (remMinutes2 >= 60 || remMinutes2 == 0) remMinutes2 = 0;
        } else if (remMinutes2 >= 60) {
          remMinutes2 = 59;
        }
        timerRunMinutes.setText(String.format("%02d", remMinutes2));
        timerRunHours.setText(String.format("%02d", remHours2));
      }
    } else if (timerItems == null || timerItems.isEmpty()) {
      setTimerView.setVisibility(View.VISIBLE);
      runTimerView.setVisibility(View.GONE);
    }
  }

  /**
   * Writes a tick into the matching list item and refreshes only that row; active items take the
   * tick value, paused items their stored pausedTime.
   */
  private void updateTimerListItem(long time2Display, long tagId) {
    updateBottomSheetState();
    TimerItem oldItem;
    int index;
    if (timerItems != null) {
      try {
        // first().get() throws when no item has this id, e.g. for a timer created after the last
        // reload; the catch then rebuilds the whole list.
        oldItem = solid.stream.Stream.stream(timerItems)
            .filter(timerItem -> timerItem.timer.id == tagId)
            .first().get();
        if (oldItem.timer.state == TimerState.ACTIVE.getValue()) {
          oldItem.timeMillis = time2Display;
        } else {
          oldItem.timeMillis = oldItem.timer.pausedTime;
        }
        index = timerItems.lastIndexOf(oldItem);
        timerAdapter.updateItem(timerItems, index);
      } catch (Exception ex) {
        reloadTimers();
      }
    }
  }

  /**
   * Formats the full duration as hours, minutes and seconds, e.g. 3723000 ms gives 01:02:03; hours
   * do not wrap at 24.
   */
  private String formatFullTime() {
    return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(activeTimer.time),
        TimeUnit.MILLISECONDS.toMinutes(activeTimer.time) % TimeUnit.HOURS.toMinutes(1),
        TimeUnit.MILLISECONDS.toSeconds(activeTimer.time) % TimeUnit.MINUTES.toSeconds(1));
  }

  @Override public void onStop() {
    super.onStop();
    // Undoes both registrations made in onStart, so no ticks or bus events reach a stopped
    // fragment.
    org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
    getActivity().unregisterReceiver(timerReceiver);
  }

  /**
   * With forward true the bar animates from 0 to 100, otherwise from 100 down to end; duration is
   * 100 ms for end 0 and end * 5 ms otherwise, e.g. 300 ms for 60. Every call in this class passes
   * (0, true).
   */
  private void animateProgress(int end, boolean forward) {
    ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 100, end);
    if (forward) {
      progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
    }
    if (end == 0) {
      progressAnimator.setDuration(100);
    } else {
      progressAnimator.setDuration(end * 500 / 100);
    }
    progressAnimator.setInterpolator(new DecelerateInterpolator());
    progressAnimator.start();
  }

  @Override public void onClick(View v) {
    // Converts the three tickers to milliseconds, e.g. 1 h, 2 min and 3 s give 3600000 + 120000 +
    // 3000 = 3723000.
    if (v.equals(startTimerButton)) {
      long timerHours = TimeUnit.HOURS.toMillis(timeTickerHours.getTickerTime());
      long timerMinutes = TimeUnit.MINUTES.toMillis(timeTickerMinutes.getTickerTime());
      long timerSeconds = TimeUnit.SECONDS.toMillis(timeTickerSeconds.getTickerTime());
      long forSetting = timerHours + timerMinutes + timerSeconds;
      String timerName = timer_set_name_tv.getText().toString();
      // A timer is only created with a non-empty name and a positive total; otherwise the click
      // does nothing.
      if (!TextUtils.isEmpty(timerName)) {
        if (forSetting > 0) {
          TimerRecord createTimer = new TimerRecord();
          createTimer.time = forSetting;
          createTimer.name = timerName;
          createTimer.state = TimerState.ACTIVE.getValue();
          // The record is saved before TimerService starts it, so the service receives a stored
          // timer.
          createTimer.save();
          activeTimer = createTimer;
          setTimerView.setVisibility(View.GONE);
          runTimerView.setVisibility(View.VISIBLE);
          TimerService.startTimer(activeTimer, getContext());
          // The list is rebuilt one second later through the handler.
          handler.postDelayed(this::reloadTimers, 1000);
          resetSetTimerInputs();
        }
      }
    } else if (v.equals(timer_set_name_tv) || v.equals(timer_set_edit_text_button)) {
      // Enters name edit mode with an empty editor, hiding the label and edit icon, showing the
      // clear icon and opening the keyboard.
      timer_set_name_ed.setText("");
      timer_set_name_tv.setVisibility(View.GONE);
      timer_set_edit_text_button.setVisibility(View.GONE);
      timer_set_delete_text_button.setVisibility(View.VISIBLE);
      timer_set_name_ed.setVisibility(View.VISIBLE);
      timer_set_name_ed.requestFocus();
      inputMethodManager.showSoftInput(timer_set_name_ed, 0);
    } else if (v.equals(timer_set_delete_text_button)) {
      timer_set_name_ed.setText("");
    } else if (v.equals(timerRUNabort)) {
      UiUtils.pulseView(v);
      // Asks the service to delete the selected timer and resets the progress bar.
      TimerService.requestDelete(activeTimer, getContext());
      animateProgress(0, true);
    } else if (v.equals(timerRUNreset)) {
      UiUtils.pulseView(v);
      TimerService.requestReset(activeTimer, getContext());
    } else if (v.equals(createNewTimer)) {
      UiUtils.pulseView(v);
      // Replaces the selection with a new unsaved record and returns to the set form with cleared
      // inputs.
      activeTimer = new TimerRecord();
      resetSetTimerInputs();
      animateProgress(0, true);
      setTimerView.setVisibility(View.VISIBLE);
      runTimerView.setVisibility(View.GONE);
    } else if (v.equals(timerRUNpause)) {
      UiUtils.pulseView(v);
      // Toggles by state: an active timer is paused, and a paused one is resumed through
      // startTimer.
      if (activeTimer.isActive()) {
        TimerService.requestPause(activeTimer, getContext());
      } else if (activeTimer.isPaused()) {
        TimerService.startTimer(activeTimer, getContext());
      }
    }
  }

  /**
   * Zeroes all three tickers and restores the default name in both the editor and the label.
   */
  private void resetSetTimerInputs() {
    timeTickerHours.setTickerTime(0);
    timeTickerMinutes.setTickerTime(0);
    timeTickerSeconds.setTickerTime(0);
    timer_set_name_ed.setText("");
    timer_set_name_tv.setText(getResources().getString(R.string.timername));
  }

  /**
   * Back in the name editor cancels the edit, leaving the label as it was.
   */
  @Override public void onPressBack() {
    finishNameEdit(timer_set_name_ed, true);
  }

  /**
   * Orders items by the stored pausedTime of their records, smallest first.
   */
  public class RemainingTimeComparator implements Comparator<TimerItem> {
    @Override public int compare(TimerItem t1, TimerItem t2) {
      return Long.valueOf(t1.timer.pausedTime)
          .compareTo(t2.timer.pausedTime);
    }
  }
}
