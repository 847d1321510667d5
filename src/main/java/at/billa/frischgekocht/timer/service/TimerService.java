/*
 * Runs timer countdowns as an Android started service, driven by intents that the static helpers
 * build with the record id, an action code and the timer type. onStartCommand reloads the record
 * and dispatches: START runs a TickingCountDown, while pause, reset and delete run on the main
 * thread. Each countdown is kept in countDownTimers under the record's serviceId, the start id of
 * the command that launched it, which is how later commands find and cancel it. Ticks save the
 * remaining time, broadcast it and update one notification per timer; on finish the record is
 * deleted after handing over to the steak step receiver or MainActivity.
 */
package at.billa.frischgekocht.timer.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.timer.db.EggTimer;
import at.billa.frischgekocht.timer.db.EggTimerProperties;
import at.billa.frischgekocht.timer.db.TimerColumns;
import at.billa.frischgekocht.timer.db.TimerRecord;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.droidparts.util.L;

import solid.stream.Stream;

public class TimerService extends Service {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private boolean ready = true;
    /**
     * Reused for the plain broadcasts sent from pause, reset and delete; each call replaces it
     * before sending.
     */
    private Intent intent;

    /**
     * Running countdowns keyed by the serviceId stored on their record; entries are removed when a
     * timer is stopped, paused, reset or finishes.
     */
    private HashMap<Integer, CountDownTimer> countDownTimers = new HashMap<>();

    @NonNull
    private static Intent createIntent(Context context, TimerRecord timer, TimerActions action) {
        Intent intent = null;
        // With a null context the result is a bare Intent carrying no component or extras.
        if (context == null) {
            intent = new Intent();
        } else {
            intent = new Intent(context, TimerService.class);
            intent.putExtra("tagId", timer.id);
            intent.putExtra("action", action.getValue());
            intent.putExtra("TIMER_TYPE", timer.type);
        }
        return intent;
    }

    public static void startTimer(TimerRecord timer, Context context) {
        // Only one egg timer may be active: if any egg timer record is already ACTIVE, the request
        // is dropped after a toast and the new record is not saved.
        if (timer.type == TimerType.EGG_TIMER.getValue()) {
            TimerRecord active = SQLite.select().from(EggTimer.class).where(EggTimerProperties.STATE.eq(TimerState.ACTIVE.getValue())).
                    and(TimerColumns.TYPE.eq(TimerType.EGG_TIMER.getValue())).querySingle();
            if (active != null) {
                try {
                    // A failing toast still ends the call without starting anything.
                    Toast.makeText(context.getApplicationContext(), "egg timer already active " + active.id, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    return;
                }
                return;
            }
        }
        // State is saved as ACTIVE before the service starts, because onStartCommand reloads the
        // record by id and runs START only for an ACTIVE record.
        timer.state = TimerState.ACTIVE.getValue();
        L.d("TIMER START TIMER");
        timer.save();
        context.startService(createIntent(context, timer, TimerActions.START));
    }

    /**
     * These helpers only send the command; the record is reloaded and changed inside
     * onStartCommand.
     */
    public static void requestReset(TimerRecord timer, Context context) {
        context.startService(createIntent(context, timer, TimerActions.RESET));
    }

    public static void requestPause(TimerRecord timer, Context context) {
        context.startService(createIntent(context, timer, TimerActions.PAUSE));
    }

    public static void requestDelete(TimerRecord timer, Context context) {
        context.startService(createIntent(context, timer, TimerActions.DELETE));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Shared builder used by pauseTimer's notification; each TickingCountDown builds its own.
        builder = new NotificationCompat.Builder(this);
    }

    @NonNull
    private String buildTimerUrl(TimerRecord timer) {
        // Deep link put into the notification's tap intent; the type ints follow TimerType, and
        // any other type keeps the default timer fragment.
        String url = "frischgekocht://fragment/timer";
        switch (timer.type) {
            case 0:
                url = "frischgekocht://fragment/eggTimer";
                break;
            case 1:
                url = "frischgekocht://fragment/timer";
                break;
            case 2:
                url = "frischgekocht://fragment/steak_timer";
                break;
        }
        return url;
    }

    @Override
    public void onDestroy() {
        // Cancels every running countdown so no tick or finish callback fires after the service is
        // gone.
        for (Map.Entry<Integer, CountDownTimer> c : countDownTimers.entrySet()) {
            if (c.getValue() != null) {
                c.getValue().cancel();
            }
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, which falls through
        // to the resume branch below.
        if (intent != null && intent.getExtras() != null) {

            if (countDownTimers == null) {
                countDownTimers = new HashMap<>();
            }
            // Missing extras default to -1; unless a record has that id, findTimer returns null
            // and the command does nothing.
            long tagId = intent.getLongExtra("tagId", -1L);
            int action = intent.getIntExtra("action", -1);
            int type = intent.getIntExtra("TIMER_TYPE", -1);
            TimerRecord timer = findTimer(tagId, type);

            if (timer != null) {
                if (action == TimerActions.START.getValue() && timer.state == TimerState.ACTIVE.getValue()) {
                    L.d("TIMER Starting = " + startId);
                    timer.state = TimerState.ACTIVE.getValue();
                    // A serviceId of 0 means no countdown is attached, so a repeated START for a
                    // running timer is ignored. Otherwise the start id becomes the key into
                    // countDownTimers and the id later given to stopSelf(int); for example, the
                    // third command to this service yields key 3.
                    if (timer.serviceId == 0) {
                        timer.serviceId = startId;
                        L.d("TIMER START ACTION");
                        timer.save();
                        runCountdown(timer);
                    }
                } else if (action == TimerActions.PAUSE.getValue() && timer.state == TimerState.ACTIVE.getValue()) {
                    L.d("TIMER PAUSE = " + startId);
                    // Pause, reset and delete are posted to the main thread, where the ticks run.
                    // Pause and reset reload the record first.
                    final TimerRecord finalTimer = timer;
                    new Handler(Looper.getMainLooper()).post(
                            () -> pauseTimer(findTimer(finalTimer.id, finalTimer.type))
                    );
                } else if (action == TimerActions.RESET.getValue()) {
                    L.d("TIMER RESET = " + startId);
                    final TimerRecord finalTimer = timer;
                    new Handler(Looper.getMainLooper()).post(
                            () -> resetTimer(findTimer(finalTimer.id, finalTimer.type))
                    );
                } else if (action == TimerActions.DELETE.getValue()) {
                    L.d("TIMER DELETE = " + startId);
                    // Delete acts on the record loaded above, without reloading it.
                    final TimerRecord finalTimer = timer;
                    new Handler(Looper.getMainLooper()).post(
                            () -> {
                                stopTimer(finalTimer);
                                deleteTimer(finalTimer);
                            }
                    );
                }
            }
        } else {
            // restarted without extras: resume all active timers
            List<TimerRecord> activeTimers = SQLite.select().from(TimerRecord.class).where(
                    TimerColumns.STATE.eq(TimerState.ACTIVE.getValue())).queryList();
            L.d("TIMER service restarted " + activeTimers);
            // Each active record gets a fresh countdown under the serviceId it already holds.
            Stream.stream(activeTimers).forEach((solid.functions.Action1<TimerRecord>) this::runCountdown);

            Stream.stream(SQLite.select().from(EggTimer.class).where(EggTimerProperties.STATE.eq(TimerState.ACTIVE.getValue())).queryList()).
                    forEach((solid.functions.Action1<EggTimer>) this::runCountdown);
        }
        return START_STICKY;
    }

    /**
     * Egg timers live in their own EggTimer table, and every other type is looked up in the
     * TimerRecord table. Returns null when no row matches.
     */
    private TimerRecord findTimer(long tagId, int type) {
        TimerRecord timer = null;
        if (type == TimerType.EGG_TIMER.getValue()) {
            timer = SQLite.select().from(EggTimer.class).where(EggTimerProperties.ID.eq(tagId))
                    .querySingle();
        } else {
            timer = SQLite.select().from(TimerRecord.class).where(TimerColumns.ID.eq(tagId))
                    .querySingle();
        }
        return timer;
    }


    private void stopTimer(TimerRecord timer) {
        // stopSelf(int) only stops the service if this id is the most recent start id, so a newer
        // command keeps it running.
        stopSelf(timer.serviceId);
        L.d("stop service " + timer.serviceId);
        if (countDownTimers.get(timer.serviceId) != null) {
            countDownTimers.get(timer.serviceId).cancel();
            countDownTimers.remove(timer.serviceId);
        }
        // Clearing serviceId lets a later START attach a new countdown.
        timer.serviceId = 0;
        L.d("TIMER STOP SERVICE");
        timer.save();
    }

    /**
     * Reached with the record reloaded on the main thread, so pausedTime holds the remaining
     * millis from the last tick.
     */
    private void pauseTimer(TimerRecord timer) {
        stopSelf(timer.serviceId);
        if (countDownTimers.get(timer.serviceId) != null) {
            countDownTimers.get(timer.serviceId).cancel();
            countDownTimers.remove(timer.serviceId);
        }
        timer.serviceId = 0;
        timer.state = TimerState.PAUSED.getValue();
        timer.save();
        L.d("TIMER PAUSED" + timer.serviceId + " | " + timer.id + " state = " + timer.state + " Countdown seconds" +
                " remaining: " + timer.pausedTime / 1000);

        // Progress is the share of time left: 30000 ms paused out of a 120000 ms timer shows 25.
        showNotification(getString(R.string.time_poused_on) + formatDuration(timer.pausedTime),
                (int) (100 * timer.pausedTime / timer.time), timer, builder, true);

        intent = new Intent("at.billa.frischgekocht.timer.service");
        intent.putExtra("tagId", timer.id);
        // A countdown of 0 tells listeners that no ticks are running for this timer.
        intent.putExtra("countdown", 0L);
        intent.putExtra("TIMER_TYPE", timer.type);
        sendBroadcast(intent);


        // This record is now PAUSED, so restoring only restarts the other ACTIVE timers.
        restoreTimers(this);
    }

    private void runCountdown(TimerRecord timer) {
        timer.startTime = SystemClock.elapsedRealtime();
        // Ticks every 1000 ms from the record's remaining time; startTime is set first, and
        // pausedTime is cleared after the remaining time is read.
        CountDownTimer countDownTimer = new TickingCountDown(timer.remainingMillis(), 1000, timer);
        timer.pausedTime = 0;
        L.d("TIMER START TIMER");
        timer.save();

        countDownTimer.start();
        // Stored under serviceId so stop, pause, reset and restore can cancel it. START has
        // already set serviceId, while the resume path uses whatever id the record holds.
        countDownTimers.put(timer.serviceId, countDownTimer);
    }

    private void showNotification(String remaining, int percent, TimerRecord timer,
                                  NotificationCompat.Builder builder, boolean firstTick) {
        // Icon, colour and tap intent are set once per builder; later ticks only change title,
        // action, text and progress.
        if (firstTick) {
            boolean minVersionLolipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            builder.setSmallIcon(minVersionLolipop ? R.drawable.notification_icon : R.drawable.ic_launcher).
                    setColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setOnlyAlertOnce(true);
            if (!minVersionLolipop) {
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
            }
            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.putExtra("url", buildTimerUrl(timer));

            // Request code timer.id keeps each timer's tap intent apart, and FLAG_UPDATE_CURRENT
            // refreshes its url extra.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    this,
                    (int) timer.id,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(resultPendingIntent);
        }

        builder.setContentTitle(TextUtils.isEmpty(timer.subText) ? timer.name : timer.subText);
        // Adding the current time to the request code makes a new delete PendingIntent on each
        // call.
        PendingIntent deleteIntent = PendingIntent.getService(this, (int) (timer.id + System.currentTimeMillis()), TimerService.createIntent(getApplicationContext(), timer, TimerActions.DELETE), 0);
        // Clearing first keeps the single abort button from piling up on every tick.
        builder.mActions.clear();
        builder.addAction(R.drawable.stop, getString(R.string.abortion), deleteIntent);


        builder.setContentText(remaining).setProgress(100, percent, false);
        // The notification id is the record id, so each update replaces that timer's notification
        // and deleteTimer or resetTimer can cancel it.
        notificationManager.notify((int) timer.id, builder.build());
    }

    /**
     * Splits millis into hours, minutes and seconds by subtracting whole hours and minutes. For
     * example, 3725000 ms gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3720 = 5, so
     * "01:02:05". Hours are not capped.
     */
    private String formatDuration(long remains) {
        return String
                .format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(remains),
                        TimeUnit.MILLISECONDS.toMinutes(remains)
                                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remains)),
                        TimeUnit.MILLISECONDS.toSeconds(remains)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remains)));
    }

    private void deleteTimer(TimerRecord timer) {
        notificationManager.cancel((int) timer.id);
        timer.delete();

        intent = new Intent("at.billa.frischgekocht.timer.service");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sendBroadcast(intent);

        // stopSelf() ends the service regardless of start id, after which restoreTimers sends
        // fresh START commands for timers still active.
        stopSelf();
        restoreTimers(this);
    }

    /**
     * Called when a countdown finishes; the finished CountDownTimer only needs removing from the
     * map, not cancelling.
     */
    private void cancelTimer(TimerRecord timer) {
        L.d("cancel no Notification with timer tagId = " + timer.id);
        notificationManager.cancel((int) timer.id);
        countDownTimers.remove(timer.serviceId);
        timer.delete();

        intent = new Intent("at.billa.frischgekocht.timer.service");
        sendBroadcast(intent);

        stopSelf();
        restoreTimers(this);
    }

    /**
     * Keeps the record ACTIVE with cleared times, so restoreTimers below sends it a new START and
     * it runs a new countdown under a new serviceId.
     */
    private void resetTimer(TimerRecord timer) {
        timer.pausedTime = 0;
        timer.startTime = 0;
        stopSelf(timer.serviceId);
        if (countDownTimers.get(timer.serviceId) != null) {
            countDownTimers.get(timer.serviceId).cancel();
            countDownTimers.remove(timer.serviceId);
        }
        timer.serviceId = 0;
        timer.state = TimerState.ACTIVE.getValue();
        L.d("TIMER RESET");
        timer.save();

        notificationManager.cancel((int) timer.id);

        intent = new Intent("at.billa.frischgekocht.timer.service");
        intent.putExtra("tagId", timer.id);
        intent.putExtra("countdown", 0L);
        intent.putExtra("TIMER_TYPE", timer.type);
        sendBroadcast(intent);

        stopSelf();
        restoreTimers(this);
    }

    /**
     * Restarts every ACTIVE timer. Each record's countdown is cancelled and its serviceId cleared
     * and saved, then startTimer sends a new START command whose start id becomes the new key.
     */
    private void restoreTimers(Context context) {
        Stream.stream(SQLite.select().from(TimerRecord.class).where(TimerColumns.STATE.eq(TimerState.ACTIVE.getValue())).queryList()).
                forEach((solid.functions.Action1<TimerRecord>) timer -> {
                    stopSelf(timer.serviceId);
                    if (timer.serviceId > 0 && countDownTimers.get(timer.serviceId) != null) {
                        countDownTimers.get(timer.serviceId).cancel();
                        countDownTimers.remove(timer.serviceId);
                    }
                    timer.serviceId = 0;
                    L.d("TIMER RECREATE");
                    timer.save();
                    startTimer(timer, context);
                });

        Stream.stream(SQLite.select().from(EggTimer.class).where(EggTimerProperties.STATE.eq(TimerState.ACTIVE.getValue())).queryList()).
                forEach((solid.functions.Action1<EggTimer>) timer -> {
                    stopSelf(timer.serviceId);
                    if (timer.serviceId > 0 && countDownTimers.get(timer.serviceId) != null) {
                        countDownTimers.get(timer.serviceId).cancel();
                        countDownTimers.remove(timer.serviceId);
                    }
                    timer.serviceId = 0;
                    // Saving egg timers as EXPIRED first keeps startTimer's one-active-egg-timer
                    // check from matching the record itself; startTimer then sets it back to
                    // ACTIVE.
                    timer.state = TimerState.EXPIRED.getValue();
                    L.d("TIMER RECREATE ||");
                    timer.save();
                    startTimer(timer, context);
                });
    }

    /**
     * Countdown for one record. Each instance has its own notification builder and broadcast
     * intent, and firstTick tracks whether the builder is set up yet.
     */
    private class TickingCountDown extends CountDownTimer {
        boolean firstTick = true;
        private NotificationCompat.Builder builder = new NotificationCompat.Builder(TimerService.this);
        private Intent intent;
        private TimerRecord timer;

        public TickingCountDown(long millisFutures, long countDownInterval, TimerRecord timer) {
            super(millisFutures, countDownInterval);
            this.timer = timer;
            this.intent = new Intent("at.billa.frischgekocht.timer.service");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reloads the record every tick, so a pause, reset or delete done elsewhere stops this
            // countdown on its next tick.
            TimerRecord timer = findTimer(this.timer.id, this.timer.type);
            if (timer != null && timer.state == TimerState.ACTIVE.getValue()) {
                L.d("TIMER onTick" + timer.serviceId + " | " + timer.id + " state = " + timer.state + " Countdown seconds" +
                        " remaining: " + millisUntilFinished / 1000);

                // Remaining millis are saved as pausedTime, which is the value a later pause
                // shows.
                timer.pausedTime = millisUntilFinished;
                if (timer.pausedTime == 0) {
                    timer.state = TimerState.EXPIRED.getValue();
                }
                L.d("TIMER TICK");
                timer.save();

                // The one intent is reused; its extras are overwritten before each broadcast.
                intent.putExtra("tagId", timer.id);
                intent.putExtra("countdown", millisUntilFinished);
                intent.putExtra("TIMER_TYPE", timer.type);
                sendBroadcast(intent);

                // Progress is the remaining share of the full time: 45000 ms left of 60000 ms
                // shows 75.
                showNotification("übrige Zeit : " + formatDuration(millisUntilFinished),
                        (int) (100 * millisUntilFinished / timer.time),
                        timer, builder, firstTick);
                firstTick = false;
            } else {
                cancel();
            }
        }

        @Override
        public void onFinish() {
            L.d("TIMER finished");
            // Uses the record held since creation, not a reloaded copy.
            timer.markFinished();
            // The map still holds this countdown only if nothing cancelled it. In that case steak
            // timers broadcast their step for SteakTimerReceiver to read as TIMER_STEP, and other
            // types open MainActivity with the timer's name and type.
            if (countDownTimers.get(timer.serviceId) != null) {
                if (timer.type == TimerType.STEAK_TIMER.getValue()) {
                    Intent intent = new Intent();
                    intent.putExtra("TIMER_STEP", timer.step);
                    intent.setAction("frischgekocht.steak_timer.action.next_step");
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(TimerService.this, MainActivity.class);
                    intent.putExtra("TIMER_EXPIRED", timer.name);
                    intent.putExtra("TIMER_EXPIRED_TYPE", timer.type);
                    // Needed to start an activity from a service context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TimerService.this.startActivity(intent);
                }

            }
            // Runs in every case, deleting the record and its notification.
            cancelTimer(timer);
        }
    }
}
