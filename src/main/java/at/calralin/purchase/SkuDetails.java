package at.calralin.purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store offers it, read from the store's JSON.
 */
public class SkuDetails {

    private final String sku;
    private final String price;

    SkuDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        sku = object.getString("productId");
        price = object.optString("price");
    }

    String getSku() {
        return sku;
    }

    /**
     * The formatted price, with currency, for example "€ 2,99".
     */
    public String getPrice() {
        return price;
    }
}
