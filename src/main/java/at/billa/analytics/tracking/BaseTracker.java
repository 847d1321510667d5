/*
 * Turns screen, login and magazine-download calls into Tag Manager data layer pushes, with
 * subclasses supplying only the screen-name prefix.
 */
package at.billa.analytics.tracking;

import android.content.Context;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.Map;

public abstract class BaseTracker {
    protected abstract String getScreenPrefix();

    public void trackScreen(Context context, String screenName) {
        // With AppTracker, a screenName of "Home" is pushed as "Example App: Home".
        sendEvent(context, DataLayer.mapOf("event", "screenVisible", "screenName", getScreenPrefix() + screenName));
    }

    public void trackValidLogin(Context context) {
        // mapOf reads its arguments as alternating keys and values, so this pair yields one entry,
        // event=valid-login.
        sendEvent(context, DataLayer.mapOf(new Object[]{"event", "valid-login"}));
    }

    public void trackMagazineDownload(Context context, String magazineId) {
        sendEvent(context, DataLayer.mapOf("event", "magazine-download", "magazine-name", magazineId));
    }

    private void sendEvent(Context context, Map<String, Object> event) {
        DataLayer dataLayer = getDataLayer(context);
        // With no data layer available, the event is dropped silently.
        if (dataLayer != null) {
            dataLayer.push(event);
        }
    }

    private DataLayer getDataLayer(Context context) {
        TagManager tagManager = TagManager.getInstance(context);
        if (tagManager != null) {
            return tagManager.getDataLayer();
        }
        return null;
    }
}
