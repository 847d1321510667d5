package at.calralin.purchase;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases and the product details of one inventory query, by sku. Only purchases whose
 * signature was verified are added.
 */
public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<>();
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public boolean isPurchased(String sku) {
        return hasPurchase(sku);
    }

    /**
     * Null when the details of sku were not queried.
     */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
