/*
 * Supplies exactly two pages, each a ShopItemsListFragment for the same shopping list and current
 * search query, told apart by the index 0 or 1.
 */
package at.billa.frischgekocht.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.fragment.UpdateableFragment;
import at.billa.frischgekocht.fragment.shoppinglist.ShopItemsListFragment;

public class ShoppingListPagerAdapter extends FragmentStatePagerAdapter {

    private String query;

    /**
     * Does not notify; new fragments receive the query through newInstance, existing ones only at
     * the next position check.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    private ShoppingList shoppingList;

    public ShoppingListPagerAdapter(FragmentManager fm, ShoppingList shoppingList) {
        super(fm);
        this.shoppingList = shoppingList;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ShopItemsListFragment.newInstance(query, 0, shoppingList);
            case 1:
                return ShopItemsListFragment.newInstance(query, 1, shoppingList);
            default:
                throw new RuntimeException("Toggle view pager: can not have more than 2 fragments");
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // On each position check, such as after notifyDataSetChanged, an existing updateable
        // fragment is handed the current query, and the default position keeps it in place instead
        // of recreating it.
        if (object instanceof UpdateableFragment) {
            ((UpdateableFragment) object).update(null, query);
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return 2;

    }

}
