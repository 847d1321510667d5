/*
 * Test helpers that drive the app's favourites-related screens under Robolectric the way a user
 * would. They reset process-wide static state, log in through the real login screen and open the
 * full search result list. They also click hearts, tag rows, drawer menu items and
 * pull-to-refresh. Row helpers go through holder, which lays out the whole window at a fixed size
 * so that list rows have bound view holders. After a click, many helpers idle the main looper so
 * posted work runs before the caller checks the result, and slower work is waited for with
 * Await.until.
 */
package at.billa.frischgekocht.favourites;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.activity.LoginActivity;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.RecipeListFragment;
import at.billa.frischgekocht.fragment.RecipeFavouriteDialogFragment;
import at.billa.frischgekocht.importer.FavouritesSynchronizer;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.service.webservices.auth.ClientTokenProvider;
import at.billa.frischgekocht.service.webservices.auth.CustomerTokenManager;
import at.billa.frischgekocht.service.webservices.general.HttpClients;
import at.billa.frischgekocht.utils.RecipeCache;
import at.billa.frischgekocht.view.MenuItemView;
import at.billa.frischgekocht.view.adapter.RecipeListAdapter;
import at.billa.frischgekocht.view.holder.RecipeViewHolder;
import at.billa.frischgekocht.view.holder.TagRecipeViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.bus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Finds and drives the views of the favourites screens the way a user would. */
final class Screens {
    private Screens() {
    }

    /**
     * Robolectric keeps the app's static fields between tests; the token holders would still carry
     * the previous test's application. A real start begins without them.
     */
    static void freshProcess() {
        // The token holders and the two synchronizer flags are static fields, so their target is
        // null. The HttpClients clients are instance fields, so they are cleared on the object
        // getInstance returns.
        try {
            set(CustomerTokenManager.class, null, "instance", null);
            set(ClientTokenProvider.class, null, "instance", null);
            set(HttpClients.class, HttpClients.getInstance(), "client", null);
            set(HttpClients.class, HttpClients.getInstance(), "authClient", null);
            set(FavouritesSynchronizer.class, null, "syncInProgress", false);
            set(FavouritesSynchronizer.class, null, "tagSyncRunning", false);
            // The shared recipe cache is emptied too, so nothing cached by an earlier test carries
            // over.
            RecipeCache.getInstance().clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field fails the test at once instead of leaving stale state
            // behind.
            throw new AssertionError(e);
        }
    }

    /**
     * Writes a field by name whatever its access modifier: target is null for a static field and
     * the owning object otherwise. getDeclaredField only finds fields declared by type itself, not
     * inherited ones, and throws NoSuchFieldException for anything else.
     */
    private static void set(Class<?> type, Object target, String field, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Starts LoginActivity from the given intent, fills in both fields and presses login. It then
     * waits until the screen either finishes or shows its error text. Callers tell the two
     * outcomes apart by checking isFinishing on the returned activity.
     */
    static LoginActivity logIn(Intent loginIntent, String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_et_email)).setText(email);
        ((EditText) login.findViewById(R.id.activity_login_et_password)).setText(password);
        login.findViewById(R.id.activity_login_bt_login).performClick();
        Await.until("login answered", () -> login.isFinishing()
                || login.findViewById(R.id.activity_login_tv_error).getVisibility() == View.VISIBLE);
        return login;
    }

    /** Drawer header -> login screen -> back on the main screen, until the header greets the customer. */
    static void logInFromDrawer(ActivityController<MainActivity> controller, String email, String password, String name) {
        // Under Robolectric the header click only records the intent it starts. That intent is
        // read back and replayed through logIn instead of being launched.
        MainActivity main = controller.get();
        main.findViewById(R.id.login_header_view).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails with the intent's text when the header started something other than the login
        // screen.
        assertTrue(String.valueOf(intent), intent.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertTrue("login failed", logIn(intent, email, password).isFinishing());
        // Pausing and resuming the main screen stands in for coming back from the login screen, so
        // its resume handling gets the chance to update the header.
        controller.pause().resume();
        TextView line = main.findViewById(R.id.view_login_header_tv_line_two);
        Await.until("customer in header", () -> name.equals(line.getText().toString()));
    }

    /**
     * Idles the main looper first so pending fragment transactions are applied before the content
     * container's fragment is read.
     */
    static Fragment content(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /** The search the toolbar's search bar starts, with an empty term: all recipes. */
    static RecipeListFragment showSearchResults(MainActivity main) {
        // The search is started through the event bus with the event name the toolbar posts, not
        // by typing. The wait needs the fragment, its view and at least two rows. Each check calls
        // content, which idles the looper again.
        EventBus.postEvent("EXECUTE_SEARCH");
        Await.until("search results", () -> content(main) instanceof RecipeListFragment
                && content(main).getView() != null
                && ((RecyclerView) content(main).getView().findViewById(R.id.recipes_categories_recycler_view))
                        .getAdapter().getItemCount() >= 2);
        return (RecipeListFragment) content(main);
    }

    /**
     * RecyclerView binds holders during layout, so the whole root view is measured and laid out at
     * exactly 1080 by 1920 pixels. Rows that fall outside that area after layout get no holder.
     */
    static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Asserts instead of returning null when the position has no holder, for example because the
     * row lies outside the laid-out area or the adapter is shorter.
     */
    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no holder at " + position, holder);
        return holder;
    }

    static String recipeIdAt(RecyclerView list, int position) {
        // Reads the recipe that the bound holder stored as its card's tag, which must be an
        // IRecipe for the cast to pass.
        return ((IRecipe) ((RecipeViewHolder) holder(list, position)).rootCard.getTag()).getId();
    }

    static void clickHeart(RecyclerView list, int position) {
        ((RecipeViewHolder) holder(list, position)).favoriteButton.performClick();
        // Runs the click's posted UI work before the caller inspects the list or the favourite
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> idsIn(RecyclerView list) {
        return ((RecipeListAdapter) list.getAdapter()).getRecipeIds();
    }

    /** In the open favourite dialog: optionally adds a new tag, ticks the tag named tick (or the new one), saves. */
    static void saveFavourite(MainActivity main, String newTag, String tick) {
        // The favourite dialog is looked up by the fragment tag "tag", and the assertion below
        // checks its type.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag");
        assertTrue(String.valueOf(dialog), dialog instanceof RecipeFavouriteDialogFragment);
        RecyclerView tags = dialog.getView().findViewById(R.id.fragment_add_favourite_and_tag_rv_tags);
        // The last row of the tag list is the add-tag row. Clicking it opens a text dialog, and
        // the new row shows up only after that dialog's positive button is processed, hence the
        // wait. The new tag then replaces tick as the row to tick.
        if (newTag != null) {
            int rows = tags.getAdapter().getItemCount();
            holder(tags, rows - 1).itemView.findViewById(R.id.listitem_add_favourite_and_tag_ll_root).performClick();
            enterInLatestDialog(newTag);
            String name = newTag;
            Await.until("new tag row", () -> tagRow(tags, name) >= 0);
            tick = newTag;
        }
        // Fails when no row's text equals tick exactly; tagRow compares the whole text.
        int row = tagRow(tags, tick);
        assertTrue("no tag row " + tick, row >= 0);
        holder(tags, row).itemView.findViewById(R.id.listitem_add_favourite_and_tag_ll_root).performClick();
        // Saving removes the dialog fragment later, so the method returns only once no fragment
        // carries the tag "tag".
        dialog.getView().findViewById(R.id.fragment_add_favourite_and_tag_bt_save).performClick();
        Await.until("favourite dialog closed", () -> main.getSupportFragmentManager().findFragmentByTag("tag") == null);
    }

    /**
     * Scans every row except the last, the add-tag row, for an exact name match and returns -1
     * when none matches. Each row goes through holder, so a row without a holder fails the test
     * here instead of being skipped.
     */
    private static int tagRow(RecyclerView tags, String name) {
        for (int i = 0; i < tags.getAdapter().getItemCount() - 1; i++) {
            TextView text = holder(tags, i).itemView.findViewById(R.id.listitem_add_favourite_and_tag_tv_tagname);
            if (text.getText().toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Position of the cookbook tile of the tag with this name, -1 when there is none. */
    static int tilePosition(RecyclerView tags, String name) {
        // Starts at position 2, so the first two tiles are never matched, and stops before the
        // last one. The name is upper-cased before comparing, so "Pasta" matches a tile showing
        // "PASTA".
        for (int i = 2; i < tags.getAdapter().getItemCount() - 1; i++) {
            if (tileText(tags, i).equals(name.toUpperCase())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Idling first lets a just-posted dialog be shown before ShadowDialog reports it. The text
     * goes into the first EditText found in that dialog's window, then its positive button is
     * pressed. The cast expects the support AlertDialog.
     */
    static void enterInLatestDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = find(dialog.getWindow().getDecorView(), EditText.class);
        edit.setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Entries are matched by their private action field, read by reflection, not by their label.
     * The first MenuItemView whose action equals the given string is clicked. If none matches
     * after all have been checked, the test fails.
     */
    static void clickMenu(Activity activity, String action) {
        for (MenuItemView item : findAll(activity.getWindow().getDecorView(), MenuItemView.class)) {
            try {
                Field f = MenuItemView.class.getDeclaredField("action");
                f.setAccessible(true);
                if (action.equals(f.get(item))) {
                    item.findViewById(R.id.menu_item_rl_root).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no menu item " + action);
    }

    /** What the user's pull on the list starts: the SwipeRefreshLayout's refresh listener. */
    static void pullToRefresh(View fragmentView) {
        // A disabled layout fails the test first, since a user could not pull it.
        SwipeRefreshLayout swipe = fragmentView.findViewById(R.id.activity_main_swipe_refresh_layout);
        assertTrue("pull to refresh is off", swipe.isEnabled());
        try {
            // The layout keeps its refresh listener in the private mListener field. The indicator
            // is switched on by hand and that listener is called directly.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static TagRecipeViewHolder tileHolder(RecyclerView tags, int position) {
        return (TagRecipeViewHolder) holder(tags, position);
    }

    static View tile(RecyclerView tags, int position) {
        return tileHolder(tags, position).rootCard;
    }

    static String tileText(RecyclerView tags, int position) {
        // A position past the end yields an empty string instead of failing, so callers can probe
        // positions that do not exist.
        if (tags.getAdapter().getItemCount() <= position) {
            return "";
        }
        return tileHolder(tags, position).nameText.getText().toString();
    }

    static String countText(RecyclerView tags, int position) {
        return tileHolder(tags, position).recipeCountText.getText().toString();
    }

    /**
     * Returns the first match of findAll's depth-first order, the root itself first, and fails
     * when there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        List<T> all = findAll(root, type);
        assertTrue("no " + type.getSimpleName(), !all.isEmpty());
        return all.get(0);
    }

    /**
     * Collects every view of the type in depth-first pre-order, starting with root and recursing
     * into each ViewGroup child. An empty list means no match.
     */
    static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> result = new ArrayList<>();
        if (type.isInstance(root)) {
            result.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                result.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return result;
    }
}
