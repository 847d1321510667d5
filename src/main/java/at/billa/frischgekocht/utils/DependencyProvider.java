/*
 * Supplies dependencies for droidparts injection. Most objects are created on first request and
 * cached in fields, so repeated injections from one provider share them; the shopping and recipe
 * repositories are created fresh on every call. The Picasso setup builds an OkHttp client with a
 * disk cache and one-minute timeouts, then registers the result as Picasso's global singleton.
 */
package at.billa.frischgekocht.utils;

import android.content.Context;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.ShoppingRepository;
import at.billa.frischgekocht.service.webservices.auth.ClientTokenProvider;
import at.billa.frischgekocht.service.webservices.general.HttpClients;
import at.billa.frischgekocht.utils.steakmaster.SteakCalculator;
import at.calralin.purchase.IabHelper;
import at.calralin.purchase.IabResult;
import at.calralin.purchase.PurchaseKeys;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.droidparts.AbstractDependencyProvider;

public class DependencyProvider extends AbstractDependencyProvider {

	private ClientTokenProvider clientTokenProvider;
	private Picasso picasso;
	private RecipeImageLoader recipeImageLoader;
	private CmsImageLoader cmsImageLoader;
	private IabHelper iabHelper;
	private SteakCalculator steakCalculator;

	public DependencyProvider(Context context) {
		super(context);
	}

	public SteakCalculator getSteakCalculator(Context context) {
		if (steakCalculator == null) {
			// Created once with fixed initial arguments; the context parameter is not used.
			steakCalculator = new SteakCalculator(SteakCalculator.STEP.MEDIUM, SteakCalculator.TYPE.PF, 10);
		}
		return steakCalculator;
	}

	public ShoppingRepository getShoppinglistDao(Context context) {
		// Not cached, so every injection gets a new repository.
		return RepositoryFactory.createShoppingRepository();
	}

	public RecipeRepository getRecipeDao(Context context) {
		return RecipeRepository.create();
	}

	public IabHelper getIabHelper(Context context) {
		if (iabHelper == null) {
			// The public key from resources is set before the helper is constructed and setup
			// starts.
			PurchaseKeys.setPublicKey(context.getString(R.string.application_pub_key));
			iabHelper = new IabHelper(context, 123);
			iabHelper.enableDebugLogging(true);
            // Setup runs asynchronously and the helper is returned before it finishes, so a caller
            // can get a helper whose setup is still running or has failed. Failures are only
            // logged to Crashlytics: a faulted task logs its exception, and an unsuccessful result
            // logs its message and response code.
            iabHelper.startSetup().continueWith(task -> {
                if (task.isFaulted() || task.getError() != null) {
                    Crashlytics.logException(task.getError());
                } else {
                    IabResult result = task.getResult();
                    if (!result.isSuccess()) {
                        Crashlytics.log(result.getMessage() + " response code: " + result.getResponse());
                    }
                }
                return null;
            });
		}

		return iabHelper;
	}

	public ClientTokenProvider getClientTokenProvider(Context context) {
		if (clientTokenProvider == null) {
			// Delegates to ClientTokenProvider's own singleton; the field only caches the
			// reference.
			clientTokenProvider = ClientTokenProvider.getInstance(context);
		}
		return clientTokenProvider;
	}

	public Picasso getPicasso(Context context) {
		if (picasso == null) {
			boolean loggingEnabled = context.getResources().getBoolean(R.bool.picasso_logging_enabled);

			// disk cache for downloaded images
			File cacheDirectory = OkHttpDownloader.getCacheDirectory(context);
			// Starts from the shared HttpClients client, replaces its timeouts with one minute
			// each, and adds a disk cache whose size OkHttpDownloader computes for the cache
			// directory.
			OkHttpClient client = HttpClients.getInstance().buildClient()
					.newBuilder()
					.readTimeout(1, TimeUnit.MINUTES)
					.connectTimeout(1, TimeUnit.MINUTES)
					.cache(new Cache(cacheDirectory, OkHttpDownloader.calculateCacheSize(cacheDirectory)))
					.build();

			OkHttpDownloader downloader = new OkHttpDownloader(client);

			// The same resource flag turns on both Picasso's logging and its debug indicators.
			picasso = new Picasso.Builder(context.getApplicationContext())
					.downloader(downloader)
					.loggingEnabled(loggingEnabled)
					.indicatorsEnabled(loggingEnabled)
					.build();

			// Makes this instance the one returned by Picasso's static accessor, so code using it
			// shares the same downloader and cache; Picasso accepts this call only once per
			// process.
			Picasso.setSingletonInstance(picasso);
		}
		return picasso;
	}

	public RecipeImageLoader getRecipeImageLoader(Context context) {
		if (recipeImageLoader == null) {
			recipeImageLoader = new RecipeImageLoader(context);
		}
		return recipeImageLoader;
	}

	public CmsImageLoader getCmsImageLoader(Context context) {
		if (cmsImageLoader == null) {
			cmsImageLoader = new CmsImageLoader(context);
		}
		return cmsImageLoader;
	}

}
