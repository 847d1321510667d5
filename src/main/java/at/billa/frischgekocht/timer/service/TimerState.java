package at.billa.frischgekocht.timer.service;

/**
 * Timer states persisted as ints in timer records and compared against TimerRecord.state.
 */
public enum TimerState {
    EXPIRED(0), ACTIVE(1), PAUSED(2);

    private final int value;

    TimerState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
