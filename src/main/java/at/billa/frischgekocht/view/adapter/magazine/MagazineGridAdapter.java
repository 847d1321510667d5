/*
 * Grid version of MagazineRecyclerAdapter. The base class does the binding and the inventory
 * query, while this class supplies a plain MagazineAdapter as the view factory and uses each
 * magazine's thumbnailUrl as its SKU.
 */
package at.billa.frischgekocht.view.adapter.magazine;

import android.content.Context;
import android.support.v4.util.Pair;

import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.view.holder.MagazineViewHolder;
import at.billa.frischgekocht.widget.MagazineAdapter;
import at.calralin.purchase.IabResult;
import at.calralin.purchase.Inventory;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;

public class MagazineGridAdapter extends MagazineRecyclerAdapter {

    public MagazineGridAdapter(final Context context, final List<Magazine> magazines, final boolean showProgressView) {
        super(context, magazines, showProgressView);
    }

    @Override
    protected MagazineAdapter createMagazineHelper(final Context context, final Task<Pair<IabResult, Inventory>> purchaseTask, final boolean usePrint) {
        return new MagazineAdapter(context, purchaseTask, usePrint);
    }

    @Override
    protected List<String> getSkus() {
        // Called from the base constructor and on every setMagazines. A null list gives an empty
        // query; otherwise there is one untrimmed entry per magazine, in list order.
        return getMagazines() == null ? new ArrayList<>() : solid.stream.Stream.stream(getMagazines()).map(m -> m.thumbnailUrl).collect(solid.collectors.ToArrayList.toArrayList());
    }

    @Override
    protected void bindMagazineText(final MagazineViewHolder holder, final int position) {
        Magazine magazine = getMagazine(position);
        this.viewFactory.bindMagazine(holder, magazine);
        // The title also serves as the accessibility text for the cover image.
        holder.magazineImage.setContentDescription(magazine.title);
    }

}
