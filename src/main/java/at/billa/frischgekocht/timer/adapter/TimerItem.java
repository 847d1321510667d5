/*
 * Pairs a stored timer record with the millisecond value one list row displays.
 */
package at.billa.frischgekocht.timer.adapter;

import at.billa.frischgekocht.timer.db.TimerRecord;

public class TimerItem {

    public TimerRecord timer;
    public long timeMillis;

}
