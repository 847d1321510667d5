/*
 * Sends screen, login and magazine-download events to a shared TrackerManager, which the singleton
 * constructor sets up once with a logging flag read from resources. Each tracking call asks
 * TrackerManager for a tracker bound to the stored application context and passes it one event.
 * Magazine events get a name built from the magazine's overviewNumber and its publication month.
 * buildMagazineParams builds a key/value map from fixed entries, the login flag and, when app
 * settings hold a customer, that customer's loyalty member id.
 */
package at.billa.frischgekocht.utils;

import android.app.Activity;
import android.content.Context;

import at.billa.analytics.tracking.TrackerManager;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.ConfigRepository;
import at.billa.frischgekocht.db.models.Customer;
import at.billa.frischgekocht.db.models.Magazine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    /**
     * volatile lets the double-checked lock in getInstance hand a fully constructed instance to
     * other threads.
     */
    private static volatile AnalyticsTracker instance;

    private Context context;

    /**
     * Once the instance exists, later calls ignore the context passed in, so only the first
     * caller's context is ever used.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker(context);
                }
            }
        }

        return instance;
    }

    private AnalyticsTracker(Context context) {
        // Keeps the application context so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();

        boolean loggingEnabled = context.getResources().getBoolean(R.bool.tracker_logging_enabled);
        TrackerManager.getInstance().initialize(context, loggingEnabled);
    }

    public void trackScreen(String screenName) {
    }

    public void startSession(Context context) {
        // Unlike the other tracking calls, this one uses the caller's context rather than the
        // stored application context.
        TrackerManager.getInstance()
                .createTracker(context)
                .trackValidLogin(context);
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void trackActivity(Class<?> activityClass) {
        // The screen name is the class's simple name, so an activity class named MainActivity is
        // tracked as "MainActivity".
        TrackerManager.getInstance()
                .createTracker(context)
                .trackScreen(context, activityClass.getSimpleName());
    }

    public void trackDownloadFailed(Magazine magazine, boolean loggedIn) {
        Map<String, String> params = this.buildMagazineParams(magazine, loggedIn);

        params.put("cp35", "Download Failed");
    }

    public void trackDownload(Magazine magazine, boolean loggedIn) {
        Map<String, String> params = this.buildMagazineParams(magazine, loggedIn);

        // For overviewNumber 2 the action has the form "Kochbuch_yyyyMM", with the month taken
        // from publishedAt.
        String action = magazineTypeName(magazine.overviewNumber) + "_" + formatIssueMonth(magazine);

        TrackerManager.getInstance()
                .createTracker(context)
                .trackMagazineDownload(context, action);
    }

    private Map<String, String> buildMagazineParams(Magazine magazine, boolean loggedIn) {
        String issueCategory = magazineTypeName(magazine.overviewNumber);
        String upperIssueCategory = issueCategory.toUpperCase();

        Map<String, String> params = new HashMap<>();
        params.put("ov", "1");
        params.put("qn", "1");
        params.put("ca1", "FG");
        params.put("ca2", "fg " + issueCategory);
        params.put("st", "conf");
        // For overviewNumber 1 the category is "Kids", so this entry reads "FG_KIDS_" followed by
        // the six-digit year and month.
        params.put("ba", "FG_" + upperIssueCategory + "_" + formatIssueMonth(magazine));
        // The category and title are joined with no separator between them.
        params.put("cb1", "Frisch gekocht " + issueCategory + magazine.title);

        // co is "1" for logged-in users and "0" otherwise.
        if (loggedIn) {
            params.put("co", "1");
        } else {
            params.put("co", "0");
        }

        // Settings are read again on every call; when there is no customer, the "cd" key is left
        // out of the map.
        Customer customer = new ConfigRepository().getAppSettings();
        if (customer != null) {
            params.put("cd", customer.loyaltyMemberId);
        }


        return params;
    }

    /**
     * Maps 1 to "Kids" and 2 to "Kochbuch"; every other value, including 0 and negative numbers,
     * maps to "Magazin".
     */
    private String magazineTypeName(int number) {
        String magazineType;
        switch (number) {
            case 1:
                magazineType = "Kids";
                break;
            case 2:
                magazineType = "Kochbuch";
                break;
            default:
                magazineType = "Magazin";
                break;
        }

        return magazineType;
    }

    private String formatIssueMonth(Magazine magazine) {
        // publishedAt is read as epoch milliseconds and formatted in the default locale and time
        // zone, so an issue published near a month boundary can land in a different month
        // depending on the device zone. A new SimpleDateFormat is made on each call because that
        // class cannot be shared between threads.
        return new SimpleDateFormat("yyyyMM").format(new Date(magazine.publishedAt));
    }
}
