package at.calralin.appdialog.listener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the app's own page in the Play Store, or in the browser when no store app is installed.
 */
final class StoreLink {

    private StoreLink() {
    }

    static void open(Context context) {
        String packageName = context.getPackageName();

        try {
            start(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            try {
                start(context, "https://play.google.com/store/apps/details?id=" + packageName);
            } catch (ActivityNotFoundException e2) {
                Log.w("StoreLink", "no app can show the store page", e2);
            }
        }
    }

    private static void start(Context context, String url) {
        // The manager may hold the application context, which needs a new task to start an
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
