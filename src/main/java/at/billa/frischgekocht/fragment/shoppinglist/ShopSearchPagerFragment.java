/*
 * Hosts a ViewPager of search pages for one shopping list, with a tab navigator bound to it. The
 * list arrives as an argument and is handed to ShoppingListPagerAdapter, which is built on the
 * child fragment manager so the pages are nested fragments. update takes the search text from
 * params[0], passes it to the adapter and calls notifyDataSetChanged so the pages pick it up.
 * Because pagerAdapter is only created in onCreateView, update relies on the view already
 * existing.
 */
package at.billa.frischgekocht.fragment.shoppinglist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.fragment.UpdateableFragment;
import at.billa.frischgekocht.view.ToggleTabViewPageNavigator;
import at.billa.frischgekocht.view.adapter.ShoppingListPagerAdapter;

import java.util.List;

import org.droidparts.annotation.inject.InjectView;

public class ShopSearchPagerFragment extends Fragment implements UpdateableFragment<String> {

    @InjectView(id = at.billa.frischgekocht.R.id.pager)
    private ViewPager mViewPager;

    private ShoppingListPagerAdapter pagerAdapter;

    @InjectView(id = at.billa.frischgekocht.R.id.shops_item_lists_page_navigator)
    private ToggleTabViewPageNavigator toggleTabViewPageNavigator;

    public static Fragment newInstance(ShoppingList shoppingList) {

        ShopSearchPagerFragment searchFragment = new ShopSearchPagerFragment();

        Bundle bundle = new Bundle();
        // Stored under the same key that onCreateView reads back.
        bundle.putSerializable("SHOPPING_LIST_KEY", shoppingList);

        searchFragment.setArguments(bundle);

        return searchFragment;
    }


    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(at.billa.frischgekocht.R.layout.view_shop_search_view, container, false);
        // Fills mViewPager and the navigator, and must run before either is used below.
        org.droidparts.Injector.inject(rootView, this);

        ShoppingList mShoppingList = (ShoppingList) getArguments().get("SHOPPING_LIST_KEY");

        pagerAdapter = new ShoppingListPagerAdapter(getChildFragmentManager(), mShoppingList);
        mViewPager.setAdapter(pagerAdapter);

        // Bound after the adapter is set, so the navigator works on the pages that now exist.
        toggleTabViewPageNavigator.setViewPager(mViewPager);

        return rootView;
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
    }


    @Override
    public void update(List models, Object... params) {
        String query = (String) params[0];

        pagerAdapter.setQuery(query);
        pagerAdapter.notifyDataSetChanged();
    }
}
