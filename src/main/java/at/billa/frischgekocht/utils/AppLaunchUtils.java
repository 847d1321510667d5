package at.billa.frischgekocht.utils;

import android.content.Context;
import android.content.Intent;

/**
 * A class to provide app launching.
 */
public class AppLaunchUtils {

    /**
     * Check if package is available on device. This is done according to the package name.
     *
     * @param packageName The name of the package to check.
     */
    public static boolean isAppInstalled(Context ctx, String packageName) {
        // Only packages with a launchable activity count, so an installed app without one reports
        // false.
        return AppLaunchUtils.getLaunchIntent(ctx, packageName) != null;
    }

    /**
     * Returns Intent object that starts the app with the provided package name.
     */
    public static Intent getLaunchIntent(Context ctx, String packageName) {
        // Returns null when the package is absent or has no launchable activity.
        return ctx.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
