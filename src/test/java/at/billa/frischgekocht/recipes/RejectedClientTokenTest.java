package at.billa.frischgekocht.recipes;

import at.billa.frischgekocht.TestServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A stored client token that the server no longer takes, though its expiry lies ahead: the app fetches a new one. */
@RunWith(RobolectricTestRunner.class)
public class RejectedClientTokenTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void stop() {
        Recipes.stop();
    }

    @Test
    public void categoryRecipesStillCome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("client.token", 0).edit()
                .putString("client.token", "{\"access_token\":\"revoked\",\"access_token_expires_in\":3600}")
                .putLong("client.token.expire-time", System.currentTimeMillis() + 3600000L).commit();
        Recipes.openCategory(Recipes.start(), "PASTA", 3);
    }
}
