package at.calralin.purchase;

/**
 * What the store knows about products: the purchases owned and the details of products. Inventory
 * is one.
 */
public interface TransactionManager {

    boolean isPurchased(String sku);

    SkuDetails getSkuDetails(String sku);
}
