/*
 * A login screen where the email and password fields feed login(). login() chains the token
 * request, a background step that stores the account, and a UI-thread step that shows the error or
 * reports success. The forgot-password link opens ForgotPasswordActivity instead. Views and clicks
 * are wired by Injector after the layout is set.
 */
package at.billa.frischgekocht.activity;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.service.webservices.auth.CustomerTokenManager;
import at.billa.frischgekocht.service.webservices.general.AccountTokenManager;
import at.service.rewe.authapi.model.CustomerToken;

import bolts.Task;

import com.google.gson.Gson;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

/**
 * Customer login with email and password. On success the token is kept in an "at.rewe.account"
 * account, MESSAGE_LOGIN_STATE_CHANGED is posted and the activity finishes.
 */
public class LoginActivity extends TrackingActivity implements View.OnClickListener {

    @InjectView(id = R.id.activity_login_et_email)
    private EditText email;

    @InjectView(id = R.id.activity_login_et_password)
    private EditText password;

    @InjectView(id = R.id.activity_login_tv_error)
    private TextView error;

    @InjectView(click = true, id = R.id.activity_login_bt_login)
    private Button login;

    @InjectView(click = true, id = R.id.activity_login_tv_forgot_password)
    private TextView forgotPassword;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must come after setContentView, because the injected views are looked up in the inflated
        // layout.
        Injector.inject(this);
    }

    @Override
    public void onClick(final View v) {
        if (v == login) {
            login();
        } else if (v == forgotPassword) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        }
    }

    private void login() {
        final Context context = getApplicationContext();
        // The trimmed email is used both for the login call and as the account name. The password
        // is sent untrimmed, exactly as typed.
        final String mail = email.getText().toString().trim();

        // Disabling the button blocks a second login while one is running. The UI continuation
        // turns it back on for both outcomes.
        login.setEnabled(false);
        error.setVisibility(View.GONE);

        // The token is stored by login(); the account that AccountTokenManager.getTokenBlocking
        // looks for is added here, off the main thread.
        CustomerTokenManager.getInstance(context)
                .login(mail, password.getText().toString())
                .onSuccess(task -> {
                    // Runs on a background executor. If the login task failed, Bolts skips this
                    // step and passes the fault on to continueWith.
                    saveAccount(context, mail, task.getResult());
                    return null;
                }, Task.BACKGROUND_EXECUTOR)
                .continueWith(task -> {
                    // Runs on the UI thread because it touches views. It sees a fault from either
                    // the login call or saveAccount.
                    login.setEnabled(true);

                    if (task.isFaulted()) {
                        L.e(task.getError());
                        error.setText(R.string.login_failed);
                        error.setVisibility(View.VISIBLE);
                    } else {
                        EventBus.postEvent("MESSAGE_LOGIN_STATE_CHANGED");
                        finish();
                    }
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void saveAccount(final Context context, final String mail, final CustomerToken token) {
        AccountTokenManager tokenManager = new AccountTokenManager(context);
        // The account name is the email, so a later login with the same address builds an equal
        // Account of the same type.
        Account account = new Account(mail, "at.rewe.account");

        tokenManager.addAccount(account);
        // The token is stored as its Gson JSON, so a reader must parse it back into a
        // CustomerToken.
        tokenManager.setSsoAuthToken(account, new Gson().toJson(token));
    }
}
