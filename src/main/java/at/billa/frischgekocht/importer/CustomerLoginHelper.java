/*
 * Fetches the current customer from the customers API, stores it locally and then posts
 * MESSAGE_LOGIN_STATE_CHANGED. Each public method runs loadCustomer then storeCustomer: two of
 * them do this in a background task where a failed load skips storing, and syncCustomerNow runs
 * both on the calling thread and passes IOException on to the caller.
 */
package at.billa.frischgekocht.importer;

import android.content.Context;

import at.billa.frischgekocht.db.a.CustomerConverter;
import at.billa.frischgekocht.service.webservices.biz.BizApiProvider;
import at.billa.frischgekocht.utils.LoginManager;
import at.service.rewe.bizapi.model.Customer;

import bolts.Task;

import java.io.IOException;

public class CustomerLoginHelper {

    public void syncCustomerIfEnabled(Context context) {
        // Nothing is fetched unless the login manager reports a logged-in user.
        if (LoginManager.getInstance().isLoggedIn(context)) {
            Task.callInBackground(() -> loadCustomer(context))
                    .onSuccess(task -> storeCustomer(task.getResult()));
        }
    }

    /**
     * Fetches the customer regardless of login state.
     */
    public void syncCustomerAsync(Context context) {
        Task.callInBackground(() -> loadCustomer(context))
                .onSuccess(task -> storeCustomer(task.getResult()));
    }

    public void syncCustomerNow(Context context) throws IOException {
        storeCustomer(loadCustomer(context));
    }

    private Void storeCustomer(Customer task) {
        new CustomerConverter()
                .convertCustomer(task).save();
        // The event is posted only after the converted customer has been saved.
        org.droidparts.bus.EventBus.postEvent("MESSAGE_LOGIN_STATE_CHANGED");
        return null;
    }

    private Customer loadCustomer(Context context) throws IOException {
        return (Customer) BizApiProvider.createCustomersApi(context).getCustomer().body();

    }
}
