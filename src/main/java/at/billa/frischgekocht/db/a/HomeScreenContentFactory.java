/*
 * Picks the home screen content object for a CMS article by its exact title. "rezept" gives a
 * recipe teaser built with the application context, "content" gives a CMS content item, and any
 * other title, a null article or a null title gives one shared no-op object, so callers never
 * receive null.
 */
package at.billa.frischgekocht.db.a;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import at.billa.frischgekocht.db.models.cms.CmsArticle;
import at.billa.frischgekocht.model.CmsHomeScreenContent;
import at.billa.frischgekocht.model.IHomeScreenContent;
import at.billa.frischgekocht.model.RecipeTeaserContent;
import at.billa.frischgekocht.widget.RecipeImageHolder;

import java.util.List;

public class HomeScreenContentFactory {

    /**
     * Every method is empty: no image is loaded, no text is set, nothing opens and the container
     * is not hidden.
     */
    public static final IHomeScreenContent EMPTY_CONTENT = new IHomeScreenContent() {
        @Override
        public void loadImage(RecipeImageHolder imageView) {

        }

        @Override
        public void openRecipe(List<String> availableShoppingListIds) {

        }

        @Override
        public void showTitle(TextView titleView) {

        }

        @Override
        public void showSubtitle(TextView subtitleView) {

        }

        @Override
        public void hideIfEmpty(View contentContainer) {

        }
    };
    private Context context;

    public HomeScreenContentFactory(Context context) {
        // Keeps the application context instead of the caller's context, so the factory holds no
        // reference to the caller's context.
        this.context = context.getApplicationContext();
    }

    public IHomeScreenContent createContent(CmsArticle value) {
        IHomeScreenContent result;

        if (value == null || value.title == null) {
            result = EMPTY_CONTENT;
        } else {
            // Unlike the contact info mapping, this match is case-sensitive, so "Rezept" falls to
            // the default and yields empty content.
            switch (value.title) {
                case "rezept":
                    result = new RecipeTeaserContent(context, value);
                    break;
                case "content":
                    result = new CmsHomeScreenContent(value);
                    break;
                default:
                    result = EMPTY_CONTENT;
                    break;
            }
        }
        return result;
    }
}
