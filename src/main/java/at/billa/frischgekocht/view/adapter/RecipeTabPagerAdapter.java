/*
 * Pages RecipeDetailFragments, one per title, and keeps a map from position to fragment for the
 * pages currently instantiated, so callers can reach live fragments through getFragmentAt. Only
 * the first creation of page 0 asks its fragment to scroll to the text.
 */
package at.billa.frischgekocht.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import at.billa.frischgekocht.fragment.RecipeDetailFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import solid.stream.Range;
import solid.stream.Stream;

public class RecipeTabPagerAdapter extends FragmentPagerAdapter
{

    private FragmentManager fragmentManager;
    private List<String> titles = new ArrayList<>();
    private SortedMap<Integer, RecipeDetailFragment> fragmentsByPosition = new TreeMap<>();

    public boolean initialPageShown = false;

    public RecipeTabPagerAdapter(FragmentManager fm)
    {
        super(fm);
        this.fragmentManager = fm;
    }

    public void setTitles(List<String> titles)
    {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        RecipeDetailFragment fragment = (RecipeDetailFragment) super.instantiateItem(container, position);
        // Records the fragment, whether newly made or reattached by the superclass, so
        // getFragmentAt can find it.
        fragmentsByPosition.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        fragmentsByPosition.remove(position);
        super.destroyItem(container, position, object);
        // In addition to the superclass detach, the fragment is removed in its own committed
        // transaction.
        FragmentTransaction trans = fragmentManager.beginTransaction();
        if (object != null)
        {
            trans.remove((Fragment) object);
            trans.commit();
        }
    }

    @Override
    public Fragment getItem(int position)
    {
        boolean scrollToText = false;
        // initialPageShown is public and set here, so resetting it from outside makes the next
        // page 0 scroll again.
        if (!initialPageShown && position == 0)
        {
            scrollToText = true;
            initialPageShown = true;
        }
        return RecipeDetailFragment.newInstance(scrollToText, titles.get(position));
    }

    @Override
    public int getCount()
    {
        return titles == null ? 0 : titles.size();
    }

    public Stream<Integer> createPageRange()
    {
        return Range.range(0, getCount());
    }

    public RecipeDetailFragment getFragmentAt(int i)
    {
        // Returns null for positions not currently instantiated.
        return fragmentsByPosition.get(i);
    }

}
