package at.billa.frischgekocht.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 40 and the whole path: a list made from a recipe gets an item by hand, one ticked, one deleted,
 * and the list's send icon mails what is left.
 */
@RunWith(RobolectricTestRunner.class)
public class MailListTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void close() {
        Shop.close();
    }

    @Test
    public void mailedListHoldsWhatIsLeft() {
        MainActivity activity = Shop.start();
        Shop.openRecipe(activity, "BI-1006").performClick();
        Shop.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Shop.openDrawerItem(activity, "Einkaufsliste");
        RecyclerView lists = Shop.content(activity).getView().findViewById(R.id.shopping_list);
        Shop.row(lists, 0).findViewById(R.id.top_content).performClick();
        ShoppingItemsFragment items = (ShoppingItemsFragment) Shop.content(activity);
        Shop.layout(activity);
        RecyclerView rows = Shop.itemRows(items);
        assertEquals(Arrays.asList("Penne", "Zucchini", "Feta", "Knoblauch"), Shop.names(rows, R.id.shop_item_name_tv));

        Shop.typeItem(items, "Olivenöl : 1 Flasche");
        Shop.row(rows, 0).findViewById(R.id.item_selector_cb).performClick(); // Penne ticked
        Shop.idle();
        Shop.row(rows, 1).findViewById(R.id.shopping_list_trash).performClick(); // Feta deleted
        Shop.idle();

        Shop.openDrawerItem(activity, "Einkaufsliste");
        lists = Shop.content(activity).getView().findViewById(R.id.shopping_list);
        Shop.row(lists, 0).findViewById(R.id.shopping_list_send_to_user_iv).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Einkaufsliste Penne mit Zucchini und Feta", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Einkaufsliste: Penne mit Zucchini und Feta\n\nEinträge:\n\n"
                        + "* 250.0 g Penne\n* 1.0 Stk Zucchini\n* 1.0 Zehe Knoblauch\n* 1 Flasche Olivenöl\n",
                mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }
}
