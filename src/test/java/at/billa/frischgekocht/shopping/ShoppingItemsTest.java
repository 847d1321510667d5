/*
 * Exercises one list's items screen through the shared Shop steps. Typed lines become items, and a
 * partial name searches the bundled groceries; picking a result fills the input so an amount can
 * be appended. Ticking moves an item below a header and changes the remaining count, the edit
 * field rewrites an amount, and the trash removes a ticked item. Positions shift after ticks and
 * deletions, so each row is looked up again once the main looper has run.
 */
package at.billa.frischgekocht.shopping;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.fragment.shoppinglist.ShoppingItemsFragment;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 38: items of a list — add by hand and from the grocery search, tick, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingItemsTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void close() {
        Shop.close();
    }

    @Test
    public void addSearchTickEditDeleteItems() {
        MainActivity activity = Shop.start();
        ShoppingItemsFragment items = Shop.createAndOpenList(activity, "Wochenmarkt");
        RecyclerView rows = Shop.itemRows(items);

        // The " : " separator splits name from amount, and the amount shows in its own text view.
        Shop.typeItem(items, "Milch : 2 l");
        assertEquals(Arrays.asList("Milch"), Shop.names(rows, R.id.shop_item_name_tv));
        assertEquals("2 l", Shop.rowText(rows, 0, R.id.shop_item_amount_tv));

        // search the bundled groceries (grocery.js), pick one, give an amount
        EditText input = items.getView().findViewById(R.id.new_shoppint_list_et);
        input.requestFocus();
        // Setting the text is enough to fill the suggestion list once the window is laid out; no
        // Done is pressed here.
        input.setText("Tom");
        Shop.layout(activity);
        RecyclerView found = activity.findViewById(R.id.shop_item_list);
        assertEquals(Arrays.asList("Tomaten"), Shop.names(found, R.id.shop_item_name_tv));
        Shop.row(found, 0).findViewById(R.id.shop_item_name_tv).performClick();
        // Picking a suggestion writes the name and the separator into the input, so only the
        // amount is left to type.
        assertEquals("Tomaten : ", input.getText().toString());
        input.append("3");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Shop.idle();
        // The new item is listed after the earlier one.
        assertEquals(Arrays.asList("Milch", "Tomaten"), Shop.names(rows, R.id.shop_item_name_tv));

        // tick: the row moves below the header, the count shows what is left
        Shop.row(rows, 0).findViewById(R.id.item_selector_cb).performClick();
        Shop.idle();
        // With Milch ticked, Tomaten is first, position 1 is the header row, and Milch follows at
        // 2; the count of 1 is the one unticked item.
        assertEquals("Tomaten", Shop.rowText(rows, 0, R.id.shop_item_name_tv));
        assertEquals("Milch", Shop.rowText(rows, 2, R.id.shop_item_name_tv));
        assertEquals("1", ((TextView) items.getView().findViewById(R.id.list_list_size_tv)).getText().toString());

        // edit the amount
        Shop.row(rows, 0).findViewById(R.id.shopping_list_edit_iv).performClick();
        // The edit icon swaps the row's text for an edit field holding name and amount in the same
        // " : " form used for input.
        EditText edit = Shop.row(rows, 0).findViewById(R.id.shopping_item_title_ET);
        assertEquals("Tomaten : 3", edit.getText().toString());
        edit.setText("Tomaten : 5");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Shop.idle();
        // Only the amount changed, from 3 to 5; the name stays Tomaten.
        assertEquals("5", Shop.rowText(rows, 0, R.id.shop_item_amount_tv));

        // delete the ticked one
        Shop.row(rows, 2).findViewById(R.id.shopping_list_trash).performClick();
        Shop.idle();
        assertEquals(Arrays.asList("Tomaten"), Shop.names(rows, R.id.shop_item_name_tv));
    }
}
