package at.billa.frischgekocht.applink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears package installs (declared in the manifest) and hands them to AppInstalledHandler, so the
 * sibling-app links update their install state.
 */
public class AppInstalledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppInstalledHandler.getInstance().notifyListeners(intent);
    }
}
