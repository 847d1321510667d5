/*
 * Abstract base for magazine RecyclerView adapters. It holds the magazine list, runs an in-app
 * inventory query for the SKUs a subclass supplies, and builds each item through a subclass-chosen
 * MagazineAdapter view factory. Binding loads the cover from imageId, lets the subclass bind the
 * text, and then tags the root view with its position. setMagazines replaces the list, starts a
 * new query, and hands the new task to the factory before redrawing.
 */
package at.billa.frischgekocht.view.adapter.magazine;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.view.holder.MagazineViewHolder;
import at.billa.frischgekocht.widget.IMagazinAdapter;
import at.billa.frischgekocht.widget.MagazineAdapter;
import at.calralin.purchase.IabHelper;
import at.calralin.purchase.IabResult;
import at.calralin.purchase.Inventory;

import bolts.Task;

import java.util.List;

import org.droidparts.annotation.inject.InjectDependency;

public abstract class MagazineRecyclerAdapter extends RecyclerView.Adapter<MagazineViewHolder> implements IMagazinAdapter {
    @InjectDependency
    private IabHelper iabHelper;

    /**
     * Latest inventory query; each loadProducts call replaces it.
     */
    private Task<Pair<IabResult, Inventory>> purchaseTask;
    protected MagazineAdapter viewFactory;

    private Context context;
    private List<Magazine> magazines;

    protected MagazineRecyclerAdapter(final Context context, final List<Magazine> magazines, final boolean usePrint) {
        org.droidparts.Injector.inject(context, this);
        this.context = context;
        this.magazines = magazines;
        // The order matters. magazines is set first because getSkus reads it, then the query
        // starts, and the factory is built with that task. getSkus is a subclass override called
        // from this constructor, so it may rely only on state set here.
        loadProducts();
        viewFactory = createMagazineHelper(context, purchaseTask, usePrint);
    }

    protected List<Magazine> getMagazines() {
        return magazines;
    }

    protected abstract MagazineAdapter createMagazineHelper(final Context context, final Task<Pair<IabResult, Inventory>> purchaseTask, final boolean usePrint);

    protected abstract List<String> getSkus();

    private void loadProducts() {
        purchaseTask = iabHelper.queryInventory(true, getSkus());
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public MagazineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewFactory.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(MagazineViewHolder holder, int position) {
        bindMagazineCover(holder, position);
        bindMagazineText(holder, position);
        // Stores the current adapter position on the root view; each rebind overwrites it.
        holder.rootLayout.setTag(position);
    }

    protected abstract void bindMagazineText(MagazineViewHolder holder, int position);

    protected Magazine getMagazine(final int postion) {
        // Throws for an index outside the list, because it reads the list without a bounds check.
        return magazines.get(postion);
    }

    private void bindMagazineCover(MagazineViewHolder holder, int position) {
        viewFactory.loadImage(holder, magazines.get(position).imageId);
    }

    @Override
    public void setMagazines(final List<Magazine> magazines) {
        this.magazines = magazines;
        loadProducts();
        // The factory gets the new task before the redraw, so the rebound items see the fresh
        // query.
        viewFactory.setPurchaseTask(purchaseTask);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no items instead of failing.
        return magazines == null ? 0 : magazines.size();
    }
}
