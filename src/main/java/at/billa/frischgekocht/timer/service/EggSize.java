/*
 * Three egg sizes, each carrying a fixed integer read through getValue().
 */
package at.billa.frischgekocht.timer.service;

public enum EggSize {
    SMALL(42), MEDIUM(44), LARGE(47);

    private final int value;

    EggSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
