/*
 * Static UI helpers: orientation and screen-size queries, a slide-out clear for text fields, a
 * scale pulse, long centred toasts posted to the UI thread, opening URLs in a styled Custom Tab,
 * and a dialog show listener that stacks the button row vertically. Both toast entry points go
 * through showToastOnUiThread, so they can be called from background threads as long as an
 * Activity is passed.
 */
package at.billa.frischgekocht.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import at.billa.frischgekocht.R;

public class UiUtils {

    public static boolean isTabletLandscape(Context context) {
        // The result is true only when the tablet resource flag is set and the current
        // configuration is landscape.
        boolean isTablet = DeviceUtils.isTablet(context);
        boolean isLandscape = UiUtils.isLandscape(context);

        return isTablet && isLandscape;
    }

    public static void clearWithAnimation(final EditText editText) {
        Context context = editText.getContext();
        // Empty text skips the animation entirely; otherwise the text is cleared only when the 300
        // ms slide-out ends, so it stays visible while the field slides away.
        if (!TextUtils.isEmpty(editText.getText())) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    editText.setText("");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            editText.startAnimation(animation);
        }
    }

    public static void pulseView(View view) {
        // Starts at 120% scale on both axes and eases back to 100% over 600 ms, so the view jumps
        // larger and then settles to its normal size.
        ObjectAnimator caller = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1f));
        caller.setInterpolator(new AccelerateDecelerateInterpolator());
        caller.setDuration(600);
        caller.start();
    }

    public static void showToast(Activity activity, int textId) {
        showToastWithGravity(activity, textId, Gravity.CENTER);
    }

    public static void showSpannedToast(Activity activity, Spanned spanned) {
        showToastOnUiThread(activity, spanned, Gravity.CENTER);
    }

    private static void showToastWithGravity(Activity activity, int resId, int gravity) {
        // The string resource is resolved on the calling thread and wrapped in a SpannableString,
        // so plain and styled text share one path.
        showToastOnUiThread(activity, new SpannableString(activity.getString(resId)), gravity);
    }

    private static void showToastOnUiThread(final Activity activity, final Spanned spanned, final int gravity) {
        // A null activity shows nothing. The Runnable builds the toast on the UI thread, and
        // runOnUiThread runs it at once when the caller is already on that thread.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast toast = Toast.makeText(activity, spanned, Toast.LENGTH_LONG);
                    toast.setGravity(gravity, 0, 0);
                    toast.show();

                }
            });
        }

    }

    public static boolean isLandscape(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels of the default display as reported by getMetrics, which can leave out
        // system decoration such as the navigation bar.
        return getDisplayMetrics(context).widthPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        // Uses the window service of whatever context is passed in.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int getScreenHeight(Activity activity) {
        // Returns the default display's height in pixels from getSize, taken from the activity's
        // own window manager.
        final Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.y;
    }

    public static void openCustomTab(String url, Activity activity) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The toolbar colour comes from a resource; the tab slides in from the right on start and
        // slides back out to the right on exit.
        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.red_b21232));
        builder.setStartAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(activity, R.anim.slide_in_left, R.anim.slide_out_right);
        builder.setShowTitle(true);

        CustomTabsIntent customTabsIntent = builder.build();
        // Uri.parse does not validate the string, so a malformed URL reaches launchUrl unchanged.
        customTabsIntent.launchUrl(activity, Uri.parse(url));
    }

    /**
     * On show, switches the layout that holds the dialog's positive button to vertical
     * orientation, then forwards the event to an optional listener.
     */
    public static class OrientationDialogShowListener implements DialogInterface.OnShowListener {
        /**
         * Kept as an AlertDialog because the DialogInterface passed to onShow has no getButton
         * method.
         */
        private AlertDialog dialog;
        private DialogInterface.OnShowListener listener;

        public OrientationDialogShowListener(AlertDialog dialog,
                                             @Nullable DialogInterface.OnShowListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            try {
                // Any failure is swallowed so the dialog keeps its default button layout,
                // including a missing positive button that makes getParent fail or a parent that
                // is not a LinearLayout.
                final Button button = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                final LinearLayout layout = (LinearLayout) button.getParent();
                layout.setOrientation(LinearLayout.VERTICAL);
            } catch (Exception ignore) {
            }

            // The wrapped listener runs even when changing the orientation failed.
            if (listener != null) {
                listener.onShow(dialog);
            }
        }
    }


}
