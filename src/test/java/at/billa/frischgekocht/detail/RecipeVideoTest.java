/*
 * Opens the second of two recipes, expands its bottom sheet and waits until the embedded player's
 * view tree shows the recipe's video id. It then taps the first Button found inside the player and
 * follows the full-screen flag through the droidparts EventBus. A receiver registered under
 * YOUTUBE_FULL_SCREEN records each Boolean posted, in order. The list must read true after the tap
 * and true, false after back, and the pager fragment must still be the content.
 */
package at.billa.frischgekocht.detail;

import static at.billa.frischgekocht.detail.RecipeDetailTest.openRecipe;
import static at.billa.frischgekocht.detail.RecipeDetailTest.page;
import static at.billa.frischgekocht.detail.RecipeDetailTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.RecipePagerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.droidparts.bus.EventBus;
import org.droidparts.bus.EventReceiver;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recipe video: opening the sheet of a recipe with a video starts the player with its video id; full screen and back go over the bus. */
@RunWith(RobolectricTestRunner.class)
public class RecipeVideoTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * type, visiting children in index order; returns null when nothing matches.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sheetOpensPlayerWhichGoesFullScreenAndBack() {
        List<Object> fullScreen = new ArrayList<>();
        // Registered before the recipe opens so no full-screen event is missed; the list keeps
        // arrival order for the equality checks below.
        EventBus.registerReceiver((EventReceiver<Boolean>) (name, value) -> fullScreen.add(value), "YOUTUBE_FULL_SCREEN");
        MainActivity activity = openRecipe(1, "BI-1001", "BI-1003");
        View page = page(activity, 1);
        View youtube = page.findViewById(R.id.recipe_youtube_content);
        assertEquals(View.VISIBLE, page.findViewById(R.id.recipe_watch_video).getVisibility());

        // Expanding the sheet is what loads the player, and the video id appears asynchronously,
        // hence the wait with a description for the failure message.
        BottomSheetBehavior.from(page.findViewById(R.id.recipe_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        Await.until("the player with the recipe's video", () -> texts(youtube, View.NO_ID).contains("dQw4w9WgXcQ"));

        find(youtube, Button.class).performClick();
        Await.until("full screen", () -> fullScreen.equals(Arrays.asList(true)));
        // Back must leave full screen, which posts false, rather than pop the recipe pager; the
        // content check afterwards proves the pager stayed.
        activity.onBackPressed();
        Await.until("full screen left", () -> fullScreen.equals(Arrays.asList(true, false)));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof RecipePagerFragment);
    }
}
