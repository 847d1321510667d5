/*
 * Feeds a home-screen teaser for the recipe behind one CMS article. The constructor starts loading
 * the recipe by slug through RecipeRepository. The image, title and open actions use the task's
 * result at once if the task has completed; otherwise they attach an onSuccess continuation that
 * runs on the UI thread. Opening posts a REPLACE_FRAGMENT route on the droidparts EventBus, and
 * the subtitle is a fixed call-to-action string taken from resources.
 */
package at.billa.frischgekocht.model;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.models.cms.CmsArticle;
import at.billa.frischgekocht.provider.RecipeRepository;
import at.billa.frischgekocht.utils.RecipeImageLoader;
import at.billa.frischgekocht.widget.BlurTransformation;
import at.billa.frischgekocht.widget.RecipeImageHolder;
import at.billa.frischgekocht.navigation.Route;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectDependency;

import solid.collections.Indexed;
import solid.stream.Stream;

public class RecipeTeaserContent implements IHomeScreenContent {

    /**
     * Started in the constructor and shared by every display method; a faulted task never runs
     * their onSuccess continuations, so nothing is shown or opened for it.
     */
    private Task<IRecipe> recipeTask;
    private Context context;

    @InjectDependency
    private RecipeImageLoader imageLoader;

    private String ctaText;

    public RecipeTeaserContent(Context context, CmsArticle article) {
        this.context = context;
        ctaText = context.getString(R.string.default_recipe_cta);
        recipeTask = new RecipeRepository(context).getRecipe(article.slug);
        // Fills imageLoader, which the private loadImage overload needs.
        org.droidparts.Injector.inject(context, this);
    }

    @Override
    public void loadImage(RecipeImageHolder imageHolder) {
        // Checking getError as well keeps a completed but failed task from passing its null result
        // on; such a task falls to the else branch, where onSuccess skips the continuation.
        if (recipeTask.isCompleted() && recipeTask.getError() == null) {
            loadImage(imageHolder, recipeTask.getResult());
        } else {
            recipeTask.onSuccess(task -> {
                loadImage(imageHolder, recipeTask.getResult());
                return null;
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    private void loadImage(RecipeImageHolder imageHolder, IRecipe recipe) {
        ImageView imageView = imageHolder.showImageFor(recipe);
        imageLoader.loadImageOrHide(recipe, imageView);
        // Only recipes that are not new also get a blurred copy of the same image in the large
        // view.
        if (!recipe.isNew()) {
            ImageView largeImage = imageHolder.showLargeImage();
            imageLoader.getRequestCreator(recipe)
                    .transform(new BlurTransformation(context))
                    .into(largeImage);
        }
    }

    @Override
    public void hideIfEmpty(View view) {
        // nothing to do
    }


    @Override
    public void openRecipe(List<String> subscribedRecipeIds) {
        // A completed task that failed has a null result, so the null check skips it.
        if (recipeTask.isCompleted()) {
            IRecipe recipe = recipeTask.getResult();
            if (recipe != null) {
                openIngredientsFragment(recipe, subscribedRecipeIds);
            }
        } else {
            recipeTask.onSuccess(task -> {
                IRecipe recipe = task.getResult();
                if (recipe != null) {
                    openIngredientsFragment(recipe, subscribedRecipeIds);
                }
                return null;
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    private void openIngredientsFragment(IRecipe recipe, List<String> ids) {
        // position of the recipe in the list, 0 if it is not contained
        Indexed selectedEntry = (Indexed) Stream.stream(ids).index().filter(e -> ((String) e.value).equals(recipe.getId())).first().or(() -> new Indexed<>(0, ""));
        // The id list is copied so the route's payload does not share the caller's list.
        Pair ingredientsBundleWithRecipeId = new Pair<>(selectedEntry.index, new ArrayList<>(ids));
        org.droidparts.bus.EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/recipes", true, new Route.Payload<>(ingredientsBundleWithRecipeId)));
    }

    @Override
    public void showTitle(final TextView textView) {
        if (recipeTask.isCompleted()) {
            IRecipe recipe = recipeTask.getResult();
            if (recipe != null) {
                textView.setText(recipe.getName());
            }
        } else {
            recipeTask.onSuccess(task -> {
                IRecipe recipe = task.getResult();
                if (recipe != null) {
                    textView.setText(recipe.getName());
                }
                return null;
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    @Override
    public void showSubtitle(TextView textView) {
        if (textView != null) {
            textView.setText(ctaText);
        }
    }
}
