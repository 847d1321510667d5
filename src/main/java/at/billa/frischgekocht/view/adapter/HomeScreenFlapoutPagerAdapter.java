/*
 * Inflates one full-width pager page per flapout and hands the filling of each page to a
 * FlapoutBinder, while also exposing the HomeScreenAdapter calls. setFlapouts replaces the list
 * and notifies; because getItemPosition reports every page as gone, all pages are then rebuilt.
 * PagerAdapter's own public notifyDataSetChanged satisfies the interface method of that name.
 */
package at.billa.frischgekocht.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.model.HomeScreenFlapoutModel;
import at.billa.frischgekocht.view.holder.HomescreenViewHolder;
import at.billa.frischgekocht.widget.FlapoutBinder;

import java.util.List;

/**
 * Adapter for viewing flapouts on home screen.
 */

public class HomeScreenFlapoutPagerAdapter extends PagerAdapter implements HomeScreenAdapter {

    private Context context;
    private List<HomeScreenFlapoutModel> flapouts;

    private LayoutInflater inflater;

    private FlapoutBinder itemFactory;

    public HomeScreenFlapoutPagerAdapter(Context context) {
        this.context = context;
        this.itemFactory = new FlapoutBinder(context);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Passed to the binder for each page; changing it does not notify, so it affects only pages
     * created afterwards.
     */
    private boolean fullWidth = true;

    @Override
    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    @Override
    public int getItemCount() {
        // The interface's item count simply mirrors the pager count.
        return getCount();
    }

    @Override
    public void setFlapouts(List<HomeScreenFlapoutModel> flapouts) {
        this.flapouts = flapouts;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View v = inflater.inflate(R.layout.view_item_homesscreen, container, false);
        HomescreenViewHolder holder = new HomescreenViewHolder(v);

        // The page root is forced to match the parent's width, and layout params are created when
        // the inflated root has none.
        ViewGroup.LayoutParams params = holder.rootLayout.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.rootLayout.setLayoutParams(params);
        }

        HomeScreenFlapoutModel flapout = flapouts.get(position);
        itemFactory.bind(holder, flapout, fullWidth);

        container.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        return flapouts != null ? flapouts.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
