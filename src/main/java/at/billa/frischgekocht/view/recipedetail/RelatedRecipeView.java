/*
 * Lists recipes that share categories with a given recipe, in whichever of a RecyclerView or a
 * ViewPager the inflated layout contains. Left and right arrow views are toggled as the user
 * scrolls. The constructor inflates and injects the views, and initViews then creates the matching
 * adapter and attaches a listener. setRecipe queries the repository by the recipe's categories
 * and, on the UI thread, fills the adapter and attaches it. Both listeners read the shared adapter
 * field for the item count.
 */
package at.billa.frischgekocht.view.recipedetail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.provider.RecipeRepository;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.view.adapter.IDataAdapter;
import at.billa.frischgekocht.view.adapter.RecipePagerAdapter;
import at.billa.frischgekocht.view.adapter.RecipeRecyclerAdapter;

import bolts.Task;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;

public class RelatedRecipeView extends FrameLayout {

    @InjectView(id = R.id.view_related_recipe_rv)
    private RecyclerView list;
    @InjectView(id = R.id.view_related_recipe_pv)
    private ViewPager viewPager;
    @InjectView(id = R.id.imageView2)
    private View arrowRight;
    @InjectView(id = R.id.imageView)
    private View arrowLeft;

    /**
     * Created in initViews to match the widget present in the layout; applyAdapter casts it to
     * that widget's adapter type.
     */
    private IDataAdapter adapter;
    private IRecipe recipe;
    /**
     * The first position hides the left arrow, the last position (item count minus one) hides the
     * right arrow, and any position between shows both. With 4 items, position 3 hides the right
     * arrow.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (position == 0) {
                arrowLeft.setVisibility(INVISIBLE);
                arrowRight.setVisibility(VISIBLE);
            } else if ((position == adapter.getItemCount() - 1)) {
                arrowRight.setVisibility(INVISIBLE);
                arrowLeft.setVisibility(VISIBLE);
            } else {
                arrowLeft.setVisibility(VISIBLE);
                arrowRight.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onPageSelected(int state) {

        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }
    };
    private View root;
    /**
     * Arrows change only on horizontal movement, and dx of 0 changes nothing. Scrolling left
     * checks whether item 0 is completely visible; scrolling right checks whether the last item
     * is. The list must use a LinearLayoutManager for the cast to hold.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (dx < 0) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    arrowLeft.setVisibility(INVISIBLE);
                    arrowRight.setVisibility(VISIBLE);
                } else {
                    arrowLeft.setVisibility(VISIBLE);
                    arrowRight.setVisibility(VISIBLE);
                }

            }

            if (dx > 0) {
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    arrowRight.setVisibility(INVISIBLE);
                    arrowLeft.setVisibility(VISIBLE);
                } else {
                    arrowRight.setVisibility(VISIBLE);
                    arrowLeft.setVisibility(VISIBLE);
                }
            }
        }
    };

    public RelatedRecipeView(Context context) {
        this(context, null);
    }

    public RelatedRecipeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatedRecipeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        root = LayoutInflater.from(context).inflate(R.layout.view_related_recipes, this, true);
        Injector.inject(this, this);

        // On non-tablets the line is made invisible rather than gone, so it still takes up its
        // space.
        if (!DeviceUtils.isTablet(context)) {
            findViewById(R.id.view_related_recipe_v_line).setVisibility(INVISIBLE);
        }

        initViews();
    }

    /**
     * The recipe must be non-null, because its categories are read right away by the lookup.
     */
    public void setRecipe(IRecipe recipe) {
        this.recipe = recipe;
        loadRelatedRecipes();
    }

    private void loadRelatedRecipes() {

        RecipeRepository backend = new RecipeRepository(getContext());

        // Bolts runs an onSuccess continuation only when the lookup succeeds, so on failure the
        // adapter stays empty. The UI-thread executor lets the adapter and views be touched safely
        // from the result.
        backend.findByCategories(recipe.getCategories()).onSuccess(t ->
        {
            adapter.setData(t.getResult());
            applyAdapter();
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Each widget is checked because the layout may contain only one of them.
     */
    private void applyAdapter() {
        if (list != null) {
            list.setAdapter((RecyclerView.Adapter) adapter);
        }

        if (viewPager != null) {
            viewPager.setAdapter((PagerAdapter) adapter);
        }
    }

    private void initViews() {
        if (list != null) {
            adapter = new RecipeRecyclerAdapter(getContext());
            list.addOnScrollListener(scrollListener);
        }

        if (viewPager != null) {
            adapter = new RecipePagerAdapter(getContext());
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }
}
