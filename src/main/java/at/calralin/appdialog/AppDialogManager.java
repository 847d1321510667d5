/*
 * Downloads a JSON config on a background thread and parses it with Gson. On the UI thread it
 * wraps the config in AppDialogPrefs, which decides whether the update or the rating dialog is
 * due. The check is posted to a Handler, shows at most one of the two dialogs, and shows it only
 * while the tracked activity is resumed. The manager listens to application-wide activity
 * callbacks to follow that activity's resume and pause state, and unregisters once a dialog has
 * been attempted or the activity is destroyed.
 */
package at.calralin.appdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import at.calralin.appdialog.data.Config;
import at.calralin.appdialog.listener.RatingDialogListener;
import at.calralin.appdialog.listener.UpdateDialogListener;

import bolts.Continuation;
import bolts.Task;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Decides whether to show an update or rating dialog based on a remote config.
 */
public class AppDialogManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = AppDialogManager.class.getSimpleName();

    /**
     * Expected to be the activity whose lifecycle is tracked: the callbacks compare incoming
     * activities with it by identity, and the dialogs are built with it.
     */
    private Context context;
    private AppDialogPrefs prefs;

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the manager.
     */
    private Handler handler;

    private String configUrl;
    /**
     * Starts true, so a dialog can show even if no resume callback for the activity arrives before
     * the config is loaded.
     */
    private boolean resumed = true;

    private AppDialogManager(Context context, String configUrl) {
        this.context = context;
        this.configUrl = configUrl;
        handler = new Handler();

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public static AppDialogManager create(Context context, String configUrl) {
        return new AppDialogManager(context, configUrl);
    }

    /**
     * Fetches the config and shows the appropriate dialog if needed.
     */
    public void fetchConfig() {
        // The download runs off the main thread. onSuccess runs only if the download succeeded,
        // and it builds prefs on the UI thread. continueWith always runs and logs a fault from
        // either step, so a failed fetch shows no dialog.
        Task.callInBackground(new Callable<Config>() {

            @Override
            public Config call() throws IOException {
                return downloadConfig();
            }

            public Config downloadConfig() throws IOException {

                OkHttpClient client = new OkHttpClient.Builder().build();
                Request request = new Request.Builder().url(configUrl).build();
                // The whole response body is read into one string before parsing.
                String json = client.newCall(request).execute().body().string();

                return new Gson().fromJson(json, Config.class);
            }
        })
        .onSuccess(new Continuation<Config, Void>() {

            @Override
            public Void then(Task<Config> task) {
                return onConfigLoaded(task);
            }

            public Void onConfigLoaded(Task<Config> task) {
                // Each successful fetch replaces prefs with one built from the new config.
                prefs = new AppDialogPrefs(context, task.getResult());
                scheduleDialogCheck();

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR)
        .continueWith(new Continuation<Void, Void>() {

            @Override
            public Void then(Task<Void> task) {
                return logError(task);
            }

            public Void logError(Task<Void> task) {
                if (task.isFaulted()) {
                    timber.log.Timber.e(task.getError());
                }

                return null;
            }
        });
    }

    /**
     * Posting defers the check to a later turn of the handler's looper instead of running it
     * inside the continuation.
     */
    private void scheduleDialogCheck() {
        // prefer the update dialog, fall back to the rating dialog
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // showUpdateIfNeeded reports the decision, not whether a dialog appeared, so a
                    // due update with an empty message still suppresses the rating check.
                    if (!showUpdateIfNeeded()) {
                        showRatingIfNeeded();
                    }
                } catch (WindowManager.BadTokenException e) {
                    timber.log.Timber.e(e);
                }
            }
        });
    }

    private boolean showRatingIfNeeded() {
        boolean showRating = prefs.shouldShowRating();

        if (showRating) {
            showRatingDialog();
        }

        return showRating;
    }

    private boolean showUpdateIfNeeded() {
        boolean show = prefs.shouldShowUpdate();

        if (show) {
            showUpdateDialog();
        }

        return show;
    }

    private void showUpdateDialog() {
        if (!TextUtils.isEmpty(prefs.getUpdateMessage())) {
            UpdateDialogListener listener = new UpdateDialogListener(context, prefs);

            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setMessage(prefs.getUpdateMessage());
            alert.setPositiveButton(AppDialogResources.DialogStrings.dialog_update, listener);
            alert.setNegativeButton(AppDialogResources.DialogStrings.dialog_cancel, listener);

            showDialog(alert);
        }
    }

    private void showRatingDialog() {
        if (!TextUtils.isEmpty(prefs.getRatingMessage())) {
            RatingDialogListener listener = new RatingDialogListener(context, prefs);

            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setMessage(prefs.getRatingMessage());
            alert.setPositiveButton(AppDialogResources.DialogStrings.dialog_rate, listener);
            alert.setNeutralButton(AppDialogResources.DialogStrings.dialog_later, listener);
            alert.setNegativeButton(AppDialogResources.DialogStrings.dialog_cancel, listener);

            showDialog(alert);
        }
    }

    /**
     * While the activity is paused nothing is shown and the callbacks stay registered. Once show
     * is attempted, the finally block unregisters whether it succeeded or threw.
     */
    private void showDialog(AlertDialog.Builder alert) {
        if (resumed) {
            try {
                alert.show();
            } catch (WindowManager.BadTokenException e) {
                timber.log.Timber.e(e);
            } finally {
                // stop listening to lifecycle callbacks once a dialog was attempted
                ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the activity passed in as context changes the resumed flag; other activities are
        // ignored.
        if (activity == context) {
            resumed = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == context) {
            resumed = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Unregisters when the tracked activity is destroyed, so the application stops calling
        // back into this manager.
        if (activity == context) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
        }
    }
}
