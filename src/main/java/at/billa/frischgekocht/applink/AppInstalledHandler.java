/*
 * Keeps one process-wide list of listeners and calls onAppUpdated on each of them when
 * notifyListeners runs. The single instance is created when the class loads and is handed out by
 * getInstance.
 */
package at.billa.frischgekocht.applink;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AppInstalledHandler {

    private static AppInstalledHandler instance = new AppInstalledHandler();
    private List<AppUpdateListener> listeners = new ArrayList<>();

    private AppInstalledHandler() {
        // intern
    }

    public static AppInstalledHandler getInstance() {
        return instance;
    }

    public void notifyListeners(Intent intent) {
        for (AppUpdateListener listener : listeners) {
            listener.onAppUpdated();
        }
    }

    public boolean addListener(AppUpdateListener listener) {
        // ArrayList allows duplicates, so a listener added twice is called twice, and
        // removeListener takes out only its first occurrence.
        return listeners.add(listener);
    }

    public boolean removeListener(AppUpdateListener listener) {
        return listeners.remove(listener);
    }

    public interface AppUpdateListener {
        void onAppUpdated();
    }

}
