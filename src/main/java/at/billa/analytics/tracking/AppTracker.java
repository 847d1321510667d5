/*
 * Lazily created singleton tracker that adds a fixed prefix to screen names; TrackerManager hands
 * it out for one matching package.
 */
package at.billa.analytics.tracking;

public class AppTracker extends BaseTracker {
    private static AppTracker instance = null;

    private AppTracker() {
    }

    static synchronized AppTracker getInstance() {
        if (instance == null) {
            instance = new AppTracker();
        }
        return instance;
    }

    @Override
    protected String getScreenPrefix() {
        return "Example App: ";
    }
}
