/*
 * Pages through recipes by title in a ViewPager backed by RecipeTabPagerAdapter. newInstance puts
 * the title list and start position into the fragment's arguments. When a page is selected, every
 * fragment in the adapter's page range is told whether to show its YouTube player, so only the
 * selected page shows one. Keep-screen-on follows the stored preference.
 */
package at.billa.frischgekocht.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.utils.PreferenceStore;
import at.billa.frischgekocht.view.adapter.RecipeTabPagerAdapter;

import java.util.ArrayList;

import org.droidparts.annotation.inject.InjectView;

import solid.functions.Action1;

public class RecipePagerFragment extends Fragment {

    @InjectView(id = R.id.recipe_vp)
    private ViewPager mVouchersViewPager;

    /**
     * The argument key for the serialized title list; onCreateView reads the list back under the
     * same key.
     */
    public static String RECIPES_KEY = "RECIPE";
    private RecipeTabPagerAdapter adapter;
    private ArrayList<String> recipes;

    public static Fragment newInstance(ArrayList<String> recipes, int position) {
        RecipePagerFragment fragment = new RecipePagerFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable ArrayList and cast back without a type check in onCreateView.
        // Arguments must come from here, because onCreateView reads getArguments() without a null
        // check.
        args.putSerializable(RECIPES_KEY, recipes);
        args.putInt("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View recipeView = inflater.inflate(R.layout.fragment_recipe, container, false);
        org.droidparts.Injector.inject(recipeView, this);
        updateKeepScreenOn(recipeView);

        // The child fragment manager nests the recipe pages inside this fragment.
        adapter = new RecipeTabPagerAdapter(getChildFragmentManager());
        mVouchersViewPager.setAdapter(adapter);
        // Keeps two pages on each side alive, so neighbouring fragments usually exist when
        // getFragmentAt is asked for them.
        mVouchersViewPager.setOffscreenPageLimit(2);

        recipes = (ArrayList<String>) getArguments().getSerializable(RECIPES_KEY);
        int position = getArguments().getInt("POSITION", 0);
        // With a null list the adapter gets no titles and the saved position is ignored.
        if (recipes != null) {
            adapter.setTitles(recipes);
            // Called before the listener is added, so this listener is not notified for the
            // initial page and does not set its YouTube state.
            mVouchersViewPager.setCurrentItem(position);
        }


        mVouchersViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // only the fragment of the selected page shows its YouTube player
                adapter.createPageRange().forEach((Action1<Integer>) page -> {
                    RecipeDetailFragment fragment = adapter.getFragmentAt(page);
                    if (fragment != null) {
                        // A page whose fragment has not been created yet is skipped by the null
                        // check.
                        fragment.setYoutubeShown(page == position);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return recipeView;
    }

    public void updateKeepScreenOn(View container) {
        if(container != null) {
            PreferenceStore preferenceStore = new PreferenceStore(getContext());
            // The preference is read at call time, so calling this again applies a changed
            // setting.
            container.setKeepScreenOn(preferenceStore.isKeepScreenOn());
        }
    }
}
