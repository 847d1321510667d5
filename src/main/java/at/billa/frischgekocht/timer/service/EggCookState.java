/*
 * Three egg doneness levels, each carrying a fixed integer read through getValue().
 */
package at.billa.frischgekocht.timer.service;

public enum EggCookState {
    SOFT(62), YUMMY(72), HARD(82);

    private final int value;

    EggCookState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
