/*
 * Holds one store purchase read from the JSON the store signed; IabHelper builds it only after
 * that signature checks out, and Inventory keys it by its sku.
 */
package at.calralin.purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the store made, read from the JSON the store signed.
 */
public class Purchase {

    private final String sku;
    private final long purchaseTime;
    private final String originalJson;

    /**
     * Throws JSONException when the text is not JSON or lacks productId; a missing purchaseTime
     * gives 0.
     */
    Purchase(String originalJson) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        this.sku = json.getString("productId");
        this.purchaseTime = json.optLong("purchaseTime");
        this.originalJson = originalJson;
    }

    String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase " + sku + " at " + purchaseTime + ": " + originalJson;
    }
}
