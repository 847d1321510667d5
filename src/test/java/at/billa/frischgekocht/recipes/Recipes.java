/*
 * Shared helpers for the recipe tests. They start and tear down MainActivity, reach screens
 * through the drawer, wait for a fragment in the main content container, run delayed main-looper
 * posts, and read texts out of lists and views. start stores its controller in a static field that
 * stop later consumes, so only one activity is tracked at a time, and a second start without stop
 * replaces the first controller.
 */
package at.billa.frischgekocht.recipes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.Drawer;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.RecipeCategoriesFragment;
import at.billa.frischgekocht.fragment.RecipeListFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the recipe tests: start, drawer, what a list or a screen shows. */
final class Recipes {
    private Recipes() {
    }

    /**
     * Set by start and cleared by stop; null when no activity is tracked.
     */
    private static ActivityController<MainActivity> controller;

    static MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the posts queued during setup, so the first screen is in place before the caller
        // looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Ends the activity, so its bus receivers do not answer the next test's events. */
    static void stop() {
        if (controller != null) {
            // Walks the activity through pause, stop and destroy in lifecycle order, then clears
            // the field so a second stop does nothing.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    static <T extends Fragment> T openFromDrawer(MainActivity activity, String label, Class<T> type) {
        Drawer.open(activity, label);
        return shown(activity, type);
    }

    static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        // The fragment must be of the wanted type and already have a view; a fragment found before
        // onCreateView would pass the type check with a null view.
        Await.until(type.getSimpleName(), () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
            return type.isInstance(f) && f.getView() != null;
        });
        // Looks the fragment up again after the wait rather than keeping the one seen while
        // polling.
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.content_main));
    }

    /** Browse from the drawer, then the named category tile; returns its recipe list once it holds count recipes. */
    static View openCategory(MainActivity activity, String tile, int count) {
        RecipeCategoriesFragment browse = openFromDrawer(activity, "Rezepte", RecipeCategoriesFragment.class);
        RecyclerView tiles = browse.getView().findViewById(R.id.recipes_categories_recycler_view);
        Await.until("the server's categories", () -> tiles.getAdapter().getItemCount() == 6);
        // Picks the tile by its shown label, not its position, so the server's tile order does not
        // matter.
        itemWithText(tiles, R.id.list_item_category_recipe_tv_name, tile).performClick();

        View screen = shown(activity, RecipeListFragment.class).getView();
        RecyclerView grid = screen.findViewById(R.id.recipes_categories_recycler_view);
        Await.until("the category's recipes", () -> grid.getAdapter().getItemCount() == count);
        return screen;
    }

    /** Lets delayed posts (debounce, click guards) run. */
    static void wait(int millis) {
        // Advances the main looper's clock by millis and runs every post due by then; wait(1000)
        // runs anything delayed by up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays the list out and returns the text of the given view id in each item, in adapter order. */
    static List<String> itemTexts(RecyclerView list, int textId) {
        // A fixed 1080 by 20000 pixel layout gives the list room to bind its items, so each
        // adapter position has a view holder; an item laid out beyond that height would have none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Reads the text of the given child view in each bound item.
            texts.add(String.valueOf(((TextView) holder.itemView.findViewById(textId)).getText()));
        }
        return texts;
    }

    static View itemWithText(RecyclerView list, int textId, String text) {
        List<String> texts = itemTexts(list, textId);
        // If no item shows the text, indexOf gives -1 and no holder exists for that position.
        return list.findViewHolderForAdapterPosition(texts.indexOf(text)).itemView;
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

}
