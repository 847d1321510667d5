/*
 * Shows recipes as pager pages by using a RelatedRecipesAdapter as a view factory that holds the
 * recipe list, creates and binds each holder and supplies the count. A new holder is built for
 * every instantiated page, and its root layout is both the view added to the container and the key
 * returned to the pager, which isViewFromObject matches by identity.
 */
package at.billa.frischgekocht.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.view.holder.RelatedRecipeViewHolder;
import at.billa.frischgekocht.widget.RelatedRecipesAdapter;

import java.util.List;

import org.droidparts.Injector;

public class RecipePagerAdapter extends PagerAdapter implements IDataAdapter<IRecipe> {

    private RelatedRecipesAdapter recipeViewFactory;

    public RecipePagerAdapter(Context context) {
        Injector.inject(context, this);
        recipeViewFactory = new RelatedRecipesAdapter(context);
    }

    // Data adapter part

    @Override
    public void setData(List<IRecipe> recipes) {
        // The factory keeps the recipes, so the count has changed before the pager is notified.
        recipeViewFactory.setRecipes(recipes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    // ViewPager adapter part:

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelatedRecipeViewHolder holder = recipeViewFactory.createViewHolder(container.getContext(), container);
        recipeViewFactory.bindViewHolder(holder, position);
        container.addView(holder.rootLayout);
        return holder.rootLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return recipeViewFactory.getItemCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

}
