/*
 * Covers the login screen reached from the drawer header. A wrong password keeps LoginActivity
 * open with login_failed shown and stores no customer token. The forgot-password link opens
 * ForgotPasswordActivity, whose WebView loads the URL from FGPropertieLoader. The last test logs
 * in, overwrites the stored token with a rejected access token and a past expiry, clears the app
 * settings and resumes the main screen. That resume must sync the profile again and store a fresh
 * access token and refresh token.
 */
package at.billa.frischgekocht.favourites;

import static at.billa.frischgekocht.favourites.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.ForgotPasswordActivity;
import at.billa.frischgekocht.activity.LoginActivity;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.db.ConfigRepository;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.service.webservices.general.AccountTokenManager;
import at.billa.frischgekocht.utils.LoginManager;
import at.service.rewe.authapi.model.CustomerToken;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Login screen, forgot-password page, and the customer token's refresh during the profile sync. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @Before
    public void freshStart() {
        freshProcess();
    }

    /**
     * Clicking the header while logged out starts the login; the recorded intent is returned so
     * that each test can build LoginActivity from it.
     */
    private static Intent loginIntentFromDrawer(MainActivity main) {
        main.findViewById(R.id.login_header_view).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysLoggedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        LoginActivity login = logIn(loginIntentFromDrawer(main), "anna.koch@example.at", "falsch");

        // A failed login must keep the activity open, with the error text visible.
        assertFalse(login.isFinishing());
        TextView error = login.findViewById(R.id.activity_login_tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(login.getString(R.string.login_failed), error.getText().toString());
        assertFalse(LoginManager.getInstance().isLoggedIn(main));
        // No stored customer token means nothing was kept from the failed attempt.
        assertEquals(null, new AccountTokenManager(main).getCustomerToken());
    }

    @Test
    public void forgotPasswordOpensThePropertyPageInAWebView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntentFromDrawer(main)).setup().get();

        login.findViewById(R.id.activity_login_tv_forgot_password).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity page = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();

        // The expected URL comes from the same properties the app reads, and it must be set for
        // the comparison to mean anything.
        String url = FGPropertieLoader.getInstance(page).getForgotPassUrlValue();
        assertNotNull(url);
        WebView web = page.findViewById(R.id.activity_forgot_password_wv);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * The stored access token is rejected by the server (401, code 10017); the customer-token
     * authenticator swaps it for a fresh one through the refresh token and the profile still syncs.
     */
    @Test
    public void rejectedAccessTokenIsRefreshedWhenTheProfileSyncs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        logInFromDrawer(controller, "paul.huber@example.at", "Kochbuch789", "Paul Huber");

        // The stored token is rewritten in the private "token" preferences with the access token
        // "abgelaufen" and an expiry one second in the past.
        SharedPreferences prefs = main.getSharedPreferences("token", Context.MODE_PRIVATE);
        CustomerToken stale = new AccountTokenManager(main).getCustomerToken();
        stale.accessToken = "abgelaufen";
        // commit writes synchronously, so the resume below already sees the changed token.
        prefs.edit().putString("token", new Gson().toJson(stale))
                .putLong("expires", System.currentTimeMillis() - 1000).commit();
        // Clearing the settings lets the wait below detect a new profile sync, because the
        // settings come back only when one happens.
        new ConfigRepository().clearAppSettings();

        controller.pause().resume(); // the main screen syncs the profile on every resume
        Await.until("profile synced with a fresh token", () -> new ConfigRepository().getAppSettings() != null
                && !"abgelaufen".equals(new AccountTokenManager(main).getCustomerToken().accessToken));

        assertEquals("Paul", new ConfigRepository().getAppSettings().firstName);
        // The refresh must have replaced the refresh token as well, not only the access token.
        assertNotEquals(stale.refreshToken, new AccountTokenManager(main).getCustomerToken().refreshToken);
    }
}
