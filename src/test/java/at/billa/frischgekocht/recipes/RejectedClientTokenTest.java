package at.billa.frischgekocht.recipes;

import android.support.v7.widget.RecyclerView;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.RecipeCategoriesFragment;
import at.billa.frischgekocht.fragment.RecipeListFragment;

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
        MainActivity activity = Recipes.start();
        RecipeCategoriesFragment browse = Recipes.openFromDrawer(activity, "Rezepte", RecipeCategoriesFragment.class);
        RecyclerView tiles = browse.getView().findViewById(R.id.recipes_categories_recycler_view);
        Await.until("the server's categories", () -> tiles.getAdapter().getItemCount() == 6);
        Recipes.itemWithText(tiles, R.id.list_item_category_recipe_tv_name, "PASTA").performClick();

        RecyclerView grid = Recipes.shown(activity, RecipeListFragment.class).getView().findViewById(R.id.recipes_categories_recycler_view);
        Await.until("the pasta recipes", () -> grid.getAdapter().getItemCount() == 3);
    }
}
