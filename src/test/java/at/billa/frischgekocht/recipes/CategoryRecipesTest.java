/*
 * Opens the PASTA tile and checks that its three recipes are listed newest first in the grid. The
 * same screen is then switched to list mode and to pager mode, and each still holds the three
 * recipes. Recipes.stop() ends the activity after every test.
 */
package at.billa.frischgekocht.recipes;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recipes of a category: a leaf tile → its recipes, newest first, as grid, list and pager. */
@RunWith(RobolectricTestRunner.class)
public class CategoryRecipesTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void stop() {
        // Runs after every test so each one starts from a new activity.
        Recipes.stop();
    }

    @Test
    public void leafTileShowsItsRecipesInGridListAndPager() {
        View screen = Recipes.openCategory(Recipes.start(), "PASTA", 3);
        RecyclerView grid = screen.findViewById(R.id.recipes_categories_recycler_view);
        assertEquals("Pasta", Recipes.text(screen, R.id.recipes_categories_title_tv));
        assertEquals(View.GONE, screen.findViewById(R.id.no_search_results).getVisibility());
        // The exact class is compared because GridLayoutManager extends LinearLayoutManager, so
        // instanceof could not tell the two modes apart.
        assertEquals(GridLayoutManager.class, grid.getLayoutManager().getClass());
        // The recipe names appear newest first, top to bottom.
        assertEquals(Arrays.asList("Penne mit Zucchini und Feta", "Gemüse-Lasagne", "Spaghetti Bolognese"),
                Recipes.itemTexts(grid, R.id.list_item_recipe_tv_name));

        // List mode keeps the same RecyclerView and only swaps its layout manager; the three items
        // stay.
        screen.findViewById(R.id.recipes_categories_view_list_bt).performClick();
        assertEquals(LinearLayoutManager.class, grid.getLayoutManager().getClass());
        assertEquals(3, grid.getAdapter().getItemCount());

        // Pager mode shows a separate ViewPager whose adapter holds the same three recipes.
        screen.findViewById(R.id.recipes_categories_view_pager_bt).performClick();
        ViewPager pager = screen.findViewById(R.id.recipes_categories_view_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
    }
}
