/*
 * A timer record with two extra integer fields, stored in its own table. Its constructor sets the
 * egg-timer type and a fixed default name.
 */
package at.billa.frischgekocht.timer.db;

import at.billa.frischgekocht.timer.service.TimerType;

public class EggTimer extends TimerRecord {

    public int eggState;

    public int eggSize;

    public EggTimer() {
        type = TimerType.EGG_TIMER.getValue();
        name = "Eieruhr";
    }

    @Override
    public void save() {
        super.save();
    }
}
