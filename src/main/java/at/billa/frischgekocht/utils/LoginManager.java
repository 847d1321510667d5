/*
 * Tracks login state through one shared instance: a user counts as logged in only while both a
 * customer token and stored app settings exist, and logout removes both before broadcasting a
 * login-state change.
 */
package at.billa.frischgekocht.utils;

import android.content.Context;

import at.billa.frischgekocht.db.ConfigRepository;
import at.billa.frischgekocht.service.webservices.general.AccountTokenManager;

import org.droidparts.bus.EventBus;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    private LoginManager() {
    }

    public boolean isLoggedIn(Context context) {
        // Fresh helper objects are built on every call, so the answer reflects stored state at
        // call time and nothing is cached here.
        return new AccountTokenManager(context).getCustomerToken() != null
                && new ConfigRepository().getAppSettings() != null;
    }

    public void logout(Context context) {
        new AccountTokenManager(context).removeAccount();
        new ConfigRepository().clearAppSettings();
        // The event goes out after both removals, so listeners reacting to it see the cleared
        // state.
        EventBus.postEvent("MESSAGE_LOGIN_STATE_CHANGED");
    }
}
