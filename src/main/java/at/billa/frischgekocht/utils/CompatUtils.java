/*
 * Checks the API level and picks the setTextAppearance overload that the running Android version
 * supports.
 */
package at.billa.frischgekocht.utils;

import android.os.Build;
import android.widget.TextView;

public class CompatUtils {
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static void setTextAppearanceCompat(TextView textView, int resTextAppearance) {
        // API 23 added the single-argument overload; older versions need the variant that takes a
        // context.
        if (Build.VERSION.SDK_INT >= 23) {
            textView.setTextAppearance(resTextAppearance);
        } else {
            textView.setTextAppearance(textView.getContext(), resTextAppearance);
        }
    }
}
