/*
 * Pager of steak type pages, each showing an icon and the name from the steak_types string array
 * at the same position. Tablets use one icon set and other devices the alternate set; both hold
 * five drawables, so there are five pages either way.
 */
package at.billa.frischgekocht.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.utils.DeviceUtils;

public class SteakTypePagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;

    private String[] steakNames;

    private int[] steakIcons = {R.drawable.rare, R.drawable.medium_rare,
            R.drawable.medium, R.drawable.medium_well, R.drawable.well_done};
    private int[] steakIconsAlt = {R.drawable.m_rare, R.drawable.m_medium_rare,
            R.drawable.m_medium, R.drawable.m_medium_well, R.drawable.m_well_done};

    private int[] selectedIcons;

    public SteakTypePagerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        if (DeviceUtils.isTablet(context)) {
            selectedIcons = steakIcons;
        } else {
            selectedIcons = steakIconsAlt;
        }

        // Names are indexed by page position, so this array needs at least five entries or
        // instantiateItem throws for the later pages.
        this.steakNames = context.getResources().getStringArray(R.array.steak_types);
    }

    @Override
    public int getCount() {
        // The count follows the chosen icon array, five in either case.
        return selectedIcons.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.view_item_steak_type, container, false);
        ImageView iv = (ImageView) org.droidparts.util.ui.ViewUtils.findViewById(view, R.id.view_item_steak_type_iv);
        // The icon is set as the view background, not as the image content.
        iv.setBackgroundResource(selectedIcons[position]);
        TextView tv = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(view, R.id.view_item_steak_type_tv);
        tv.setText(steakNames[position]);
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
