/*
 * Shares a shopping list as text. It builds an HTML body listing the groceries, converts it to
 * styled text, wraps a send intent in a chooser and starts it right away. The chooser intent is
 * returned whether or not starting it succeeded.
 */
package at.billa.frischgekocht.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AndroidRuntimeException;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGrocery;

import java.util.List;

import org.droidparts.util.L;

public class GroceryMailer {

    public static Intent createShareIntent(Context context, String listName, List<ShoppingListGrocery> groceries) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.helper_grocerymailer_subject) + " " + listName);
        // Html.fromHtml turns the <br/> tags from buildBody into line breaks in the shared text.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(buildBody(context, listName, groceries)));

        intent = Intent.createChooser(intent, context.getString(R.string.helper_grocerymailer_email));
        if (intent != null) {
            try {
                // Starting from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
                // AndroidRuntimeException; here it is only logged, so no chooser appears in that
                // case.
                context.startActivity(intent);
            } catch (AndroidRuntimeException aex) {
                L.i(" Calling startActivity() from outside of an Activity" + aex.getMessage());
            }
        }

        return intent;
    }

    /**
     * Returns an empty string for a null or empty list, so the mail then has a subject but no
     * body. Each grocery becomes one bullet line: its amount and a space, only when the amount is
     * non-empty, then the grocery's name, for example "* 200 g Mehl<br/>".
     */
    private static String buildBody(Context context, String listName, List<ShoppingListGrocery> groceries) {

        StringBuilder sb = new StringBuilder();
        if (groceries != null && !groceries.isEmpty()) {
            sb.append(context.getString(R.string.helper_grocerymailer_ekl));
            sb.append(": ");
            sb.append(listName);
            sb.append("<br/><br/>");
            sb.append(context.getString(R.string.helper_grocerymailer_entries));
            sb.append(":<br/><br/>");

            for (ShoppingListGrocery grocery : groceries) {
                sb.append("* ");
                if (grocery.amount != null && grocery.amount.length() > 0) {
                    sb.append(grocery.amount);
                    sb.append(" ");
                }
                sb.append(grocery.getGrocery().name);
                sb.append("<br/>");
            }
        }

        return sb.toString();
    }
}
