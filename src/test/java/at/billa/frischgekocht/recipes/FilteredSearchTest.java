/*
 * Drives the recipe search UI of MainActivity under Robolectric against the shared test server and
 * checks what the result screen shows. Each test starts the activity through Recipes.start. The
 * @After hook tears the activity down so its receivers do not answer the next test's events, and
 * the server is started once for the class. The first test goes from the browse screen through the
 * search filter panel (topic, sort, preparation time) to the result grid. The second submits typed
 * text that matches nothing and checks the empty state.
 */
package at.billa.frischgekocht.recipes;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.RecipeCategoriesFragment;
import at.billa.frischgekocht.fragment.RecipeListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Filtered search: the filter's topic (ordered by the properties), sort and preparation time → the results screen. */
@RunWith(RobolectricTestRunner.class)
public class FilteredSearchTest {
    /**
     * Runs once before any test of the class, so both tests share one server.
     */
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void stop() {
        Recipes.stop();
    }

    @Test
    public void filterByTopicTimeAndNameShowsTheMatches() {
        MainActivity activity = Recipes.start();
        // Opening the browse screen first and waiting for its six category tiles makes sure the
        // server's data has arrived before search is opened.
        RecipeCategoriesFragment browse = Recipes.openFromDrawer(activity, "Rezepte", RecipeCategoriesFragment.class);
        RecyclerView tiles = browse.getView().findViewById(R.id.recipes_categories_recycler_view);
        Await.until("the server's categories", () -> tiles.getAdapter().getItemCount() == 6);

        activity.findViewById(R.id.toolbar_menu_search).performClick();
        activity.findViewById(R.id.search_recipes_view).findViewById(R.id.search_recipes_filter_open_close_button).performClick();
        View filter = activity.findViewById(R.id.search_recipes_filter);
        // The filter panel can appear only after queued work runs, so the test polls for it
        // instead of asserting at once.
        Await.until("the filter", () -> filter.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, filter.getVisibility());

        Spinner topics = filter.findViewById(R.id.topics_filter_spinner);
        // The first entry is the unfiltered choice, so setSelection(1) picks the first real topic.
        assertEquals(Arrays.asList("Alle", "Saisonküche", "Frisch gekocht", "Genuss-Rezepte"), items(topics));
        // All three values are positions: topic 1, sort option 2, and seek bar step 2, which the
        // label beside it renders as the under-30-minutes step.
        topics.setSelection(1);
        ((Spinner) filter.findViewById(R.id.sort_filter_spinner)).setSelection(2);
        ((SeekBar) filter.findViewById(R.id.preparation_time_sb)).setProgress(2);
        assertEquals("<30 min", Recipes.text(filter, R.id.preparation_time_tv));
        filter.findViewById(R.id.use_filter).performClick();

        View results = Recipes.shown(activity, RecipeListFragment.class).getView();
        RecyclerView grid = results.findViewById(R.id.recipes_categories_recycler_view);
        // Waits until exactly two recipes are bound; the title then repeats that count in
        // parentheses.
        Await.until("the results", () -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Suchergebnis (2)", Recipes.text(results, R.id.recipes_categories_title_tv));
        assertEquals(Arrays.asList("Kürbiscremesuppe", "Penne mit Zucchini und Feta"),
                Recipes.itemTexts(grid, R.id.list_item_recipe_tv_name));
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyState() {
        MainActivity activity = Recipes.start();
        activity.findViewById(R.id.toolbar_menu_search).performClick();
        TextView input = activity.findViewById(R.id.recipes_chips_view_et);
        input.setText("Zitronentarte");
        // IME_ACTION_DONE submits the typed text as the keyboard's done key would, with no filter
        // involved.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);

        View results = Recipes.shown(activity, RecipeListFragment.class).getView();
        Await.until("the empty state", () -> results.findViewById(R.id.no_search_results).getVisibility() == View.VISIBLE);
        // With no match the title carries no count, unlike the filtered case.
        assertEquals("Suchergebnis", Recipes.text(results, R.id.recipes_categories_title_tv));
        assertEquals(0, ((RecyclerView) results.findViewById(R.id.recipes_categories_recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Turns each spinner adapter item into its String.valueOf form, in adapter order, so the
     * labels can be compared with an expected list.
     */
    private static List<String> items(Spinner spinner) {
        SpinnerAdapter adapter = spinner.getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }
}
