/*
 * Presses a recipe's add-to-shopping-list button twice. The first time no list is stored, and the
 * dialog's positive button creates a list named after the recipe. The second time one list is
 * stored, and the negative button leads to a choice dialog whose first entry receives the second
 * recipe's ingredients. After each step the lists are read back from the shopping repository, so
 * the test checks what was stored and not only what is shown.
 */
package at.billa.frischgekocht.shopping;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 24: a recipe's ingredients onto a shopping list — a new one named after the recipe, then a chosen one. */
@RunWith(RobolectricTestRunner.class)
public class IngredientsToShoppingListTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @After
    public void close() {
        // Destroys the activity and drops its EventBus receivers, so later tests' posts don't
        // reach this one.
        Shop.close();
    }

    @Test
    public void ingredientsGoOntoNewThenChosenList() {
        // start also deletes any stored lists, so the count of one below depends on that.
        MainActivity activity = Shop.start();

        // no list yet: the dialog asks for a name, offering the recipe's
        Shop.openRecipe(activity, "BI-1001").performClick();
        // Runs the click's posted work so the dialog exists before getLatestDialog reads it.
        Shop.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.idle();
        List<ShoppingList> lists = RepositoryFactory.createShoppingRepository().getAllShoppingLists();
        assertEquals(1, lists.size());
        assertEquals("Spaghetti Bolognese", lists.get(0).name);
        assertEquals(5, lists.get(0).getGroceries().size());
        // Ingredient amounts are stored as the number's decimal form plus unit, hence "400.0 g"
        // and not "400 g".
        assertEquals("400.0 g", lists.get(0).getGroceries().get(0).amount);

        // with a list stored: choose "pick a list", then the list
        Shop.openRecipe(activity, "BI-1002").performClick();
        Shop.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shop.idle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a view, so the adapter's view for position 0 is passed as the
        // tapped row. Only one list exists, so that entry is the list made above.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        Shop.idle();
        lists = RepositoryFactory.createShoppingRepository().getAllShoppingLists();
        assertEquals(1, lists.size());
        // Still one list, now with 10 groceries, five more than before: the second recipe's
        // ingredients were added to the chosen list.
        assertEquals(10, lists.get(0).getGroceries().size());
    }
}
