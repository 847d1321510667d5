package com.android.vending.billing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

import org.json.JSONException;
import org.json.JSONObject;

/** The test side of the billing stand-in: only here does the user come to own a purchase. */
public final class OwnedPurchases {
    private OwnedPurchases() {
    }

    /**
     * The user owns sku from now on. The purchase JSON is signed with signingKey (SHA1withRSA) as
     * the store signs with the app's key; the app accepts it only when PurchaseKeys holds the
     * matching public key.
     */
    public static void add(String sku, PrivateKey signingKey) throws JSONException, GeneralSecurityException {
        String json = new JSONObject().put("productId", sku).put("purchaseTime", System.currentTimeMillis()).toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(signingKey);
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        synchronized (InAppBillingService.OWNED) {
            InAppBillingService.OWNED.put(sku, new String[] { json, signature });
        }
    }

    /** The user owns nothing again. */
    public static void clear() {
        synchronized (InAppBillingService.OWNED) {
            InAppBillingService.OWNED.clear();
        }
    }
}
