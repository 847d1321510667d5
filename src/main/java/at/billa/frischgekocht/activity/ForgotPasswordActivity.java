/*
 * Loads the forgot-password page from the URL in the app properties into a WebView, with
 * JavaScript and cookies enabled. A close button finishes the activity with RESULT_CANCELED.
 */
package at.billa.frischgekocht.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.utils.DeviceUtils;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;

public class ForgotPasswordActivity extends TrackingActivity implements View.OnClickListener {

    @InjectView(id = R.id.activity_forgot_password_wv)
    private WebView webView;

    @InjectView(click = true, id = R.id.activity_forgot_password_iv_btn_close)
    private ImageView close;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Injector.inject(this);

        // On Android N and later, a tablet in multi-window mode gets the multi-window padding on
        // its left and right sides, and the layout is requested again so the padding takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode() &&
            DeviceUtils.isTablet(this)) {
            final RelativeLayout l = (RelativeLayout) findViewById(R.id.activity_forgot_password);
            l.setPadding(getResources().getDimensionPixelOffset(R.dimen.login_acitivty_padding_width_multi),
                  0,
                  getResources().getDimensionPixelOffset(R.dimen.login_acitivty_padding_width_multi),
                  0);
            l.requestLayout();
        }

        final String baseUrl =
              FGPropertieLoader.getInstance(this).getForgotPassUrlValue();
        // Cookies are accepted before the page loads. The JavaScript setting is applied after
        // loadUrl, in the same onCreate.
        CookieManager.getInstance().setAcceptCookie(true);

        webView.loadUrl(baseUrl);
        webView.setWebViewClient(new PasswordPageClient());

        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onClick(final View v) {
        // The close button's clicks reach this method through the click flag on its injection.
        if (v == close) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Returning false from shouldOverrideUrlLoading makes every link inside the page load in this
     * same WebView.
     */
    private class PasswordPageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            return false;
        }
    }
}
