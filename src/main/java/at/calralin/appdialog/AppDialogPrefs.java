/*
 * Holds the rules for when the update and rating dialogs may appear. They combine the downloaded
 * Config with values kept in a private SharedPreferences file: last-shown times, the version the
 * rating was last shown for, an ignore flag and a has-rated flag. The installed version code is
 * read once at construction and compared with both the config's version and the stored rating
 * version. The save, set and mark methods write those values, each with a synchronous commit.
 */
package at.calralin.appdialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import at.calralin.appdialog.data.Config;

import java.util.concurrent.TimeUnit;

/**
 * Simple DAO class for all app dialog sharedPrefs
 */
public class AppDialogPrefs {

    private static final String TAG = AppDialogPrefs.class.getSimpleName();

    private Context context;
    private SharedPreferences prefs;

    /**
     * The installed version code, or the config's version code when the package lookup fails,
     * which makes hasNewVersion false.
     */
    private int versionCode;

    private Config config;

    public AppDialogPrefs(Context context, Config config) {
        this.context = context;
        this.config = config;
        prefs = context.getSharedPreferences("dialogpref.xml", Context.MODE_PRIVATE);
        loadVersionCode(context);
    }

    private void loadVersionCode(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            timber.log.Timber.w(e);
            versionCode = config.getVersionCode();
        }
    }

    /**
     * An empty string when there is no config; the manager skips any dialog whose message is
     * empty.
     */
    String getUpdateMessage() {
        return config == null
                ? ""
                : config.getUpdateMessage();
    }

    String getRatingMessage() {
        return config == null
                ? ""
                : config.getRatingMessage();
    }

    /**
     * Keeps the ignore flag once the user has rated; otherwise it clears the flag so the rating
     * prompt can come back.
     */
    public void clearRatingIgnoreIfNotRated() {
        if (!hasRated()) {
            setRatingIgnoreInterval(false);
        }
    }

    /*
            Show the update popup only if:
            <ul>
                <li>The user is using a version that is outdated</li>
                <li>The user is not notified for the given interval</li>
                <li>The user can install the update, they meet minimum SDK version requirement</li>
            </ul>
         */
    boolean shouldShowUpdate() {
        boolean shouldShow = false;

        if (config != null) {
            // When the update dialog has never been shown, the config's update timestamp stands in
            // for the last-shown time.
            boolean shouldShowFromTime = isIntervalElapsed("PREFERENCE_KEY_LAST_UPDATE_SHOWN", config.getUpdateIntervalDays(), config.getUpdateTimestamp());
            boolean hasNewVersion = hasNewVersion();
            boolean isMinSdk = isMinSdkMet();

            timber.log.Timber.d("shouldShowFromTime: " + shouldShowFromTime +
                            " hasNewVersion: " + hasNewVersion +
                            " isMinSdk: " + isMinSdk
            );

            if (shouldShowFromTime
                    && hasNewVersion
                    && isMinSdk) {
                shouldShow = true;
            }
        }

        return shouldShow;
    }

    /**
     * Saves that the rating dialog was shown
     */
    public void saveRatingShown() {
        // commit writes synchronously, so the value is stored before the method returns.
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong("PREFERENCE_KEY_LAST_RATING_SHOWN", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Saves that the update dialog was shown
     */
    public void saveUpdateShown() {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong("PREFERENCE_KEY_LAST_UPDATE_SHOWN", System.currentTimeMillis());
        editor.commit();
    }

    /*
        Returns true only if:
        <ul>
            <li>The user has a new version to be rated</li>
            <li>The user hasn't already rated</li>
            <li>The user hasn't been asked within the minimum interval</li>
        </ul>
     */
    boolean shouldShowRating() {
        boolean shouldShow = false;

        if (config != null) {
            boolean hasNewVersion = hasNewVersionSinceRating();

            // Clearing happens before the check below, so isRatingDue already sees the reset flag.
            if (hasNewVersion && isRatingIgnored()) {
                // a new version resets the ignore flag unless the user has rated
                clearRatingIgnoreIfNotRated();
            }

            // All three must hold: the interval since the last rating prompt has passed and the
            // ignore flag is not set, the user has not rated, and the installed version is newer
            // than the one last prompted for.
            shouldShow = isRatingDue() && !hasRated() && hasNewVersionSinceRating();
        }

        return shouldShow;
    }

    public void setRatingIgnoreInterval(boolean ignore) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("PREFERENCE_KEY_LAST_RATING_IGNORE_INTERVAL", ignore);
        editor.commit();
    }

    /**
     * Saves the current version as the one the rating dialog was shown for
     */
    public void saveRatingVersionShown() {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("PREFERENCE_KEY_LAST_RATING_VERSION_SHOWN", versionCode);
        editor.commit();
    }

    /**
     * Saves that the user has rated the app
     */
    public void markRated() {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("PREFERENCE_KEY_HAS_RATED", true);
        editor.commit();
    }

    private boolean isRatingDue() {
        // Before any rating prompt is recorded, the first install time is the reference, so the
        // first prompt waits for the rating interval counted from installation.
        return isIntervalElapsed("PREFERENCE_KEY_LAST_RATING_SHOWN", config.getRatingIntervalDays(), getLastRatingShown())
                && !isRatingIgnored();
    }

    private long getLastRatingShown() {
        return prefs.contains("PREFERENCE_KEY_LAST_RATING_SHOWN")
                ? prefs.getLong("PREFERENCE_KEY_LAST_RATING_SHOWN", 0)
                : getFirstInstallTime();
    }

    private boolean isMinSdkMet() {
        return Build.VERSION.SDK_INT >= config.getMinSdkVersion();
    }

    private boolean isRatingIgnored() {
        return prefs.getBoolean("PREFERENCE_KEY_LAST_RATING_IGNORE_INTERVAL", false);
    }

    private boolean hasNewVersionSinceRating() {
        // The stored version defaults to 0, so any positive version code counts as new until
        // saveRatingVersionShown records it.
        return versionCode > getLastRatingVersion();
    }

    private int getLastRatingVersion() {
        return prefs.getInt("PREFERENCE_KEY_LAST_RATING_VERSION_SHOWN", 0);
    }

    private boolean hasRated() {
        return prefs.getBoolean("PREFERENCE_KEY_HAS_RATED", false);
    }

    private boolean hasNewVersion() {
        // True when the installed version code is lower than the one in the config.
        return versionCode < config.getVersionCode();
    }

    /**
     * Days are converted to milliseconds, and the wait must be strictly exceeded. With 7 days, or
     * 604,800,000 ms, a last-shown time exactly 604,800,000 ms ago is not yet elapsed, but one
     * millisecond later it is. A stored or default time in the future gives a negative difference
     * and does not count as elapsed.
     */
    private boolean isIntervalElapsed(String prefsKey, int daysAfterNotification, long defaultTime) {
        boolean hasIntervalElapsed = false;

        if (config != null) {
            long now = System.currentTimeMillis();
            long millisecondsToWaitBetweenNotification = TimeUnit.MILLISECONDS.convert(daysAfterNotification, TimeUnit.DAYS);
            long timeSinceNotification = now - prefs.getLong(prefsKey, defaultTime);

            if (timeSinceNotification > millisecondsToWaitBetweenNotification) {
                hasIntervalElapsed = true;
            }
        }

        return hasIntervalElapsed;
    }

    /**
     * Returns 0 when the package lookup fails, so an interval measured from it counts as elapsed
     * unless it is longer than the time since the epoch.
     */
    public long getFirstInstallTime() {
        long firstInstallTime = 0;

        try {
            firstInstallTime = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            timber.log.Timber.w(e);
        }

        return firstInstallTime;
    }
}
