/*
 * Supplies the values the auth calls share: a Base64 basic credential built from the API key and
 * secret, and a distinct request id for each call.
 */
package at.billa.frischgekocht.service.webservices.auth;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.droidparts.util.L;

public class AuthHelper {
    public static String createBasicCredentials() {
        String apiKey = "YOUR_API_KEY";
        String apiSecret = "YOUR_API_SECRET";

        String basicCredentials = apiKey + ":" + apiSecret;
        String encoded = "";
        try {
            // NO_WRAP keeps the encoded text on one line, as a header value needs.
            encoded = Base64.encodeToString(basicCredentials.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }

        return encoded;
    }

    public static String createRequestId() {
        // A random UUID after the fixed prefix makes each id distinct.
        return "FGAPP_ANDROID_" + UUID.randomUUID();
    }
}
