/*
 * Checks the quick search opened from the toolbar. Typed text produces recipe suggestions in the
 * input's dropdown, and picking one opens the recipe pager with the suggested recipes and hides
 * the search view. Delayed main-looper posts are run explicitly with Recipes.wait, because
 * suggestions are requested only after a typing pause. The activity is torn down after each test.
 */
package at.billa.frischgekocht.recipes;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.RecipePagerFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quick search: the toolbar's search button → suggestions while typing → a pick opens the recipe. */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void stop() {
        Recipes.stop();
    }

    @Test
    public void typedTextSuggestsRecipesAndAPickOpensIt() {
        MainActivity activity = Recipes.start();
        activity.findViewById(R.id.toolbar_menu_search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_recipes_view).getVisibility());

        AutoCompleteTextView input = activity.findViewById(R.id.recipes_chips_view_et);
        // Two edits in a row; the 1000 ms wait then lets the delayed suggestion request for the
        // final text "sch" run before the adapter is polled.
        input.setText("s");
        input.setText("sch");
        Recipes.wait(1000);
        Await.until("suggestions", () -> input.getAdapter() != null && input.getAdapter().getCount() > 0);
        ListAdapter suggestions = input.getAdapter();
        // The adapter holds plain titles, so its items compare directly with strings.
        assertEquals(Arrays.asList("Kaiserschmarrn", "Wiener Schnitzel mit Erdäpfelsalat"),
                Arrays.asList(suggestions.getItem(0), suggestions.getItem(1)));
        assertEquals(2, suggestions.getCount());

        // The short extra wait lets pending guard posts expire before the pick is made.
        Recipes.wait(100);
        input.setListSelection(1);
        // performCompletion takes the entry set by setListSelection, here index 1, the second
        // title.
        input.performCompletion();
        RecipePagerFragment detail = Recipes.shown(activity, RecipePagerFragment.class);
        // The pager gets the keys of both suggested recipes under RECIPES_KEY, in suggestion
        // order, and the search view is gone afterwards.
        assertEquals(Arrays.asList("BI-1003", "BI-1004"), detail.getArguments().getSerializable(RecipePagerFragment.RECIPES_KEY));
        assertEquals(0, detail.getArguments().getInt("POSITION"));
        assertEquals(View.GONE, activity.findViewById(R.id.search_recipes_view).getVisibility());
    }

    @Test
    public void aPickFromTheNarrowedSuggestionsOpensThatRecipe() {
        MainActivity activity = Recipes.start();
        activity.findViewById(R.id.toolbar_menu_search).performClick();
        AutoCompleteTextView input = activity.findViewById(R.id.recipes_chips_view_et);
        input.setText("sch");
        Recipes.wait(1000);
        Await.until("suggestions", () -> input.getAdapter() != null && input.getAdapter().getCount() == 2);
        Recipes.wait(100);

        // typing on narrows the shown list to the names with a word starting "schn"
        input.setText("schn");
        // Of the two earlier titles only one has a word starting with "schn", so one entry
        // remains.
        Await.until("the narrowed suggestions", () -> input.getAdapter().getCount() == 1);
        assertEquals("Wiener Schnitzel mit Erdäpfelsalat", input.getAdapter().getItem(0));
        input.setListSelection(0);
        input.performCompletion();
        RecipePagerFragment detail = Recipes.shown(activity, RecipePagerFragment.class);
        // Even when picked from the narrowed list, the pager receives both keys of the earlier
        // suggestion set.
        assertEquals(Arrays.asList("BI-1003", "BI-1004"), detail.getArguments().getSerializable(RecipePagerFragment.RECIPES_KEY));
    }
}
