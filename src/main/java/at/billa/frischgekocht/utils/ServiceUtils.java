package at.billa.frischgekocht.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Util class to check if a service is already running.
 */
public class ServiceUtils {

    /**
     * Check if the service is already running
     *
     * @param serviceClass {@link Class} Object of service, which should be checked.
     * @param ctx          {@link Context}
     * @return true if service is active. False if not.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context ctx) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by class name only. Since Android 8 this list holds just the calling app's own
        // services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
