package at.calralin.purchase;

/**
 * The state of the billing connection after a query. IabResult is one.
 */
public interface BillingHandler {

    /**
     * True when billing answered, so the inventory beside it can be read.
     */
    boolean isReady();
}
