/*
 * Single entry point for analytics: initialize loads the Tag Manager container and stores the
 * result, and createTracker picks a tracker by package name. The real AppTracker is returned only
 * for one fixed package, and any other package gets a fresh NoOpTracker.
 */
package at.billa.analytics.tracking;

import android.content.Context;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import at.billa.analytics.GtmResources;
import at.billa.analytics.tracking.holder.ContainerHolderStore;

import java.util.concurrent.TimeUnit;

public class TrackerManager {
    private static final int containerIdRes = GtmResources.AnalyticsResources.gtmtkz6k9;
    private static TrackerManager instance;

    /**
     * Empties screen and login tracking, while magazine downloads fall through to BaseTracker.
     */
    private class NoOpTracker extends BaseTracker {
        @Override
        protected String getScreenPrefix() {
            return "";
        }

        @Override
        public void trackScreen(Context context, String screenName) {
        }

        @Override
        public void trackValidLogin(Context context) {
        }
    }

    private TrackerManager() {
    }

    public static synchronized TrackerManager getInstance() {
        TrackerManager trackerManager;
        synchronized (TrackerManager.class) {
            if (instance == null) {
                instance = new TrackerManager();
            }
            trackerManager = instance;
        }
        return trackerManager;
    }

    public BaseTracker createTracker(Context application) {
        // Compares the package the app runs as, so a build under another package id sends no
        // screen or login events.
        if (application.getPackageName().equals("at.billa.frischgekocht")) {
            return AppTracker.getInstance();
        }
        return new NoOpTracker();
    }

    public void initialize(Context context, boolean debug) {
        TagManager tagManager = TagManager.getInstance(context);
        tagManager.setVerboseLoggingEnabled(debug);
        // The callback stores the holder once the container loads, waiting at most 10 seconds, and
        // verbose logging follows the debug flag.
        tagManager.loadContainerPreferNonDefault("GTM-XXXXXX", containerIdRes).setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder) {
                ContainerHolderStore.setHolder(containerHolder);
            }
        }, 10, TimeUnit.SECONDS);
    }
}
