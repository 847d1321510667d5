/*
 * Adapts a CMS article to the home-screen content contract. The title view gets the article's
 * description, the subtitle view gets its slug, and the layout is hidden when both are empty. The
 * large image slot is filled by a CmsImageLoader, using the first link's sortOrder as the image
 * id. Opening posts a REPLACE_FRAGMENT event that carries a Route built from the first link's
 * title.
 */
package at.billa.frischgekocht.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.db.models.cms.CmsArticle;
import at.billa.frischgekocht.db.models.cms.CmsLink;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.utils.CmsImageLoader;
import at.billa.frischgekocht.widget.RecipeImageHolder;

import java.util.List;

import org.droidparts.util.L;

import solid.stream.Stream;

public class CmsHomeScreenContent implements IHomeScreenContent {

    private CmsArticle content;

    private CmsImageLoader imageLoader;

    public CmsHomeScreenContent(CmsArticle content) {
        this.content = content;
    }

    @Override
    public void loadImage(RecipeImageHolder holder) {
        ImageView imageView = holder.showLargeImage();
        holder.hideSmallImage();

        // The loader is created once from the image view's context and reused on later calls for
        // this content object.
        if (imageLoader == null) {
            imageLoader = new CmsImageLoader(imageView.getContext());
        }

        imageLoader.loadImageById(imageView, getFirstId());
    }

    @Override
    public void openRecipe(List<String> urls) {

        // Streams the single items list: an empty list is filtered out, which leaves an empty url.
        // Otherwise the first link's title becomes the route target.
        String url = Stream.of((Object) content.getItems())
                .filter(items -> !((List<CmsLink>) items).isEmpty()).first()
                .map(items -> ((List<CmsLink>) items).get(0))
                .map(k -> k.title).or("");

        org.droidparts.bus.EventBus.postEvent("REPLACE_FRAGMENT", new Route(url, false, null));
    }

    @Override
    public void showTitle(TextView recipeTitle) {

        if (recipeTitle != null) {
            recipeTitle.setText(content.description);
        }
    }

    @Override
    public void showSubtitle(TextView recipeSubtitle) {
        if (recipeSubtitle != null) {

            recipeSubtitle.setText(content.slug);
        }
    }

    @Override
    public void hideIfEmpty(View layout) {

        // This only ever sets GONE. A layout with either text present keeps whatever visibility it
        // already had.
        if (TextUtils.isEmpty(content.slug) && TextUtils.isEmpty(content.description)) {
            layout.setVisibility(View.GONE);
        }
    }

    private long getFirstId() {
        // Returns 0 whenever the first item's sortOrder cannot be read. For example, on an empty
        // list get(0) throws, the exception is logged and 0 stays.
        long first = 0;
        try {
            first = solid.optional.Optional.of(content.getItems())
                    .map(k -> k.get(0))
                    .map(k -> k.sortOrder).or(0l);
        } catch (Exception e) {
            L.e(e);
        }
        return first;
    }
}
