/*
 * Drives the recipe detail screen against the stub server. openRecipe starts the main activity,
 * posts a REPLACE_FRAGMENT route that carries a start position and recipe ids, and waits until
 * that page's title is filled. The lookup helpers pager, pageFragment and page build on one
 * another, and each gives null while content_main does not hold the pager or its view is missing.
 * text turns a null root into an empty string, so polling conditions stay false instead of
 * throwing. The tests cover two requests on one repository, the page's texts and swiping, portion
 * scaling, and opening a related recipe.
 */
package at.billa.frischgekocht.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.RecipePagerFragment;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.provider.RecipeRepository;
import at.billa.frischgekocht.view.adapter.RecipeTabPagerAdapter;

import bolts.Task;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.droidparts.bus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recipe detail: the recipes route opens the pager on a recipe; its page shows the recipe, scales portions, links related recipes. */
@RunWith(RobolectricTestRunner.class)
public class RecipeDetailTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    /** Starts the program and posts the route the recipe lists post; waits for the page at position to show its title. */
    static MainActivity openRecipe(int position, String... ids) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/recipes", true,
                new Route.Payload<>(new Pair<>(position, new ArrayList<>(Arrays.asList(ids))))));
        // Until the pager and the page exist, page gives null and text gives an empty string, so
        // the condition stays false without throwing.
        Await.until("the recipe page", () -> text(page(activity, position), R.id.recipe_title_tv).length() > 0);
        // the page reveals its bottom sheet after a short delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    static ViewPager pager(MainActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // Gives null unless content_main holds the pager fragment with a created view.
        return f instanceof RecipePagerFragment && f.getView() != null ? (ViewPager) f.getView().findViewById(R.id.recipe_vp) : null;
    }

    static Fragment pageFragment(MainActivity activity, int position) {
        ViewPager pager = pager(activity);
        // The page fragment is read from the adapter by position, not from the pager's children.
        return pager == null ? null : ((RecipeTabPagerAdapter) pager.getAdapter()).getFragmentAt(position);
    }

    static View page(MainActivity activity, int position) {
        Fragment f = pageFragment(activity, position);
        return f == null ? null : f.getView();
    }

    static String text(View root, int id) {
        // A null root gives an empty string, so the Await conditions can call this before the page
        // exists.
        return root == null ? "" : String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /**
     * Collects matching texts in depth-first view order, so lists compare in layout order.
     */
    static void texts(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        texts(root, id, out);
        return out;
    }

    @Test
    public void oneRepositoryGivesEachAskedRecipe() throws Exception {
        // The test uses its own repository on the test application, with no screen involved.
        RecipeRepository repository = new RecipeRepository(RuntimeEnvironment.getApplication());
        Task<IRecipe> first = repository.getRecipe("BI-1001");
        // The first request completes before the second starts, so the check covers a second
        // request on a repository that has already served one.
        first.waitForCompletion();
        Task<IRecipe> second = repository.getRecipe("BI-1002");
        second.waitForCompletion();
        assertEquals("BI-1002", second.getResult().getId());
    }

    @Test
    public void showsRecipeAndSwipesToNext() {
        MainActivity activity = openRecipe(0, "BI-1001", "BI-1002");
        View page = page(activity, 0);
        assertEquals("Spaghetti Bolognese", text(page, R.id.recipe_title_tv));
        assertEquals("45 min", text(page, R.id.recipe_details_time));
        // The rating view gives its value only through its content description.
        assertEquals("Bewertung 5 von 5", String.valueOf(page.findViewById(R.id.recipe_details_rating).getContentDescription()));
        assertEquals("3 Bewertungen", text(page, R.id.reviews_num_tv));
        assertEquals(Arrays.asList("Spaghetti", "Faschiertes vom Rind", "Zwiebel", "Tomaten, passiert", "Parmesan"),
                texts(page, R.id.view_ingredient_line_tv_desc));
        assertEquals(Arrays.asList("Zwiebel fein hacken und mit dem Faschierten scharf anbraten.",
                "Passierte Tomaten zugeben und 30 Minuten köcheln lassen.",
                "Spaghetti bissfest kochen, mit dem Sugo und Parmesan servieren."), texts(page, R.id.recipe_step_instruction_tv));
        ImageView image = page.findViewById(R.id.view_item_homescreen_iv_large);
        // The image loads asynchronously; a BitmapDrawable shows that it has arrived.
        Await.until("the recipe image", () -> image.getDrawable() instanceof BitmapDrawable);

        pager(activity).setCurrentItem(1);
        // The second page may be built only after the switch, so its title is polled.
        Await.until("the second recipe", () -> "Gemüse-Lasagne".equals(text(page(activity, 1), R.id.recipe_title_tv)));
    }

    @Test
    public void portionCounterScalesAmounts() {
        MainActivity activity = openRecipe(0, "BI-1001");
        View page = page(activity, 0);
        // The amounts can fill in after the title, so the test waits until all five show.
        Await.until("the ingredient amounts", () -> texts(page, R.id.view_ingredient_line_tv_quantity).size() == 5);
        assertEquals("4 Portionen", text(page, R.id.view_ingredients_counter_tv_text));
        assertEquals("400 g", texts(page, R.id.view_ingredient_line_tv_quantity).get(0));

        page.findViewById(R.id.view_ingredients_counter_iv_up).performClick();
        page.findViewById(R.id.view_ingredients_counter_iv_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6 Portionen", text(page, R.id.view_ingredients_counter_tv_text));
        // Two ups take 4 portions to 6, so every amount scales by 6/4. For example, 400 g becomes
        // 600 g, and 750 g, 1.5 Stk, 750 ml and 75 g come from 500 g, 1 Stk, 500 ml and 50 g.
        assertEquals(Arrays.asList("600 g", "750 g", "1.5 Stk", "750 ml", "75 g"), texts(page, R.id.view_ingredient_line_tv_quantity));

        // Six downs from 6 would reach 0, but the label ends at 1, so the counter stops at one
        // portion; 400 g for 4 portions gives 100 g for 1.
        for (int i = 0; i < 6; i++) {
            page.findViewById(R.id.view_ingredients_counter_iv_down).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 Portionen", text(page, R.id.view_ingredients_counter_tv_text));
        assertEquals("100 g", texts(page, R.id.view_ingredient_line_tv_quantity).get(0));
    }

    @Test
    public void relatedRecipeOpensOnTap() {
        MainActivity activity = openRecipe(0, "BI-1003");
        ViewPager related = page(activity, 0).findViewById(R.id.view_related_recipe_pv);
        // BI-1003 is in category BI-12, as is BI-1001 only (besides itself)
        Await.until("the related recipes", () -> related.getAdapter() != null && related.getAdapter().getCount() == 2);
        Await.until("the related pages", () -> related.getChildCount() > 0);
        View card = related.getChildAt(0);
        // The test takes the card's tag as the pager position where the tapped recipe opens.
        int position = (int) card.getTag();
        String name = text(card, R.id.list_item_related_recipe_tv_name);
        card.performClick();
        // The test passes once that page shows the card's name as its title.
        Await.until("the tapped recipe", () -> name.equals(text(page(activity, position), R.id.recipe_title_tv)));
    }
}
