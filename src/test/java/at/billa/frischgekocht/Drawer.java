/*
 * Finds a drawer entry by its label with a depth-first walk from the window's decor view and
 * clicks the entry's root view. The main looper is idled before the walk, so the drawer is built,
 * and after the click, so the click's work runs.
 */
package at.billa.frischgekocht;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.billa.frischgekocht.view.MenuItemView;

/** Clicks a drawer menu entry by its label, as a user would. */
public final class Drawer {
    private Drawer() {
    }

    public static void open(Activity activity, String label) {
        shadowOf(Looper.getMainLooper()).idle();
        // find returns null when no label matches, so an unknown label fails on the next line.
        MenuItemView item = find(activity.getWindow().getDecorView(), label);
        item.findViewById(R.id.menu_item_rl_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer entry under view whose label is label, or null. */
    public static MenuItemView find(View view, String label) {
        if (view instanceof MenuItemView) {
            TextView text = view.findViewById(R.id.label_menu_tv);
            // contentEquals compares the characters of the CharSequence. An entry whose label
            // differs is still searched inside, and the first match in depth-first order wins.
            if (label.contentEquals(text.getText())) {
                return (MenuItemView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MenuItemView found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
