package at.billa.frischgekocht.timer.service;

/**
 * Timer kinds; the ints pick the database table, deep-link URL and finish handling.
 */
public enum TimerType {
    EGG_TIMER(0), COUNT_DOWN_TIMER(1), STEAK_TIMER(2);

    private final int value;

    TimerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
