/*
 * Covers the lists screen reached from the drawer. After the tutorial offer is declined, two lists
 * are typed in; the first is renamed through its edit field, the second is deleted through its
 * trash view, and the remaining one is opened. The deletion is checked both in the adapter and in
 * the repository's count, so it must reach storage. Opening must replace the content with a
 * ShoppingItemsFragment that shows the new name.
 */
package at.billa.frischgekocht.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.fragment.shoppinglist.ShoppingItemsFragment;
import at.billa.frischgekocht.fragment.shoppinglist.ShoppingListFragment;
import at.billa.frischgekocht.view.MenuItemView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 37: shopping lists from the drawer — create, rename, delete, open. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListsTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void close() {
        Shop.close();
    }

    @Test
    public void createRenameDeleteAndOpenLists() {
        MainActivity activity = Shop.start();
        Shop.openDrawerItem(activity, "Einkaufsliste");
        // The first visit offers the tutorial; the negative button declines it, so the lists
        // screen can be used.
        Shop.tutorialDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShoppingListFragment lists = (ShoppingListFragment) Shop.content(activity);

        // The add button, unlike Done, keeps the lists screen in front, so both names can be typed
        // in turn.
        Shop.createList(lists, "Wocheneinkauf");
        Shop.createList(lists, "Party");
        RecyclerView rows = lists.getView().findViewById(R.id.shopping_list);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Lists keep the order they were created in, so the first typed is at position 0.
        assertEquals("Wocheneinkauf", Shop.rowText(rows, 0, R.id.shopping_list_title_tv));

        // rename: the row's edit icon, then Done in its name field
        Shop.row(rows, 0).findViewById(R.id.shopping_list_edit_iv).performClick();
        // The field is read from the row after the click, because the edit icon swaps the title
        // view for this field.
        EditText name = Shop.row(rows, 0).findViewById(R.id.shopping_list_title_ET);
        name.setText("Wochenmarkt");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Shop.idle();
        assertEquals("Wochenmarkt", Shop.rowText(rows, 0, R.id.shopping_list_title_tv));

        // delete: the trash that the swipe reveals
        Shop.row(rows, 1).findViewById(R.id.shopping_list_trash).performClick();
        Shop.idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        // countShoppingLists shows the deletion reached the database and not only the adapter.
        assertEquals(1, RepositoryFactory.createShoppingRepository().countShoppingLists());

        // open
        Shop.row(rows, 0).findViewById(R.id.top_content).performClick();
        Shop.idle();
        Fragment items = Shop.content(activity);
        // The fragment itself is the failure message, so a failure names what is shown instead.
        assertTrue(String.valueOf(items), items instanceof ShoppingItemsFragment);
        assertEquals("Wochenmarkt", ((TextView) items.getView().findViewById(R.id.list_name_tv)).getText().toString());
    }
}
