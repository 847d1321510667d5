/*
 * Commands sent to TimerService; getValue() is the int stored in the intent's action extra.
 */
package at.billa.frischgekocht.timer.service;

public enum TimerActions {
    START(0), PAUSE(1), RESET(2), DELETE(3);

    private final int value;

    TimerActions(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
