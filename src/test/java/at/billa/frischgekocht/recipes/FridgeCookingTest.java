/*
 * Checks the fridge-cooking screen reached from the drawer. It covers the grocery suggestions of
 * its autocomplete input, adding an ingredient with the keyboard's search action, the count of
 * matching recipes, and the result list opened from that count. Activity start and teardown go
 * through Recipes, and the test server is started once for the class.
 */
package at.billa.frischgekocht.recipes;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.FridgeCookingFragment;
import at.billa.frischgekocht.fragment.RecipeListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fridge cooking: grocery suggestions from the asset, ingredients entered → count → the matching recipes. */
@RunWith(RobolectricTestRunner.class)
public class FridgeCookingTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void stop() {
        Recipes.stop();
    }

    @Test
    public void ingredientsFindTheirRecipes() {
        MainActivity activity = Recipes.start();
        View fridge = Recipes.openFromDrawer(activity, "Kühlschrank-Kochen", FridgeCookingFragment.class).getView();

        AutoCompleteTextView input = fridge.findViewById(R.id.include_fridge_cooking_actv_input);
        // Read before anything is typed, so this is the full suggestion list as loaded, in adapter
        // order.
        ListAdapter groceries = input.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groceries.getCount(); i++) {
            names.add(String.valueOf(groceries.getItem(i)));
        }
        assertEquals(Arrays.asList("Tomaten", "Zucchini", "Mozzarella", "Spaghetti", "Zwiebel"), names);

        input.setText("Zucchini");
        // IME_ACTION_SEARCH adds the typed text as an ingredient. The content area and ingredient
        // list are checked at once, while the count depends on a server reply and needs polling.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, fridge.findViewById(R.id.include_fridge_cooking_ll_content).getVisibility());
        assertEquals(Arrays.asList("Zucchini"), Recipes.itemTexts(fridge.findViewById(R.id.include_fridge_cooking_rv_ingredients), R.id.list_item_fridge_cooking_tv_item));
        Await.until("the count", () -> fridge.findViewById(R.id.include_fridge_cooking_tv_result_count).getVisibility() == View.VISIBLE);
        // The count text is built from the number of matching recipes, here two for a single
        // ingredient.
        assertEquals("2 Rezepte gefunden", Recipes.text(fridge, R.id.include_fridge_cooking_tv_result_count));

        // The show button opens the shared result list screen; its title has no count here, unlike
        // the filtered search.
        fridge.findViewById(R.id.include_fridge_cooking_bt_show).performClick();
        View results = Recipes.shown(activity, RecipeListFragment.class).getView();
        RecyclerView grid = results.findViewById(R.id.recipes_categories_recycler_view);
        Await.until("the results", () -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Suchergebnis", Recipes.text(results, R.id.recipes_categories_title_tv));
        // The grid lists the same two recipes the count announced, in the server's order.
        assertEquals(Arrays.asList("Gemüse-Lasagne", "Penne mit Zucchini und Feta"), Recipes.itemTexts(grid, R.id.list_item_recipe_tv_name));
    }
}
