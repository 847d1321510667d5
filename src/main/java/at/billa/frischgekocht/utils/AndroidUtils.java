/*
 * Static helpers that read the platform status bar height, test whether a cursor holds rows, and
 * close several Closeables while ignoring IO errors.
 */
package at.billa.frischgekocht.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import java.io.Closeable;
import java.io.IOException;

import solid.stream.Stream;

public class AndroidUtils {

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // Looks up the platform's own dimension by name; an id of 0 means it was not found, and
        // the method then returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * An open cursor whose count is zero or less is closed here as a side effect, so callers must
     * not use it after a false result. A null or already closed cursor also gives false.
     */
    public static boolean hasRows(Cursor cursor) {
        boolean hasRows = false;

        if (cursor != null && !cursor.isClosed()) {
            if (cursor.getCount() <= 0) {
                cursor.close();
            } else {
                hasRows = true;
            }
        }

        return hasRows;
    }


    public static void closeQuietly(Closeable... closeables) {
        if (closeables != null) {
            // Null entries are skipped, and an IOException from one close does not stop the others
            // from being closed.
            Stream.stream(closeables).forEach((solid.functions.Action1<Closeable>) closeable -> {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (IOException ignore) {
                    }
                }
            });
        }
    }
}
