/*
 * Reads and writes a few boolean flags in the default shared preferences: a keep-screen-on setting
 * and two tutorial-shown markers, each marker with a set and a reset method writing the same key.
 */
package at.billa.frischgekocht.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceStore {

    private Context context;

    public PreferenceStore(Context ctx) {
        context = ctx;
    }

    public void setKeepScreenOn(boolean enabled) {
        putBoolean("PREFERENCES_KEEP_SCREEN_ON", enabled);
    }

    public boolean isKeepScreenOn() {
        return getBoolean("PREFERENCES_KEEP_SCREEN_ON", false);
    }

    /**
     * Defaults to true, so a tutorial counts as shown until resetTutorialShown stores false.
     */
    public boolean isTutorialShown() {
        return getBoolean("PREFERENCE_EKL_TUTORIAL_SHOWN", true);
    }

    public boolean isTutorialDetailShown() {
        return getBoolean("PREFERENCE_EKL_TUTORIAL_DETAIL_SHOWN", true);
    }

    public void setTutorialDetailShown() {
        putBoolean("PREFERENCE_EKL_TUTORIAL_DETAIL_SHOWN", true);
    }

    public void setTutorialShown() {
        putBoolean("PREFERENCE_EKL_TUTORIAL_SHOWN", true);
    }

    public void resetTutorialDetailShown() {
        putBoolean("PREFERENCE_EKL_TUTORIAL_DETAIL_SHOWN", false);
    }

    public void resetTutorialShown() {
        putBoolean("PREFERENCE_EKL_TUTORIAL_SHOWN", false);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * getBoolean right after sees the new value.
     */
    private void putBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(key, defaultValue);
    }


}
