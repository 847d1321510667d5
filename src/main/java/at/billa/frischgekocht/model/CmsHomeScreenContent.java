package at.billa.frischgekocht.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.db.models.cms.CmsArticle;
import at.billa.frischgekocht.db.models.cms.CmsLink;
import at.billa.frischgekocht.navigation.Route2;
import at.billa.frischgekocht.utils.CmsImageLoader;
import at.billa.frischgekocht.widget.RecipeImageHolder;

import java.util.List;

import org.droidparts.util.L;

import solid.d.d;

/**
 * Home screen content backed by a CMS article: the title shows its description, and the subtitle
 * shows its slug.
 */
public class CmsHomeScreenContent implements IHomeScreenContent {

    private CmsArticle content;

    private CmsImageLoader imageLoader;

    public CmsHomeScreenContent(CmsArticle content) {
        this.content = content;
    }

    @Override
    public void loadImage(RecipeImageHolder holder) {
        // CMS content always uses the large image slot and hides the small one.
        ImageView imageView = holder.showLargeImage();
        holder.hideSmallImage();

        // Created once from the image view's context and reused on later calls.
        if (imageLoader == null) {
            imageLoader = new CmsImageLoader(imageView.getContext());
        }

        imageLoader.loadImageById(imageView, getFirstId());
    }

    @Override
    public void openRecipe(List<String> urls) {

        // The route target is the title of the first CmsLink item; the urls argument is ignored.
        String url = d.a((Object) content.getItems()).a()
                .a(items -> ((List<CmsLink>) items).get(0))
                .a(k -> k.title).b("");

        org.droidparts.bus.a_2.a("REPLACE_FRAGMENT", new Route2(url, false, null));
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

        // Hidden only when both texts are empty. Nothing here makes the layout visible again.
        if (TextUtils.isEmpty(content.slug) && TextUtils.isEmpty(content.description)) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * The first item's sortOrder is used as the image id. It stays 0 if the lookup throws, and the
     * exception is logged.
     */
    private long getFirstId() {
        long first = 0;
        try {
            first = solid.c.a_2.a(content.getItems())
                    .a(k -> k.get(0))
                    .a(k -> k.sortOrder).b(0l);
        } catch (Exception e) {
            L.d(e);
        }
        return first;
    }
}
