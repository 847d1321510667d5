// Stand-in for crash.reporting.ErrorReporter (an error-reporting helper of the app's vendor, not
// published anywhere): instead of sending a report it keeps each reported throwable in memory and
// writes it to the log.
package crash.reporting;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static final List<Throwable> reports = Collections.synchronizedList(new ArrayList<>());

    private ErrorReporter() {
    }

    public static void report(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        reports.add(throwable);
        Log.w(TAG, "reported", throwable);
    }
}
