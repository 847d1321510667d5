package at.calralin.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.util.Log;

import bolts.Task;

import com.android.vending.billing.InAppBillingService;

import java.util.List;

import org.droidparts.bus.EventBus;
import org.json.JSONException;

/**
 * Talks to the store's in-app billing service. startSetup connects; the queries wait for it and
 * run in the background. A purchase flow ends in handleActivityResult, which posts the
 * INTENT_ACTION_PURCHASE_FINISHED event with a Pair of PurchaseResult and Purchase (null unless
 * bought). Purchases count only when their signature checks out against PurchaseKeys.
 */
public class IabHelper {

    public static final String INTENT_ACTION_PURCHASE_FINISHED = "at.calralin.purchase.INTENT_ACTION_PURCHASE_FINISHED";

    /** Own response codes, negative beside the store's. */
    static final int ERROR_NOT_SET_UP = -1;
    static final int ERROR_BAD_RESPONSE = -2;
    static final int ERROR_VERIFICATION_FAILED = -3;
    static final int ERROR_BILLING_UNAVAILABLE = -4;

    private static final String TAG = "IabHelper";

    /**
     * Thrown when the helper is asked for something its state does not allow: setup not started or
     * not done, a purchase flow already running, or one under another request code.
     */
    public static class CheckedIllegalStateException extends Exception {
        CheckedIllegalStateException(String message) {
            super(message);
        }
    }

    private final Context context;
    /** The request code of the store's buy screens; other activity results are not billing's. */
    private final int requestCode;
    private boolean debugLogging;

    private volatile InAppBillingService service;
    private Task<IabResult> setupTask;

    private String pendingSku;

    public IabHelper(Context context, int requestCode) {
        this.context = context.getApplicationContext();
        this.requestCode = requestCode;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /**
     * Connects to the billing service in the background. Later calls return the same task.
     */
    public synchronized Task<IabResult> startSetup() {
        if (setupTask == null) {
            setupTask = Task.callInBackground(() -> {
                InAppBillingService billing = new InAppBillingService();
                if (!billing.isBillingSupported()) {
                    return log(new IabResult(ERROR_BILLING_UNAVAILABLE,
                            "Billing is not supported for " + context.getPackageName()));
                }
                service = billing;
                return log(new IabResult(InAppBillingService.RESULT_OK, "Setup successful."));
            });
        }
        return setupTask;
    }

    /**
     * The owned purchases and, when querySkuDetails is set, the store details of moreSkus. Waits for
     * setup. The inventory is never null; after a failure it is empty.
     */
    public Task<Pair<IabResult, Inventory>> queryInventory(boolean querySkuDetails, List<String> moreSkus) {
        Task<IabResult> setup;
        synchronized (this) {
            setup = setupTask;
        }
        if (setup == null) {
            return Task.forResult(new Pair<>(new IabResult(ERROR_NOT_SET_UP, "Billing setup has not been started."),
                    new Inventory()));
        }

        return setup.continueWith(task -> {
            if (task.isFaulted() || task.isCancelled() || !task.getResult().isSuccess()) {
                IabResult failed = task.isFaulted() || task.isCancelled()
                        ? new IabResult(ERROR_NOT_SET_UP, "Billing setup failed.")
                        : task.getResult();
                return new Pair<>(failed, new Inventory());
            }

            Inventory inventory = new Inventory();
            try {
                for (String[] owned : service.getPurchases()) {
                    if (PurchaseKeys.verify(owned[0], owned[1])) {
                        inventory.addPurchase(new Purchase(owned[0]));
                    } else {
                        log(new IabResult(ERROR_VERIFICATION_FAILED, "Signature check failed for " + owned[0]));
                    }
                }
                if (querySkuDetails && moreSkus != null) {
                    for (String details : service.getSkuDetails(moreSkus)) {
                        inventory.addSkuDetails(new SkuDetails(details));
                    }
                }
            } catch (JSONException e) {
                return new Pair<>(log(new IabResult(ERROR_BAD_RESPONSE, "Bad inventory answer: " + e.getMessage())),
                        new Inventory());
            }
            return new Pair<>(log(new IabResult(InAppBillingService.RESULT_OK, "Inventory refresh successful.")),
                    inventory);
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * The owned purchases only, without product details.
     */
    public Task<Pair<IabResult, Inventory>> queryPurchases() throws CheckedIllegalStateException {
        synchronized (this) {
            if (setupTask == null) {
                throw new CheckedIllegalStateException("Billing setup has not been started.");
            }
        }
        return queryInventory(false, null);
    }

    /**
     * Asks the store to buy sku. The store's buy screen answers with the result data that
     * handleActivityResult takes for requestCode, which must be the helper's own. The stand-in
     * store answers at once, without a screen over activity, so its answer is handed over here.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode)
            throws CheckedIllegalStateException {
        InAppBillingService billing = service;
        synchronized (this) {
            if (billing == null) {
                throw new CheckedIllegalStateException("Billing is not set up. Can't buy " + sku + ".");
            }
            if (requestCode != this.requestCode) {
                throw new CheckedIllegalStateException("Request code " + requestCode + " is not billing's " + this.requestCode + ".");
            }
            if (pendingSku != null) {
                throw new CheckedIllegalStateException("The purchase of " + pendingSku + " is still running.");
            }
            pendingSku = sku;
        }

        Intent data = billing.buy(sku);
        int response = data.getIntExtra(InAppBillingService.EXTRA_RESPONSE_CODE, ERROR_BAD_RESPONSE);
        handleActivityResult(requestCode,
                response == InAppBillingService.RESULT_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /**
     * Takes the result of the running purchase flow (the helper's request code) and returns true;
     * any other result is left to the caller (false). A bought purchase counts only when its
     * signature checks out.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
            throws CheckedIllegalStateException {
        String sku;
        synchronized (this) {
            if (requestCode != this.requestCode || pendingSku == null) {
                return false;
            }
            sku = pendingSku;
            pendingSku = null;
        }

        PurchaseResult result;
        Purchase purchase = null;
        int response = data == null
                ? InAppBillingService.RESULT_USER_CANCELED
                : data.getIntExtra(InAppBillingService.EXTRA_RESPONSE_CODE, ERROR_BAD_RESPONSE);

        if (resultCode == Activity.RESULT_OK && response == InAppBillingService.RESULT_OK) {
            String json = data.getStringExtra(InAppBillingService.EXTRA_PURCHASE_DATA);
            String signature = data.getStringExtra(InAppBillingService.EXTRA_DATA_SIGNATURE);
            if (!PurchaseKeys.verify(json, signature)) {
                result = new PurchaseResult(sku, ERROR_VERIFICATION_FAILED, "Signature check failed.");
            } else {
                try {
                    purchase = new Purchase(json);
                    result = new PurchaseResult(sku, InAppBillingService.RESULT_OK, "Purchase successful.");
                } catch (JSONException e) {
                    result = new PurchaseResult(sku, ERROR_BAD_RESPONSE, "Bad purchase data: " + e.getMessage());
                }
            }
        } else {
            if (response == InAppBillingService.RESULT_OK) {
                response = InAppBillingService.RESULT_USER_CANCELED;
            }
            result = new PurchaseResult(sku, response, "Purchase not completed.");
        }

        log(result);
        EventBus.postEvent(INTENT_ACTION_PURCHASE_FINISHED, new Pair<>(result, purchase));
        return true;
    }

    private <R extends IabResult> R log(R result) {
        if (debugLogging) {
            Log.d(TAG, result.toString());
        }
        return result;
    }
}
