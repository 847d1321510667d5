package at.billa.frischgekocht.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import at.billa.frischgekocht.Drawer;
import at.billa.frischgekocht.R;

import android.support.v4.util.Pair;
import android.view.inputmethod.EditorInfo;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.fragment.shoppinglist.ShoppingItemsFragment;
import at.billa.frischgekocht.navigation.Route;

import java.util.ArrayList;
import java.util.List;

import at.billa.frischgekocht.activity.MainActivity;

import org.droidparts.bus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Steps the shopping tests share: reach screens and rows as a user does. */
final class Shop {
    private Shop() {
    }

    private static ActivityController<MainActivity> controller;

    /** Starts the program and leaves no lists from earlier tests. */
    static MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        noLists();
        return controller.get();
    }

    /**
     * Closes the activity. The EventBus is static, so it outlives the test's application too: that receiver is
     * dropped as the end of the process would, before later tests post to it.
     */
    static void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            EventBus.unregisterAnnotatedReceiver(controller.get());
            controller = null;
        }
        EventBus.unregisterAnnotatedReceiver(RuntimeEnvironment.getApplication());
    }

    /** The app's database outlives a test in Robolectric's sandbox: each test starts without lists. */
    static void noLists() {
        for (ShoppingList list : RepositoryFactory.createShoppingRepository().getAllShoppingLists()) {
            list.delete();
        }
    }

    /** Dialogs shown after the first {@code from} (Robolectric keeps earlier tests' dialogs) whose message is the given text. */
    static int dialogsSaying(String message, int from) {
        int n = 0;
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (android.app.Dialog dialog : shown.subList(from, shown.size())) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (text != null && message.contentEquals(text.getText())) {
                n++;
            }
        }
        return n;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void openDrawerItem(Activity activity, String label) {
        Drawer.open(activity, label);
    }


    static Fragment content(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    static AlertDialog tutorialDialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types a name in the lists screen's input row and taps its add button. */
    static void createList(Fragment lists, String name) {
        EditText input = lists.getView().findViewById(R.id.new_shopping_list_et);
        input.requestFocus();
        input.setText(name);
        lists.getView().findViewById(R.id.add_new_item).performClick();
        idle();
    }

    static View row(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Measures and lays out the whole window, as a frame would (pagers and lists create their pages and rows then). */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }

    /** Posts the recipe-detail route the recipe lists post, for the given recipe, and waits for its ingredients' button. */
    static View openRecipe(FragmentActivity activity, String recipeId) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(recipeId);
        EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/recipes", true,
                new Route.Payload<>(new Pair<>(0, ids))));
        View[] button = new View[1];
        Await.until("the ingredients' shopping-list button", () -> {
            layout(activity);
            button[0] = activity.findViewById(R.id.recipe_details_ingredient_add_to_shoppingcard);
            return button[0] != null;
        });
        return button[0];
    }

    /** Creates a list on the lists screen with the keyboard's Done, which also opens it; dismisses the items tutorial. */
    static ShoppingItemsFragment createAndOpenList(FragmentActivity activity, String name) {
        openDrawerItem(activity, "Einkaufsliste");
        Fragment lists = content(activity);
        EditText input = lists.getView().findViewById(R.id.new_shopping_list_et);
        input.setText(name);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        ShoppingItemsFragment items = (ShoppingItemsFragment) content(activity);
        layout(activity);
        return items;
    }

    /** Types into the items screen's input row and presses Done, as the keyboard does. */
    static void typeItem(ShoppingItemsFragment items, String text) {
        EditText input = items.getView().findViewById(R.id.new_shoppint_list_et);
        input.requestFocus();
        input.setText(text);
        layout(items.getActivity());
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    static RecyclerView itemRows(ShoppingItemsFragment items) {
        return items.getView().findViewById(R.id.shopping_list);
    }

    /** The name shown on each row of a list (header rows included), top to bottom. */
    static List<String> names(RecyclerView rows, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            names.add(rowText(rows, i, nameId));
        }
        return names;
    }

    static String rowText(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position).findViewById(id)).getText().toString();
    }
}
