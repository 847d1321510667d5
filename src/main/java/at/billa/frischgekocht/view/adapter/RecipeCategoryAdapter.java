/*
 * Lists recipe categories as a grid of square cards and routes taps either deeper into the
 * category tree or to a recipe list. The list comes from RecipeRepository: the subcategories of
 * the given root when it has any, otherwise the visible categories. The list is always sorted by
 * CategoryComparator, so the "BI-ALL" entry comes last. Images are loaded through a CmsImageLoader
 * supplied by dependency injection, and the adapter itself handles clicks through the category
 * each card carries as its tag.
 */
package at.billa.frischgekocht.view.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.models.RecipeCategory;
import at.billa.frischgekocht.fragment.RecipeListFragment;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.utils.CmsImageLoader;
import at.billa.frischgekocht.view.holder.CategoryRecipeViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.Injector;

public class RecipeCategoryAdapter extends RecyclerView.Adapter<CategoryRecipeViewHolder> implements View.OnClickListener, IRefreshAdapter
{

    /**
     * Set by Injector.inject at the end of the constructor, not by assignment.
     */
    @InjectDependency
    private CmsImageLoader picasso;
    private FGPropertieLoader prefs;
    private LayoutInflater inflater;
    private FragmentActivity activity;

    private List<RecipeCategory> categories;
    private RecipeRepository categoryRepository;
    private DisplayMetrics metrics;
    /**
     * Set only when the root has subcategories; clearData uses it to decide which repository query
     * to repeat.
     */
    private String selectedCategoryId;
    /**
     * Holds the same root id; onBindViewHolder hands it to children of "BI-ALL" in place of their
     * own id.
     */
    private String parentCategoryId;


    public RecipeCategoryAdapter(FragmentActivity activity, RecipeCategory rootCategory)
    {

        inflater = LayoutInflater.from(activity);
        prefs = FGPropertieLoader.getInstance(activity);
        this.activity = activity;
        metrics = activity.getResources().getDisplayMetrics();
        categoryRepository = RecipeRepository.create();

        // A null root, or one without subcategories, falls back to all visible categories and
        // leaves both ids null.
        if (rootCategory != null && rootCategory.getSubCategories() != null && !rootCategory.getSubCategories().isEmpty())
        {
            selectedCategoryId = rootCategory.categoryId;
            categories = categoryRepository.getCategoriesFor(rootCategory.categoryId);
            parentCategoryId = rootCategory.categoryId;

        }
        else
        {
            categories = categoryRepository.getVisibleCategories();
        }

        Collections.sort(categories, new CategoryComparator());
        Injector.inject(activity, this);

    }

    @Override
    public void refreshData()
    {

    }

    @Override
    public void clearData()
    {

        // Repeats the query chosen in the constructor and sorts again, so the reloaded list keeps
        // "BI-ALL" last.
        if (!TextUtils.isEmpty(selectedCategoryId))
        {
            categories = categoryRepository.getCategoriesFor(selectedCategoryId);
        }
        else
        {
            categories = categoryRepository.getVisibleCategories();
        }

        Collections.sort(categories, new CategoryComparator());
        notifyDataSetChanged();
    }

    @Override
    public void showError()
    {

    }


    @Override
    public CategoryRecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = inflater.inflate(R.layout.list_item_category_recipe, parent, false);
        CategoryRecipeViewHolder holder = new CategoryRecipeViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CategoryRecipeViewHolder holder, int position)
    {
        RecipeCategory category = categories.get(position);
        // Children of "BI-ALL" are given the parent root's id, so a later tap on that card works
        // with the root category. The model object itself is changed. The check needs
        // parentCategoryId, which is set only for a root with subcategories.
        if (!TextUtils.isEmpty(category.parentId) && category.parentId.equals("BI-ALL") && parentCategoryId != null)
        {
            category.categoryId = parentCategoryId;
        }
        picasso.createRequest(category.code).placeholder(R.drawable.fallback_category).error(R.drawable.fallback_category).into(holder.recipeImage);

        // This one name gets a separately spelled content description, which accessibility
        // services read instead of the upper-cased text.
        if (category.name.equals("Nudelgerichte"))
        {
            holder.nameText.setContentDescription("Nudel Gerichte");
        }
        holder.nameText.setText(category.name.toUpperCase());
        // Width and height use the same value, so each card is at least square.
        holder.rootCard.setMinimumHeight(calculateItemWidth());
        holder.rootCard.setMinimumWidth(calculateItemWidth());
        holder.rootCard.setTag(category);
        holder.rootCard.setOnClickListener(this);
    }

    /**
     * Divides the screen width by the configured row count and subtracts one margin; for example
     * 1080 px over 3 columns with a 16 px margin gives 360 - 16 = 344 px.
     */
    private int calculateItemWidth()
    {
        return (metrics.widthPixels / activity.getResources().getInteger(R.integer.recipes_category_row_count)) - activity.getResources().getDimensionPixelSize(R.dimen.recipe_category_margin);
    }


    @Override
    public int getItemCount()
    {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onClick(View v)
    {
        RecipeCategory category = (RecipeCategory) v.getTag();
        // Categories with subcategories are sent over the bus to the browse route. Leaf categories
        // open RecipeListFragment in content_main under its simple class name.
        if (category.getSubCategories() != null && !category.getSubCategories().isEmpty())
        {
            org.droidparts.bus.EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/browse", true, new Route.Payload<>(category)));
        }
        else
        {
            // The transaction is added to the back stack under the fragment's simple name, so Back
            // returns to this category grid.
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_main, RecipeListFragment.newInstanceForCategory(category), RecipeListFragment.class.getSimpleName());
            transaction.addToBackStack(RecipeListFragment.class.getSimpleName());
            transaction.commit();
        }

    }

    /**
     * Orders "BI-ALL" after everything else and the rest by name; two "BI-ALL" entries compare
     * equal.
     */
    private class CategoryComparator implements Comparator<RecipeCategory>
    {

        @Override
        public int compare(RecipeCategory lhs, RecipeCategory rhs)
        {
            return compareCategories(lhs, rhs);
        }

        public int compareCategories(RecipeCategory categoryLhs, RecipeCategory categoryRhs)
        {
            // the "BI-ALL" category is sorted to the end
            if (categoryLhs.categoryId.equals("BI-ALL"))
            {
                return "BI-ALL".equals(categoryRhs.categoryId) ? 0 : 1;
            }
            if ("BI-ALL".equals(categoryRhs.categoryId))
            {
                return -1;
            }
            // otherwise compare by name
            return categoryLhs.name.compareTo(categoryRhs.name);

        }

    }


}
