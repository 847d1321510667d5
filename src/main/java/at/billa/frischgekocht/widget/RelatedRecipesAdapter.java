/*
 * Inflates and binds cards for a list of related recipes, sized to the full parent width on phones
 * and to a third of it on tablets. Clicking a card posts a "REPLACE_FRAGMENT" route to the recipes
 * screen that carries the clicked position and the ids of all listed recipes. setRecipes must
 * supply the list before bindViewHolder runs or a click is handled.
 */
package at.billa.frischgekocht.widget;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.utils.RecipeImageLoader;
import at.billa.frischgekocht.view.holder.RelatedRecipeViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.bus.EventBus;

public class RelatedRecipesAdapter implements View.OnClickListener {

    private LayoutInflater inflater;

    private List<IRecipe> recipes;

    @InjectDependency
    private RecipeImageLoader imageLoader;

    private boolean isTablet;

    public RelatedRecipesAdapter(Context context) {
        Injector.inject(context, this);
        inflater = LayoutInflater.from(context);
        isTablet = DeviceUtils.isTablet(context);
    }

    public void setRecipes(List<IRecipe> recipes) {
        this.recipes = recipes;
    }

    /**
     * Zero until setRecipes supplies a list; a null list also counts as empty.
     */
    public int getItemCount() {
        return recipes != null
                ? recipes.size()
                : 0;
    }

    /**
     * The width is read from the parent when the holder is created, so the parent must already be
     * laid out. A parent 900 px wide gives 900 px cards on a phone and 300 px cards on a tablet.
     */
    public RelatedRecipeViewHolder createViewHolder(Context context, ViewGroup parent) {
        View relatedRecipeView = inflater.inflate(R.layout.list_item_related_recipe, parent, false);
        RelatedRecipeViewHolder holder = new RelatedRecipeViewHolder(relatedRecipeView);

        ViewGroup.LayoutParams params = holder.rootLayout.getLayoutParams();
        if(!isTablet) {
            params.width = parent.getWidth();
            holder.rootLayout.requestLayout();
        } else {
            params.width = parent.getWidth() / 3;
            holder.rootLayout.requestLayout();
        }

        return holder;
    }

    /**
     * After this method the root's tag holds the Integer position, because the second setTag
     * replaces the recipe; onClick reads it back as the position.
     */
    public void bindViewHolder(RelatedRecipeViewHolder holder, int pos) {
        IRecipe recipe = recipes.get(pos);
        imageLoader.loadImageOrHide(recipe, holder.recipeImage);
        holder.nameText.setText(recipe.getName());

        holder.rootLayout.setTag(recipe);
        holder.rootLayout.setOnClickListener(this);
        holder.rootLayout.setTag(pos);
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // The ids keep the list order, so pos points at the clicked recipe's id in this list.
        ArrayList<String> recipeIDs = solid.stream.Stream.stream(recipes).map(r -> r.getId()).collect(solid.collectors.ToArrayList.toArrayList());
        Pair<Integer, ArrayList<String>> args = new Pair<>(pos, recipeIDs);

        EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/recipes", true,
                new Route.Payload<>(args)));
    }
}
