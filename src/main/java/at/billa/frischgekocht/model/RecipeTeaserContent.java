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
import at.billa.frischgekocht.navigation.Route2;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectDependency;

import solid.a.a_2;
import solid.d.d;

public class RecipeTeaserContent implements IHomeScreenContent {

    private Task<IRecipe> recipeTask;
    private Context context;

    @InjectDependency
    private RecipeImageLoader imageLoader;

    private String ctaText;

    public RecipeTeaserContent(Context context, CmsArticle article) {
        this.context = context;
        ctaText = context.getString(R.string.default_recipe_cta);
        recipeTask = new RecipeRepository(context).getRecipe(article.recipeId);
        org.droidparts.b.a(context, this);
    }

    @Override
    public void loadImage(RecipeImageHolder imageHolder) {
        if (recipeTask.b() && recipeTask.f() == null) {
            loadImage(imageHolder, recipeTask.e());
        } else {
            recipeTask.c(task -> {
                loadImage(imageHolder, recipeTask.e());
                return null;
            }, Task.b);
        }
    }

    private void loadImage(RecipeImageHolder imageHolder, IRecipe recipe) {
        ImageView imageView = imageHolder.showImageFor(recipe);
        imageLoader.loadImageOrHide(recipe, imageView);
        if (!recipe.isNew()) {
            ImageView largeImage = imageHolder.showLargeImage();
            imageLoader.getRequestCreator(recipe)
                    .a(new BlurTransformation(context))
                    .a(largeImage);
        }
    }

    @Override
    public void hideIfEmpty(View view) {
        // nothing to do
    }


    @Override
    public void openRecipe(List<String> subscribedRecipeIds) {
        if (recipeTask.b()) {
            IRecipe recipe = recipeTask.e();
            if (recipe != null) {
                openIngredientsFragment(recipe, subscribedRecipeIds);
            }
        } else {
            recipeTask.c(task -> {
                IRecipe recipe = task.e();
                if (recipe != null) {
                    openIngredientsFragment(recipe, subscribedRecipeIds);
                }
                return null;
            }, Task.b);
        }
    }

    private void openIngredientsFragment(IRecipe recipe, List<String> ids) {
        // position of the recipe in the list, 0 if it is not contained
        a_2 selectedEntry = (a_2) d.a(ids).c().d(e -> ((String) e.b).equals(recipe.getId())).a().a(() -> new a_2<>(0, ""));
        Pair ingredientsBundleWithRecipeId = new Pair<>(selectedEntry.a, new ArrayList<>(ids));
        org.droidparts.bus.a_2.a("REPLACE_FRAGMENT", new Route2("frischgekocht://fragment/recipes", true, new Route2.Payload<>(ingredientsBundleWithRecipeId)));
    }

    @Override
    public void showTitle(final TextView textView) {
        if (recipeTask.b()) {
            IRecipe recipe = recipeTask.e();
            if (recipe != null) {
                textView.setText(recipe.getName());
            }
        } else {
            recipeTask.c(task -> {
                IRecipe recipe = task.e();
                if (recipe != null) {
                    textView.setText(recipe.getName());
                }
                return null;
            }, Task.b);
        }
    }

    @Override
    public void showSubtitle(TextView textView) {
        if (textView != null) {
            textView.setText(ctaText);
        }
    }
}
