package at.billa.frischgekocht.view.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.fragment.FavouriteNotLogedinDialogFragment;
import at.billa.frischgekocht.fragment.RecipeFavouriteDialogFragment;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.utils.LoginManager;
import at.billa.frischgekocht.utils.RecipeImageLoader;
import at.billa.frischgekocht.widget.BlurTransformation;
import at.billa.frischgekocht.widget.DifficultyIndicator;
import at.billa.frischgekocht.widget.RecipeImageHolder;
import at.billa.frischgekocht.widget.RecipeRatingWidget;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.Injector;
import org.droidparts.util.L;

import solid.stream.Stream;

public class RecipeViewPagerAdapter extends PagerAdapter
{

    @InjectDependency
    private RecipeImageLoader imageLoader;
    private LayoutInflater inflater;
    private List<IRecipe> recipes;
    private ArrayList<String> recipeIds;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Blur transformation applied to the large background image of recipes that are not new.
     */
    private BlurTransformation placeholder;
    private RecipeRatingWidget ratingWidget;
    private DifficultyIndicator difficultyWidget;


    public RecipeViewPagerAdapter(Context context, FragmentManager fragmentManager)
    {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.placeholder = new BlurTransformation(context);
        this.ratingWidget = new RecipeRatingWidget(context);
        this.difficultyWidget = new DifficultyIndicator(context);
        this.fragmentManager = fragmentManager;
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


    /**
     * Every page is reported as gone, so notifyDataSetChanged destroys and re-instantiates all
     * pages instead of keeping views built from the previous list.
     */
    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE
        return -2;
    }

    @Override
    public int getCount()
    {
        return recipes != null ? recipes.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Undoes the addView done in instantiateItem.
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(final ViewGroup viewPager, final int position)
    {
        final IRecipe recipe = recipes.get(position);

        final View itemView = inflater.inflate(R.layout.category_recipe_item_vp, viewPager, false);
        // Binding the shared widgets to this view first makes the later bindRecipe and
        // setDifficultyFromRecipe calls fill this page's elements.
        ratingWidget.bind(itemView);
        difficultyWidget.bind(itemView);
        final ImageView saveToFavorites = org.droidparts.util.ui.ViewUtils.findViewById(itemView, R.id.save_to_favorites_btn);
        saveToFavorites.setTag(R.id.recipe_id_tag, recipe);
        updateFavoriteIcon(saveToFavorites);

        saveToFavorites.setOnClickListener(view -> {
            // Uses the activity's support fragment manager, which shadows the field; the cast
            // requires the context to be a FragmentActivity.
            FragmentActivity fragmentActivity = ((FragmentActivity) context);
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

            if (!LoginManager.getInstance().isLoggedIn(context))
            {
                try
                {
                    new FavouriteNotLogedinDialogFragment().show(fragmentManager, null);
                }
                catch (ClassCastException e)
                {
                    // A ClassCastException while showing the login hint is only logged, and no
                    // dialog appears.
                    L.d("Can't get the fragment manager with this");
                }
            }
            else
            {
                RecipeFavouriteDialogFragment.newInstance(recipe).show(fragmentManager, "tag");
            }
        });

        saveToFavorites.setContentDescription(context.getResources().getString(R.string.recipe_bt_saveToFavorites));

        final RecipeImageHolder imageHolder = new RecipeImageHolder(itemView);

        // The loader either fills the standard image or hides it. Only recipes not flagged as new
        // also show the large image, which is loaded through the same request with the blur
        // applied.
        imageLoader.loadImageOrHide(recipe, imageHolder.showImageFor(recipe));

        if (!recipe.isNew())
        {
            final ImageView largeImage = imageHolder.showLargeImage();
            imageLoader.getRequestCreator(recipe).transform(placeholder).into(largeImage);
        }

        TextView nameTextView = org.droidparts.util.ui.ViewUtils.findViewById(itemView, R.id.vp_item_recipe_tv_name);

        nameTextView.setText(recipe.getName());

        TextView detailsTextView = org.droidparts.util.ui.ViewUtils.findViewById(itemView, R.id.recipe_details_time);

        if (recipe.getPreparationTime() != null)
        {
            detailsTextView.setText(recipe.getPreparationTime() + " min");
            detailsTextView.setContentDescription(context.getResources().getString(R.string.preparation_time, recipe.getPreparationTime()));
        }
        else
        {
            // Unlike the branch above, no content description is set here, so the freshly inflated
            // view keeps its layout default.
            detailsTextView.setText("n/a");
        }

        ratingWidget.bindRecipe(recipe);
        LinearLayout ratingLayout = org.droidparts.util.ui.ViewUtils.findViewById(itemView, R.id.category_recipe_rating_layout);

        // The rating and difficulty layouts may be absent from the layout. Their spoken
        // descriptions use the counts the shared widgets hold right after binding this recipe.
        if (ratingLayout != null)
        {
            ratingLayout.setContentDescription(context.getResources().getString(R.string.reviews_content_description, 2, ratingWidget.getCount()));
        }

        difficultyWidget.setDifficultyFromRecipe(recipe);
        LinearLayout difficultyLayout = org.droidparts.util.ui.ViewUtils.findViewById(itemView, R.id.category_recipe_difficulty_layout);

        if (difficultyLayout != null)
        {
            difficultyLayout.setContentDescription(context.getResources()
                                                          .getString(R.string.difficulty_content_description, recipe.getDifficultyLevel(), difficultyWidget.getCount()));
        }

        itemView.setOnClickListener(view -> {
            // position is captured per page; since every refresh rebuilds all pages, it stays in
            // line with recipeIds.
            Pair<Integer, ArrayList<String>> payload = new Pair<>(position, recipeIds);
            org.droidparts.bus.EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/recipes", true, new Route.Payload<>(payload)));
        });

        solid.optional.Optional.of(recipe.getCopyright()).ifPresent(copyright -> {
            TextView copyrightTextView = org.droidparts.util.ui.ViewUtils.findViewById(itemView, R.id.recipe_category_copyright);
            copyrightTextView.setText(String.format(context.getString(R.string.general_copyright_prefix), copyright));
        });

        // The page must be added to the container before it is returned as the key for
        // isViewFromObject and destroyItem.
        viewPager.addView(itemView);

        return itemView;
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


}
