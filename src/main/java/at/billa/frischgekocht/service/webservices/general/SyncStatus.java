/*
 * Tracks the time of each topic's last sync and a global SYNC flag, using the preferences from
 * NullSharedPreferences.get.
 */
package at.billa.frischgekocht.service.webservices.general;

import android.content.Context;

public class SyncStatus {
    public static boolean isExpired(Context context, final String topic, final long delay) {
        // A topic never touched reads 0, so it counts as expired. With a delay of 60000, a touch
        // 90 seconds ago gives 90000 > 60000, which is expired.
        long lastSync = NullSharedPreferences.get(context).getLong(topic, 0);
        long passedTimeFromSync = System.currentTimeMillis() - lastSync;
        return passedTimeFromSync > delay;
    }

    public static void touch(Context context, final String topic) {
        NullSharedPreferences.get(context).edit().putLong(topic, System.currentTimeMillis()).apply();
    }

    public static boolean isSynced(Context context) {
        return NullSharedPreferences.get(context).getBoolean("SYNC", false);
    }

    public static void setSynced(Context context, boolean synced) {
        NullSharedPreferences.get(context).edit().putBoolean("SYNC", synced).apply();
    }
}
