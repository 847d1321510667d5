/*
 * Checks the recipe categories twice: in the repository once the app has seeded them from its
 * assets, and as tiles in the grid reached through the drawer's "Rezepte" entry. The Recipes
 * helper starts the main activity for each test and stops it afterwards. The first test compares
 * contents only; the second checks the tile order.
 */
package at.billa.frischgekocht.recipes;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.RecipeCategoriesFragment;

import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.models.RecipeCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.HashSet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browse categories: drawer "Rezepte" → category tiles, filled from the CMS folder and the recipes API. */
@RunWith(RobolectricTestRunner.class)
public class BrowseCategoriesTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void stop() {
        // Recipes.stop() runs after every test, including failed ones, so the next test starts a
        // new activity.
        Recipes.stop();
    }

    @Test
    public void drawerShowsTheServersCategoryTiles() {
        MainActivity activity = Recipes.start();
        RecipeRepository db = RecipeRepository.create();
        // The seeded rows are written in the background, so the repository is read only after
        // categories and topics both exist.
        Await.until("categories and topics seeded from the assets", () -> db.hasCategories() && db.hasTopics());
        // The names are sorted first, so the check does not depend on the repository's order.
        assertEquals(Arrays.asList("Fleisch", "Pasta", "Vegetarisch"), names(db.getVisibleCategories()));

        RecipeCategoriesFragment browse = Recipes.openFromDrawer(activity, "Rezepte", RecipeCategoriesFragment.class);

        RecyclerView grid = browse.getView().findViewById(R.id.recipes_categories_recycler_view);
        // Six tiles: the five categories from the server plus the "ALLE" tile.
        Await.until("the server's categories", () -> grid.getAdapter().getItemCount() == 6);
        // Compared as sets, so only the labels count here.
        assertEquals(new HashSet<>(Arrays.asList("PASTA", "VEGETARISCH", "FLEISCH", "DESSERTS", "SCHNELLE KÜCHE", "ALLE")),
                new HashSet<>(Recipes.itemTexts(grid, R.id.list_item_category_recipe_tv_name)));
        // The topic map's keys have to match exactly, with no extra topics.
        Await.until("the server's topics", () -> db.getTopicMap().keySet().equals(new HashSet<>(Arrays.asList("BI-1", "BI-7", "BI-8"))));
    }

    @Test
    public void allCategoryTileComesLast() {
        MainActivity activity = Recipes.start();
        RecipeCategoriesFragment browse = Recipes.openFromDrawer(activity, "Rezepte", RecipeCategoriesFragment.class);
        RecyclerView grid = browse.getView().findViewById(R.id.recipes_categories_recycler_view);
        Await.until("the server's categories", () -> grid.getAdapter().getItemCount() == 6);
        // The five category labels come in alphabetical order, and "ALLE" always follows them.
        assertEquals(Arrays.asList("DESSERTS", "FLEISCH", "PASTA", "SCHNELLE KÜCHE", "VEGETARISCH", "ALLE"),
                Recipes.itemTexts(grid, R.id.list_item_category_recipe_tv_name));
    }

    /**
     * Copies the category names and sorts them alphabetically, for example [Fleisch, Pasta,
     * Vegetarisch].
     */
    private static List<String> names(List<RecipeCategory> categories) {
        List<String> names = new ArrayList<>();
        for (RecipeCategory category : categories) {
            names.add(category.name);
        }
        Collections.sort(names);
        return names;
    }
}
