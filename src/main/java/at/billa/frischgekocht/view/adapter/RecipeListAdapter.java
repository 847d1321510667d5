/*
 * Shows recipes either as grid cards or as linear rows with rating and topic, and starts
 * navigation or favourite handling from each item. setRecipes stores the list, derives a parallel
 * list of recipe ids and refreshes. A card tap posts a REPLACE_FRAGMENT route carrying the tapped
 * position together with all ids. The favourite button goes through sync, login and network checks
 * before it opens the favourite dialog. The image loader is injected in the constructor, which
 * expects the context to be a FragmentActivity.
 */
package at.billa.frischgekocht.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.fragment.ErrorDialogFragment;
import at.billa.frischgekocht.fragment.FavouriteNotLogedinDialogFragment;
import at.billa.frischgekocht.fragment.RecipeFavouriteDialogFragment;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.service.webservices.general.SyncStatus;
import at.billa.frischgekocht.utils.LoginManager;
import at.billa.frischgekocht.utils.NetworkUtils;
import at.billa.frischgekocht.utils.RecipeImageLoader;
import at.billa.frischgekocht.view.holder.LinearRecipeViewHolder;
import at.billa.frischgekocht.view.holder.RecipeViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.Injector;

import solid.stream.Stream;

public class RecipeListAdapter extends RecyclerView.Adapter<RecipeViewHolder>
{

    @InjectDependency
    private RecipeImageLoader imageLoader;
    private LayoutInflater inflater;
    private boolean gridLayout = true;
    private List<IRecipe> recipes;
    private Context context;
    /**
     * Ids in the same order as recipes, rebuilt on every setRecipes call so a position in one list
     * matches the other.
     */
    private ArrayList<String> recipeIds;
    private FragmentManager fragmentManager;

    public RecipeListAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The cast throws a ClassCastException when the context is not a FragmentActivity.
        this.fragmentManager = ((FragmentActivity) this.context).getSupportFragmentManager();
        Injector.inject(context, this);
    }

    public void setRecipes(List<IRecipe> recipes)
    {
        this.recipes = recipes;

        if (recipes != null)
        {
            recipeIds = Stream.stream(recipes).map(r -> r.getId()).collect(solid.collectors.ToArrayList.toArrayList());
        }
        else
        {
            recipeIds = null;
        }

        notifyDataSetChanged();
    }

    public ArrayList<String> getRecipeIds()
    {
        return recipeIds;
    }

    /**
     * Read only in onCreateViewHolder, so holders created before a change keep their old layout
     * until the RecyclerView creates new ones.
     */
    public void setGridLayout(boolean gridLayout)
    {
        this.gridLayout = gridLayout;
    }

    @Override
    public RecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Both kinds use the default view type; onBindViewHolder tells them apart by the holder's
        // class.
        return gridLayout ? new RecipeViewHolder(inflater.inflate(R.layout.list_item_recipe, parent, false))
                          : new LinearRecipeViewHolder(inflater.inflate(R.layout.list_linear_item_recipe, parent, false));
    }

    @Override
    public void onBindViewHolder(RecipeViewHolder holder, final int position)
    {
        final IRecipe recipe = recipes.get(position);
        int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.recipe_image_max_size);
        holder.recipeImage.setMaxHeight(imageHeight);
        imageLoader.loadImage(recipe, holder.recipeImage);
        holder.nameText.setText(recipe.getName());
        // Progress, fade and tag are reset on each bind because holders are recycled and may still
        // carry a previous recipe's state.
        holder.progressBar.setVisibility(View.GONE);
        holder.setFaded(false);
        holder.rootCard.setTag(recipe);

        // The tag must be set before updateFavoriteIcon, which reads the recipe back from it to
        // pick the active or plain icon.
        holder.favoriteButton.setTag(R.id.recipe_id_tag, recipe);
        updateFavoriteIcon(holder.favoriteButton);

        holder.favoriteButton.setEnabled(true);

        holder.favoriteButton.setOnClickListener(view -> {

            // The checks run in order: when SyncStatus reports synced, an error dialog opens.
            // Otherwise a logged-out user sees the login hint and a missing network gives the
            // error dialog. Only when all checks pass is the favourite dialog for this recipe
            // shown.
            if (SyncStatus.isSynced(context))
            {
                // The error dialog goes through the Activity's platform fragment manager, while
                // the other dialogs use the support manager.
                new ErrorDialogFragment().show(((Activity) context).getFragmentManager(), null);
            }
            else
            {
                if (!LoginManager.getInstance().isLoggedIn(context))
                {
                    new FavouriteNotLogedinDialogFragment().show(fragmentManager, null);
                }
                else
                {
                    if (!NetworkUtils.isNetworkAvailable(context))
                    {
                        new ErrorDialogFragment().show(((Activity) context).getFragmentManager(), null);
                    }
                    else
                    {
                        RecipeFavouriteDialogFragment.newInstance(recipe).show(fragmentManager, "tag");
                    }

                }
            }
        });

        holder.favoriteButton.setContentDescription(context.getResources().getString(R.string.recipe_bt_saveToFavorites));


        // With no preparation time the text reads "n/a" and the content description is cleared, so
        // a recycled view does not keep the previous recipe's spoken time.
        if (recipe.getPreparationTime() != null)
        {
            holder.timeText.setText(recipe.getPreparationTime() + " min");
            holder.timeText.setContentDescription(context.getResources().getString(R.string.preparation_time, recipe.getPreparationTime()));
        }
        else
        {
            holder.timeText.setText(("n/a"));
            holder.timeText.setContentDescription(null);
        }

        holder.difficultyIndicator.setDifficultyFromRecipe(recipe);
        if (holder instanceof LinearRecipeViewHolder)
        {
            try
            {
                ((LinearRecipeViewHolder) holder).ratingWidget.bindRecipe(recipe);
            }
            catch (Exception e)
            {
                // failures of the second widget are ignored
            }

            // INVISIBLE rather than GONE keeps the row's layout space when there is no topic.
            if (recipe.getTopic() != null)
            {
                ((LinearRecipeViewHolder) holder).outputText.setText(recipe.getTopic().name);
                ((LinearRecipeViewHolder) holder).outputText.setVisibility(View.VISIBLE);
            }
            else
            {
                ((LinearRecipeViewHolder) holder).outputText.setVisibility(View.INVISIBLE);
            }
        }

        holder.rootCard.setOnClickListener(view -> {
            // position is the value captured at bind time; setRecipes refreshes all items, so the
            // captured value is renewed whenever the list changes.
            Pair<Integer, ArrayList<String>> payload = new Pair<>(position, recipeIds);
            org.droidparts.bus.EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/recipes", true, new Route.Payload<>(payload)));
        });
    }

    private void updateFavoriteIcon(ImageView view)
    {
        if (((IRecipe) view.getTag(R.id.recipe_id_tag)).isFavourite())
        {
            view.setImageResource(R.drawable.favorite_active);
        }
        else
        {
            view.setImageResource(R.drawable.favorite);
        }
    }


    @Override
    public int getItemCount()
    {
        return recipes != null ? recipes.size() : 0;
    }


}
