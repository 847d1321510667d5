/*
 * Shows recipes in a RecyclerView through the same RelatedRecipesAdapter factory the pager version
 * uses, so both list forms create and bind identical rows. The factory owns the recipe list and
 * the count; this class only forwards RecyclerView's create and bind calls to it and notifies
 * after setData.
 */
package at.billa.frischgekocht.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.view.holder.RelatedRecipeViewHolder;
import at.billa.frischgekocht.widget.RelatedRecipesAdapter;

import java.util.List;

import org.droidparts.Injector;

/**
 * Adapter to hold recipes.
 */
public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RelatedRecipeViewHolder> implements IDataAdapter<IRecipe> {

    private RelatedRecipesAdapter recipeViewFactory;

    public RecipeRecyclerAdapter(Context context) {
        Injector.inject(context, this);
        recipeViewFactory = new RelatedRecipesAdapter(context);
    }

    @Override
    public void setData(List<IRecipe> recipes) {
        // The new list reaches the factory before notifying, so the rebinding reads it.
        recipeViewFactory.setRecipes(recipes);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RelatedRecipeViewHolder holder, int position) {
        bindRecipeViewHolder(holder, position);
    }

    @Override
    public RelatedRecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecipeViewHolder(parent, viewType);
    }

    /**
     * The view type is ignored; every row is the same kind of holder.
     */
    public RelatedRecipeViewHolder createRecipeViewHolder(ViewGroup parent, int viewType) {
        return recipeViewFactory.createViewHolder(parent.getContext(), parent);
    }

    public void bindRecipeViewHolder(RelatedRecipeViewHolder holder, int position) {
        recipeViewFactory.bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return recipeViewFactory.getItemCount();
    }
}
