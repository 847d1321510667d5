package at.billa.frischgekocht;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the app's windows for view-hierarchy debugging, kept to what the activities call: they add
 * themselves on create, remove themselves on destroy and mark themselves focused on resume. No debug server
 * is run; the class only tracks the windows.
 */
public class ViewServer {

    private static ViewServer instance;

    private final List<Activity> windows = new ArrayList<>();
    private Activity focusedWindow;

    private ViewServer() {
    }

    public static synchronized ViewServer get(Context context) {
        if (instance == null) {
            instance = new ViewServer();
        }
        return instance;
    }

    public synchronized void addWindow(Activity activity) {
        if (!windows.contains(activity)) {
            windows.add(activity);
        }
    }

    public synchronized void removeWindow(Activity activity) {
        windows.remove(activity);
        if (focusedWindow == activity) {
            focusedWindow = null;
        }
    }

    public synchronized void setFocusedWindow(Activity activity) {
        focusedWindow = activity;
    }
}
