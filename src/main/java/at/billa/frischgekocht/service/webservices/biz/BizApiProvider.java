/*
 * Builds the customer web-service client. createCustomersApi returns a fresh implementation that
 * creates a Retrofit CustomersApi over the shared customer-token HTTP client on first use and then
 * caches it. getCustomer reads the user id and builds an authorization string from the client
 * token and the stored customer token. It then runs the request synchronously on the calling
 * thread. Two of the interfaces declare no methods.
 */
package at.billa.frischgekocht.service.webservices.biz;

import android.content.Context;

import at.billa.frischgekocht.service.webservices.auth.AuthHelper;
import at.billa.frischgekocht.service.webservices.auth.ClientTokenProvider;
import at.billa.frischgekocht.service.webservices.auth.CustomerTokenManager;
import at.billa.frischgekocht.service.webservices.general.AccountTokenManager;
import at.billa.frischgekocht.service.webservices.general.HttpClients;
import at.service.rewe.authapi.model.ClientToken;
import at.service.rewe.authapi.model.CustomerToken;
import at.service.rewe.bizapi.api.CustomersApi;
import at.service.rewe.bizapi.invoker.ApiClient;
import at.service.rewe.bizapi.model.Customer;

import crash.reporting.ErrorReporter;

import org.droidparts.util.L;

import java.io.IOException;

import retrofit2.Response;

public class BizApiProvider {
	/**
	 * Each call returns a new instance, so the cached Retrofit service is shared only by calls
	 * made on the same returned object.
	 */
	public static ICustomersApi createCustomersApi(Context context) {
		return new CustomersApiImpl(context);
	}

    public interface ICustomersApi {
        Response<Customer> getCustomer() throws IOException;
    }

    public interface INewsletterApi {

	}

    public interface IArticlesApi {

	}

	private static class CustomersApiImpl implements ICustomersApi {
        private ClientTokenProvider clientTokenStore;
        private AccountTokenManager accountTokenManager;
        private Context context;

        CustomersApiImpl(Context context){
            this.context = context;
            clientTokenStore = ClientTokenProvider.getInstance(context);
            accountTokenManager = new AccountTokenManager(context);
        }

		private CustomersApi customersApi;

		/**
		 * Built once per instance, while customersApi is still null; the context argument matters
		 * only for that first build.
		 */
		private CustomersApi getApi(Context context) {
			if (customersApi == null) {
				ApiClient apiClient = new ApiClient();
				apiClient.setHttpClient(HttpClients.getInstance().getAuthClient(context));
				customersApi = apiClient.createService(CustomersApi.class);
			}
			return customersApi;
		}

		@Override
		public Response<Customer> getCustomer() throws IOException {
			CustomersApi api = getApi(context);
			int userId = CustomerTokenManager.getInstance(context).getUserId();
			L.d("customersGet userId=" + userId);
			// execute() blocks, so this must run off Android's main thread. The authorization
			// argument is null when getAuthString finds a token missing.
			return api.customersGet(userId, getAuthString(), AuthHelper.createRequestId()).execute();
		}

        /**
         * Joins both access tokens as "bearer <client>;<customer>". If either token is missing, it
         * reports which one and returns null instead of throwing.
         */
        private String getAuthString() throws IOException {
            final ClientToken client = clientTokenStore.getToken();
            final CustomerToken customerToken = accountTokenManager.getCustomerToken();
            String authString = null;
            if (client == null || customerToken == null) {
                L.e("client or customer token null");
                ErrorReporter.report(new Exception("client or customer token null" + (client == null ? "client was null" : "client is ok") + " - - " + (customerToken == null ? "customerToken was null" : "customerToken is ok")));
            } else {
                authString = "bearer " + client.accessToken + ";" + customerToken.accessToken;
            }
            return authString;
        }
	}

}
