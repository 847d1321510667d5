package at.billa.frischgekocht;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubs.server.StubServer;

/**
 * Starts the stub server once per test JVM and points the app's hosts at it. Robolectric loads
 * this class once per sandbox, so the running flag lives in a system property.
 */
public final class TestServer {
    private TestServer() {
    }

    public static synchronized void up() {
        if (System.getProperty("frischgekocht.stub.running") == null) {
            try {
                StubServer.start().pointAppHere();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("frischgekocht.stub.running", "true");
        }
    }
}
