// Stand-in for the Google Play Store's in-app billing service (the store app's billing service that
// IabHelper would bind to; there is no store here). It answers as the store does for a user who has
// paid for nothing: no purchases are owned, every buy ends cancelled by the user, and any sku asked
// for has details with the price "€ 2,99". Nothing here adds a purchase; only code among the tests does
// (com.android.vending.billing.OwnedPurchases under src/test).
package com.android.vending.billing;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    /** Extras of the buy result: response code, purchase JSON and its signature. */
    public static final String EXTRA_RESPONSE_CODE = "RESPONSE_CODE";
    public static final String EXTRA_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String EXTRA_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    static final String PRICE = "\u20ac 2,99";

    /** Owned purchases by sku, each as {purchase JSON, signature}. Empty unless a test adds one. */
    static final Map<String, String[]> OWNED = new LinkedHashMap<>();

    /**
     * The store supports in-app billing for every app.
     */
    public boolean isBillingSupported() {
        return true;
    }

    /**
     * The purchases the user owns, each as {purchase JSON, signature}.
     */
    public List<String[]> getPurchases() {
        synchronized (OWNED) {
            return new ArrayList<>(OWNED.values());
        }
    }

    /**
     * Store details, as JSON with productId and price, for each sku asked for.
     */
    public List<String> getSkuDetails(List<String> skus) throws JSONException {
        List<String> details = new ArrayList<>();
        for (String sku : skus) {
            if (sku != null) {
                details.add(new JSONObject().put("productId", sku).put("price", PRICE).toString());
            }
        }
        return details;
    }

    /**
     * The answer of the store's buy screen for sku, as the result data it hands back. Nobody can pay
     * here, so the screen is always left without buying: an owned sku answers "already owned", any
     * other "cancelled by the user". The data never holds a purchase.
     */
    public Intent buy(String sku) {
        boolean owned;
        synchronized (OWNED) {
            owned = OWNED.containsKey(sku);
        }
        return new Intent().putExtra(EXTRA_RESPONSE_CODE, owned ? RESULT_ITEM_ALREADY_OWNED : RESULT_USER_CANCELED);
    }
}
