/*
 * Application startup wires dependencies, HTTP clients, properties and the DBFlow database, then
 * imports magazines and runs migrations, and listens on the event bus for magazine data updates.
 */
package at.billa.frischgekocht;

import android.app.Application;

import at.billa.frischgekocht.db.migrations.MagazineMigration;
import at.billa.frischgekocht.db.migrations.MigrationManager;
import at.billa.frischgekocht.importer.MagazineImporter;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.service.webservices.general.HttpClients;
import at.calralin.purchase.IabHelper;

import com.facebook.FacebookSdk;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.droidparts.Injector;
import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.bus.EventBus;

public class BaseApplication extends Application {
    @InjectDependency
    private IabHelper iabHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills @InjectDependency fields such as iabHelper before any other setup runs.
        Injector.inject(this, this);
        HttpClients.getInstance().init(this);
        // Registration lets UPDATE_MAGAZINES_DATA events reach startMagazineMigration, and
        // onTerminate undoes it.
        EventBus.registerAnnotatedReceiver(this);
        initProperties();
        // DBFlow has to be initialized before its database is used, so this runs ahead of the
        // import and migration steps.
        initFlowManager();
        new MagazineImporter(this).updateMagazines();
        FacebookSdk.sdkInitialize(getApplicationContext());
        new MigrationManager(this).runMigrations();
    }

    @Override
    public void onTerminate() {
        EventBus.unregisterAnnotatedReceiver(this);
        super.onTerminate();
    }

    @ReceiveEvents(name = {"UPDATE_MAGAZINES_DATA"})
    private void startMagazineMigration() {
        // A one-thread pool runs the migration off the calling thread, and shutdown lets the
        // submitted task finish while accepting no more, so the pool's thread ends after it.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.submit(new MagazineMigration(this));
        executor.shutdown();
    }

    private void initFlowManager() {
        FlowManager.init(new FlowConfig.Builder(this).build());
    }

    private void initProperties() {
        FGPropertieLoader.refresh(this, false);
    }
}
