/*
 * Runs the Pinterest OAuth login with read and write scopes for public content and relationships,
 * and reports the outcome to the caller as the activity result. Every start or new intent begins a
 * fresh login. The client's callback sets RESULT_OK or RESULT_CANCELED and finishes. A result from
 * an activity the login started is first forwarded to the client, then the same result code is
 * passed on.
 */
package at.billa.frischgekocht.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.pinterest.android.pdk.PDKCallback;
import com.pinterest.android.pdk.PDKClient;
import com.pinterest.android.pdk.PDKException;
import com.pinterest.android.pdk.PDKResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to handle pinterest login flow.
 */
public class PinterestLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    /**
     * The intent is not read; each call simply starts the login.
     */
    private void handleIntent(Intent intent) {
        requestLogin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current before the login restarts for the new intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the client so it can process the OAuth response, then relays the
        // unchanged result code to the caller and closes.
        PDKClient.getInstance().onOauthResponse(requestCode, resultCode, data);
        setResult(resultCode);
        finish();
    }

    private void requestLogin() {
        List<String> scopes = new ArrayList<>();
        scopes.add("read_public");
        scopes.add("write_public");
        scopes.add("read_relationships");
        scopes.add("write_relationships");

        PDKClient.getInstance().login(this, scopes, new PDKCallback() {
            @Override
            public void onSuccess(PDKResponse pdkResponse) {
                PinterestLoginActivity.this.setResult(Activity.RESULT_OK);
                PinterestLoginActivity.this.finish();
            }

            @Override
            public void onFailure(PDKException pdkException) {
                PinterestLoginActivity.this.setResult(Activity.RESULT_CANCELED);
                PinterestLoginActivity.this.finish();
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                PinterestLoginActivity.this.setResult(Activity.RESULT_CANCELED);
                PinterestLoginActivity.this.finish();
            }
        });
    }

}
