/*
 * Pager of magazine preview images, loaded from strings through CmsImageLoader. On a tablet in
 * landscape, setItems groups the strings into pairs, and each page shows both images side by side.
 * Otherwise each page shows one image and hides the right half. The items field therefore holds
 * either strings or pairs, and createPreviewView checks the element type to choose the layout.
 */
package at.billa.frischgekocht.view.adapter.magazine;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.utils.CmsImageLoader;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.utils.PairIterator;
import at.billa.frischgekocht.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectDependency;

public class MagazinePreviewPagerAdapter extends PagerAdapter {

    @InjectDependency
    private CmsImageLoader imageLoader;
    private Context context;
    /**
     * Wildcard type because it holds either the raw String list or the Pair list built in
     * setItems.
     */
    private List<?> items;
    private LayoutInflater inflater;
    /**
     * Decided once in the constructor and not re-evaluated, so every later setItems call pairs or
     * not according to this value.
     */
    private boolean pairedLayout;

    public MagazinePreviewPagerAdapter(final Context context, final List<String> items) {
        org.droidparts.Injector.inject(context, this);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pairedLayout = DeviceUtils.isTablet(context) && UiUtils.isTabletLandscape(context);
        setItems(items);
    }

    public void setItems(final List<String> items) {
        if (pairedLayout) {
            // two pages side by side per item
            List<Pair<String, String>> list = new ArrayList<>();
            // PairIterator decides how the list splits; each callback adds one page.
            PairIterator.forEachPair(items, (left, right) -> list.add(new Pair<>(left, right)));
            this.items = list;
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts pages, so in paired mode this is the number of pairs, not strings.
        return items == null ? 0 : items.size();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        return createPreviewView(container, position);
    }

    public View createPreviewView(final ViewGroup container, final int position) {
        View v = inflater.inflate(R.layout.magazine_preview_pv_item, container, false);
        final PreviewViewHolder holder = new PreviewViewHolder(v);

        // A Pair loads both images. A String loads the left image and hides the right container.
        // Any other type still adds the page, but with no image loaded.
        final Object obj = items.get(position);
        if (obj instanceof Pair) {
            // Unchecked cast; setItems only ever puts Pair<String, String> elements into items.
            Pair<String, String> pair = (Pair<String, String>) obj;
            imageLoader.loadImage(holder.leftImage, pair.first);
            imageLoader.loadImage(holder.rightImage, pair.second);
        } else if (obj instanceof String) {
            imageLoader.loadImage(holder.leftImage, (String) obj);
            holder.rightContainer.setVisibility(View.GONE);
        }

        container.addView(holder.root);
        // The root view is the page key that isViewFromObject matches with equals.
        return holder.root;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v.equals(o);
    }

    /**
     * Looks up the five views of one preview page once, when the page is inflated.
     */
    private static final class PreviewViewHolder {
        ViewGroup root;
        ImageView leftImage;
        ImageView rightImage;
        ViewGroup leftContainer;
        ViewGroup rightContainer;

        public PreviewViewHolder(final View v) {
            root = (ViewGroup) org.droidparts.util.ui.ViewUtils.findViewById(v, R.id.magazine_preview_root);
            leftImage = (ImageView) org.droidparts.util.ui.ViewUtils.findViewById(v, R.id.magazine_preview_image_view_left);
            rightImage = (ImageView) org.droidparts.util.ui.ViewUtils.findViewById(v, R.id.magazine_preview_image_view_right);
            leftContainer = (ViewGroup) org.droidparts.util.ui.ViewUtils.findViewById(v, R.id.magazine_preview_image_container_left);
            rightContainer = (ViewGroup) org.droidparts.util.ui.ViewUtils.findViewById(v, R.id.magazine_preview_image_container_right);
        }
    }

}
