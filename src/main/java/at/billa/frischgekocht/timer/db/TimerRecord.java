package at.billa.frischgekocht.timer.db;

import android.os.SystemClock;

import at.billa.frischgekocht.timer.service.TimerState;
import at.billa.frischgekocht.timer.service.TimerType;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TimerRecord extends BaseModel {

    public long id;

    public String name;

    public String subText;

    public long startTime;

    public int state = TimerState.EXPIRED.getValue();

    public long time;

    public long pausedTime;

    public int serviceId;

    public int step;

    public int type = TimerType.COUNT_DOWN_TIMER.getValue();

    public TimerRecord() {
    }

    public TimerRecord(final long millis, final TimerType type) {
        this.time = millis;
        this.type = type.getValue();
    }

    public boolean isActive() {
        return state == TimerState.ACTIVE.getValue();
    }

    public boolean isPaused() {
        return state == TimerState.PAUSED.getValue();
    }

    /**
     * Stamps startTime only while it is still 0, so a later call keeps the original start.
     * elapsedRealtime counts from boot, so a stored start cannot be compared after a reboot.
     */
    @Override
    public void save() {
        if(startTime == 0){
            startTime = SystemClock.elapsedRealtime();
        }
        super.save();
    }

    /**
     * Called when the countdown has run out: the record is saved as EXPIRED with nothing remaining.
     */
    public void markFinished() {
        state = TimerState.EXPIRED.getValue();
        pausedTime = 0;
        save();
    }

    // a stored paused time takes precedence over the time computed from the start
    public long remainingMillis() {
        // Example: startTime 10000, time 60000 and now 25000 give 45000. Past expiry the result
        // goes negative.
        return pausedTime > 0 ? pausedTime : startTime + this.time - SystemClock.elapsedRealtime();
    }
}
