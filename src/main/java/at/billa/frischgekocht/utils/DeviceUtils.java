/*
 * Reports tablet status from a boolean resource, which resource qualifiers can set differently per
 * device configuration.
 */
package at.billa.frischgekocht.utils;

import android.content.Context;

import at.billa.frischgekocht.R;

public class DeviceUtils {

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

}
