package at.calralin.purchase;

import com.android.vending.billing.InAppBillingService;

/**
 * The outcome of a billing step: the store's response code (or one of IabHelper's own negative
 * codes) and a message.
 */
public class IabResult {

    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == InAppBillingService.RESULT_OK;
    }

    public boolean isReady() {
        return isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
