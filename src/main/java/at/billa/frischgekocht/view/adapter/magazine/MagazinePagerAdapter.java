/*
 * ViewPager adapter that builds one page per magazine through a MagazineAdapter view factory. It
 * also runs an in-app inventory query for the magazines' SKUs. The constructor injects IabHelper,
 * starts the query, and then creates the factory with the query task. When the query succeeds, the
 * factory gets the finished task and every page is rebuilt. setMagazines swaps the list and starts
 * a new query, and subclasses can change both the SKUs and the factory.
 */
package at.billa.frischgekocht.view.adapter.magazine;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.view.holder.MagazineViewHolder;
import at.billa.frischgekocht.widget.IMagazinAdapter;
import at.billa.frischgekocht.widget.MagazineAdapter;
import at.calralin.purchase.IabHelper;
import at.calralin.purchase.IabResult;
import at.calralin.purchase.Inventory;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectDependency;

public class MagazinePagerAdapter extends PagerAdapter implements IMagazinAdapter {

    @InjectDependency
    private IabHelper iabHelper;

    /**
     * The inventory query chained to the UI-thread callback; because the callback returns the
     * result, this task still yields the inventory pair.
     */
    private Task<Pair<IabResult, Inventory>> productsTask;
    protected MagazineAdapter viewFactory;

    private Context context;
    private List<Magazine> magazines;

    public MagazinePagerAdapter(final Context context, final List<Magazine> magazines, final boolean usePrint) {
        // Injection must come before loadProducts, which calls iabHelper.
        org.droidparts.Injector.inject(context, this);
        this.context = context;
        this.magazines = magazines;
        // loadProducts reads getSkus, which reads magazines, so the list is stored first.
        loadProducts();
        viewFactory = createMagazineHelper(context, productsTask, usePrint);
    }

    public Context getContext() {
        return context;
    }

    protected MagazineAdapter createMagazineHelper(final Context context, final Task<Pair<IabResult, Inventory>> productsTask, final boolean usePrint) {
        return new MagazineAdapter(context, productsTask, usePrint);
    }

    protected List<Magazine> getMagazines() {
        return magazines;
    }

    protected List<String> getSkus() {
        // A null list gives an empty query; otherwise each thumbnailUrl is trimmed and used as a
        // SKU, in list order.
        return getMagazines() == null ? new ArrayList<>() : solid.stream.Stream.stream(getMagazines()).map(m -> m.thumbnailUrl.trim()).collect(solid.collectors.ToArrayList.toArrayList());
    }

    private void loadProducts() {
        // refresh the pages on the UI thread once the products are loaded
        productsTask = iabHelper.queryInventory(true, getSkus()).onSuccess(task -> {
            // onSuccess runs only when the query completes without error or cancellation, so a
            // failed query never reaches the factory.
            viewFactory.setPurchaseTask(task);
            notifyDataSetChanged();
            return task.getResult();
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }



    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Each page gets a fresh holder. Its root view is tagged with the position and returned as
        // the page key, so isViewFromObject can compare by identity.
        Magazine m = this.magazines.get(position);
        final MagazineViewHolder holder = viewFactory.createViewHolder(container);
        viewFactory.loadImage(holder, m.imageId);
        viewFactory.bindMagazine(holder, m);
        container.addView(holder.rootLayout);
        holder.rootLayout.setTag(position);
        holder.magazineImage.setContentDescription(m.title);
        return holder.rootLayout;
    }

    @Override
    public int getCount() {
        return this.magazines == null ? 0 : this.magazines.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object o) {
        return view == o;
    }

    @Override
    public void setMagazines(final List<Magazine> magazines) {
        // The new list gets a new inventory query. Pages are rebuilt right away, and again when
        // that query succeeds.
        this.magazines = magazines;
        loadProducts();
        notifyDataSetChanged();
    }

    // forces all pages to be recreated on data changes
    @Override
    public int getItemPosition(final Object object) {
        return POSITION_NONE;
    }

}
