/*
 * List version of MagazineRecyclerAdapter. The base class does the binding and the inventory
 * query, while this class supplies MagazineItemBinder as the view factory and gets SKUs from
 * MagazineFiles.
 */
package at.billa.frischgekocht.view.adapter.magazine;

import android.content.Context;
import android.support.v4.util.Pair;

import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.utils.MagazineFiles;
import at.billa.frischgekocht.view.holder.MagazineViewHolder;
import at.billa.frischgekocht.widget.MagazineAdapter;
import at.billa.frischgekocht.widget.MagazineItemBinder;
import at.calralin.purchase.IabResult;
import at.calralin.purchase.Inventory;

import bolts.Task;

import java.util.List;

public class MagazineListAdapter extends MagazineRecyclerAdapter {

    public MagazineListAdapter(Context context, List<Magazine> magazines, final boolean showPurchase) {
        super(context, magazines, showPurchase);
    }

    @Override
    protected MagazineAdapter createMagazineHelper(final Context context, final Task<Pair<IabResult, Inventory>> purchaseTask, final boolean usePrint) {
        return new MagazineItemBinder(context, purchaseTask, usePrint);
    }

    @Override
    protected List<String> getSkus() {
        // Called from the base constructor, before any subclass setup, and again on every
        // setMagazines; the keys are derived from the current magazine list.
        return MagazineFiles.getMagazineKeys(getContext(), getMagazines());
    }

    @Override
    protected void bindMagazineText(MagazineViewHolder holder, final int position) {
        Magazine magazine = getMagazine(position);
        this.viewFactory.bindMagazine(holder, magazine);
        // The title also serves as the accessibility text for the cover image.
        holder.magazineImage.setContentDescription(magazine.title);
    }

}
