/*
 * Formats a number of seconds as zero-padded hours, minutes and seconds, and stores whether
 * preparation is enabled in the default shared preferences. Each format helper truncates the float
 * to whole seconds on its own, and formatTime joins the three parts with colons.
 */
package at.billa.frischgekocht.utils.steakmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

public class SteakUtils {
	private static final String PREFERENCE_KEY_PREPERATION = "PREFERENCE_KEY_PREPERATION";

	public static String formatTime(float totalSeconds) {
		String hours = formatHours(totalSeconds);
		String minutes = formatMinutes(totalSeconds);
		String seconds = formatSeconds(totalSeconds);

		// Example: 3725.9 seconds gives 01:02:05.
		return String.format(hours + ":" + minutes + ":" + seconds);
	}

	public static String formatSeconds(float totalSeconds) {
		// The cast drops the fraction, so 59.9 counts as 59 seconds.
		long seconds = (long) totalSeconds;
		long hours = TimeUnit.SECONDS.toHours(seconds);
		// Whole hours and minutes are removed so that only the seconds within the current minute
		// remain.
		seconds -= TimeUnit.HOURS.toSeconds(hours);
		long minutes = TimeUnit.SECONDS.toMinutes(seconds);
		seconds -= TimeUnit.MINUTES.toSeconds(minutes);
		seconds = TimeUnit.SECONDS.toSeconds(seconds);
		return String.format("%02d", seconds);
	}

	public static String formatMinutes(float totalSeconds) {
		long seconds = (long) totalSeconds;
		long hours = TimeUnit.SECONDS.toHours(seconds);
		seconds -= TimeUnit.HOURS.toSeconds(hours);
		long minutes = TimeUnit.SECONDS.toMinutes(seconds);
		return String.format("%02d", minutes);
	}

	public static String formatHours(float totalSeconds) {
		long seconds = (long) totalSeconds;
		long hours = TimeUnit.SECONDS.toHours(seconds);
		// Hours are not capped, so 100 hours prints as "100".
		return String.format("%02d", hours);
	}

	public static void setPreparationEnabled(Context context, boolean notificationEnabled) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putBoolean(PREFERENCE_KEY_PREPERATION, notificationEnabled);
		// commit() writes synchronously before returning.
		edit.commit();
	}

	public static boolean isPreparationEnabled(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// The setting reads as true until it has been stored once.
		return settings.getBoolean(PREFERENCE_KEY_PREPERATION, true);
	}
}
