/*
 * A SharedPreferences that stores nothing. get returns it only for a null context; otherwise it
 * hands back the app's default preferences. Every getter returns the caller's default, contains is
 * false and getAll is a new empty map. Edits go to an editor that discards them, so callers can
 * use preferences without checking the context first.
 */
package at.billa.frischgekocht.service.webservices.general;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NullSharedPreferences implements SharedPreferences {
    private NullSharedPreferences() {
    }

    /**
     * A non-null context never yields this class, so callers such as SyncStatus then read and
     * write the real default preferences.
     */
    public static SharedPreferences get(final Context context) {
        if (null == context)
            return new NullSharedPreferences();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public Map<String, ?> getAll() {
        // A fresh map on each call, so changes the caller makes are never shared.
        return new HashMap<String, Object>();
    }

    @Override
    public String getString(final String key, final String defValue) {
        return defValue;
    }

    @Override
    public Set<String> getStringSet(final String key, final Set<String> defValues) {
        return defValues;
    }

    @Override
    public int getInt(final String key, final int defValue) {
        return defValue;
    }

    @Override
    public long getLong(final String key, final long defValue) {
        return defValue;
    }

    @Override
    public float getFloat(final String key, final float defValue) {
        return defValue;
    }

    @Override
    public boolean getBoolean(final String key, final boolean defValue) {
        return defValue;
    }

    @Override
    public boolean contains(final String key) {
        // Matches the getters: no key is ever present.
        return false;
    }

    @Override
    public Editor edit() {
        return new NullEditor();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
    }

    /**
     * Each put, remove and clear records nothing and returns this editor for chaining. commit
     * reports failure with false, and apply does nothing.
     */
    public static final class NullEditor implements Editor {
        @Override
        public Editor putString(final String key, final String value) {
            return this;
        }

        @Override
        public Editor putStringSet(final String key, final Set<String> values) {
            return this;
        }

        @Override
        public Editor putInt(final String key, final int value) {
            return this;
        }

        @Override
        public Editor putLong(final String key, final long value) {
            return this;
        }

        @Override
        public Editor putFloat(final String key, final float value) {
            return this;
        }

        @Override
        public Editor putBoolean(final String key, final boolean value) {
            return this;
        }

        @Override
        public Editor remove(final String key) {
            return this;
        }

        @Override
        public Editor clear() {
            return this;
        }

        @Override
        public boolean commit() {
            return false;
        }

        @Override
        public void apply() {
        }
    }

}
