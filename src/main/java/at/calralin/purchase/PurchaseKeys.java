package at.calralin.purchase;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The app's public key from the store's console, with which the store's signatures on purchases
 * are checked.
 */
public final class PurchaseKeys {

    private static volatile String publicKey;

    private PurchaseKeys() {
    }

    /**
     * The key as the console shows it: a Base64-encoded X.509 RSA public key.
     */
    public static void setPublicKey(String base64PublicKey) {
        publicKey = base64PublicKey;
    }

    /**
     * True only when a key is set and signature is its SHA1withRSA signature over signedData. A
     * missing key, data or signature, or one that cannot be read, fails.
     */
    static boolean verify(String signedData, String signature) {
        String key = publicKey;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }

        try {
            PublicKey rsaKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(rsaKey);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
