/*
 * Checks the properties refresh against a second stub server that serves a changed imprint URL.
 * The class setup starts that server and points the system property frischgekocht.config.url at
 * it; restore puts the earlier value back and stops the server. The test waits until the started
 * app reports the changed URL and checks that the imprint entry opens it. It then changes the
 * served value, runs an import right away and expects the earlier value to stay.
 */
package at.billa.frischgekocht.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.service.properties.fg.PropertiesImporter;

import java.io.IOException;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/**
 * The properties from the config server: fetched at the start when due and used from then on; not
 * fetched again before the refresh interval has passed. A config server of its own serves changed values.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertiesRefreshTest {
    /**
     * Value the config server serves for the imprint property, and the URL the imprint entry must
     * then open.
     */
    private static final String CHANGED = "http://127.0.0.1:8089/web/impressum-neu";
    private static StubServer configServer;
    private static String configUrl;

    @BeforeClass
    public static void servers() throws IOException {
        TestServer.up();
        // Port 0 lets the stub server take any free port, and baseUrl reports the address in use.
        configServer = StubServer.start(0, Paths.get("stubs/server/data"));
        configServer.setServedProperty("URL_WEBSERVICE_BILLA_IMPRESSUM", CHANGED);
        // The previous value is kept so restore can put it back for test classes that run later.
        configUrl = System.getProperty("frischgekocht.config.url");
        System.setProperty("frischgekocht.config.url", configServer.baseUrl());
    }

    @AfterClass
    public static void restore() {
        System.setProperty("frischgekocht.config.url", configUrl);
        configServer.stop();
    }

    private ActivityController<MainActivity> controller;


    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void startFetchesChangedPropertiesAndNotAgainBeforeDue() throws InterruptedException {
        MainActivity activity = start();
        FGPropertieLoader properties = FGPropertieLoader.getInstance(activity);

        Await.until("changed imprint URL", () -> CHANGED.equals(properties.getImpressumUrlValue()));
        activity.findViewById(R.id.menu_impressum).performClick();
        Await.until("imprint opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CHANGED, shadowOf(activity).getNextStartedActivity().getDataString());

        configServer.setServedProperty("URL_WEBSERVICE_BILLA_IMPRESSUM", CHANGED + "-2");
        // waitForCompletion makes the import finish before reload reads the stored properties
        // again.
        new PropertiesImporter(activity).importProperties(false).waitForCompletion();
        properties.reload(activity);
        // Still seeing CHANGED rather than CHANGED + "-2" shows the served change was not taken
        // over by the second import.
        assertEquals(CHANGED, properties.getImpressumUrlValue());
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }
}
