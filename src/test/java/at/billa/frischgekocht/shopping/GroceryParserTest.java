/*
 * Checks the grocery parser on single typed lines: each parseGrocery result is a
 * ShoppingListGrocery whose grocery name and amount string assertParsed compares, and
 * normalizeInput is checked on its own. Each test builds its own parser from Robolectric's
 * application, so no state passes between tests.
 */
package at.billa.frischgekocht.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGrocery;
import at.billa.frischgekocht.utils.GroceryParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that turn a typed line (or an ingredient without amount) into name and amount. */
@RunWith(RobolectricTestRunner.class)
public class GroceryParserTest {

    @Test
    public void splitsNameAndAmountWhereverTheAmountStands() {
        GroceryParser parser = new GroceryParser(RuntimeEnvironment.getApplication(), null);
        // The amount comes back with one space between number and unit, so "500g" and "500 g" give
        // the same "500 g", whether the amount follows the name or comes before it.
        assertParsed(parser.parseGrocery("Mehl 500g"), "Mehl", "500 g");
        assertParsed(parser.parseGrocery("Mehl 500 g"), "Mehl", "500 g");
        assertParsed(parser.parseGrocery("2 kg Äpfel"), "Äpfel", "2 kg");
        assertParsed(parser.parseGrocery("Eier 6"), "Eier", "6");
        assertParsed(parser.parseGrocery("3 Zitronen"), "Zitronen", "3");
        // A line with no amount gives a null amount, not an empty string.
        assertParsed(parser.parseGrocery("Salz"), "Salz", null);
        // The surrounding spaces go and number and unit are separated, but the amount-first order
        // is kept.
        assertEquals("500 g Mehl", parser.normalizeInput(" 500g Mehl "));
    }

    @Test
    public void keepsTheNameWhenTheWordAfterTheAmountIsNoUnit() {
        GroceryParser parser = new GroceryParser(RuntimeEnvironment.getApplication(), null);
        // "große" is no unit, so it stays in the name, joined to "Eier" by one space, and the
        // amount is just "6".
        assertParsed(parser.parseGrocery("Eier 6 große"), "Eier große", "6");
    }

    private static void assertParsed(ShoppingListGrocery grocery, String name, String amount) {
        assertEquals(name, grocery.getGrocery().name);
        // A null expected amount means the line must carry no amount at all.
        if (amount == null) {
            assertNull(grocery.amount);
        } else {
            assertEquals(amount, grocery.amount);
        }
    }
}
