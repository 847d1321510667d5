package at.calralin.purchase;

/**
 * The outcome of a purchase flow for one sku. It is posted with the purchase, which is null unless
 * the flow succeeded.
 */
public class PurchaseResult extends IabResult {

    private final String sku;

    PurchaseResult(String sku, int response, String message) {
        super(response, message);
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "PurchaseResult for " + sku + ": " + getMessage() + " (response " + getResponse() + ")";
    }
}
