/*
 * Fills a home-screen view holder from a flapout model. It sets the HTML-parsed title and
 * subtitle, loads an icon through CmsImageLoader, installs a click handler and sets an
 * accessibility description. A click posts a REPLACE_FRAGMENT event with a Route built from the
 * model's description, but only when bind was called with clickable true.
 */
package at.billa.frischgekocht.widget;

import android.content.Context;
import android.text.Html;

import at.billa.frischgekocht.model.HomeScreenFlapoutModel;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.utils.CmsImageLoader;
import at.billa.frischgekocht.view.holder.HomescreenViewHolder;

import org.droidparts.bus.EventBus;

public class FlapoutBinder {

    private Context context;
    private CmsImageLoader imageLoader;

    public FlapoutBinder(Context context) {
        this.context = context;
        this.imageLoader = new CmsImageLoader(context);
    }

    public void bind(HomescreenViewHolder viewHolder, final HomeScreenFlapoutModel model,
                    boolean clickable) {

        // A null title or subtitle leaves whatever text the view already held.
        if (model.title != null) {
            viewHolder.labelText.setText(Html.fromHtml(model.title));
        }
        if (model.subtitle != null) {
            viewHolder.subLabelText.setText(Html.fromHtml(model.subtitle));
        }


        // The model's timestamp field is the id handed to the image loader.
        imageLoader.loadImageById(viewHolder.iconView, model.timestamp);
        // A listener is installed even when clickable is false; it replaces any earlier listener
        // and then does nothing on click.
        viewHolder.rootLayout.setOnClickListener(l ->
        {
            if (clickable) {
                EventBus.postEvent("REPLACE_FRAGMENT", new Route(model.description, true, null));
            }

        });

        // The description is set only with a title, so a null title keeps the previous
        // description.
        if (model.title != null) {
            viewHolder.rootLayout.setContentDescription(model.formatText(context));
        }

    }

}
