/*
 * Reports whether the device has a connected active network, checking the permission first so the
 * connectivity service is queried only when ACCESS_NETWORK_STATE is granted.
 */
package at.billa.frischgekocht.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Class checks whether there are any network connections available.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        // Starts as true: with a null context or no permission nothing can be checked, and the
        // method answers that a network is available.
        boolean isNetworkAvailable = true;
        if (context != null && hasNetworkPermission(context)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network info means there is no default network, treated as unavailable.
            isNetworkAvailable = networkInfo != null && networkInfo.isConnected();
        }
        return isNetworkAvailable;
    }

    public static boolean hasNetworkPermission(Context context) {
        return context != null &&
                (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED);
    }
}
