/*
 * Serializable home-screen flapout entry holding title, subtitle, description and timestamp;
 * formatText turns it into one display text.
 */
package at.billa.frischgekocht.model;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import at.billa.frischgekocht.R;

import java.io.Serializable;

public class HomeScreenFlapoutModel implements Serializable {

    public String description;
    public long timestamp;

    public String title;
    public String subtitle;

    public Spanned formatText(Context context) {
        Spanned fmtRecipeTitle = (title == null) ? Html.fromHtml("") : Html.fromHtml(title);

        // Null parts become empty. For example, title "Soup" and subtitle "Hot" give "Soup , Hot "
        // followed by the open_action string filled with the parsed title, and the whole is parsed
        // as HTML.
        return Html.fromHtml((title == null ? "" : title) + " , " + (subtitle == null ? "" : subtitle) + " " + context.getResources().getString(R.string.open_action, fmtRecipeTitle));
    }
}
