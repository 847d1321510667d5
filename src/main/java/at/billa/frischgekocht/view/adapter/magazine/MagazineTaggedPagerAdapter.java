/*
 * Pager version of MagazinePagerAdapter that keeps its paging and inventory handling but gets SKUs
 * from MagazineFiles and builds pages with MagazineItemBinder.
 */
package at.billa.frischgekocht.view.adapter.magazine;

import android.content.Context;
import android.support.v4.util.Pair;

import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.utils.MagazineFiles;
import at.billa.frischgekocht.widget.MagazineAdapter;
import at.billa.frischgekocht.widget.MagazineItemBinder;
import at.calralin.purchase.IabResult;
import at.calralin.purchase.Inventory;

import bolts.Task;

import java.util.List;

public class MagazineTaggedPagerAdapter extends MagazinePagerAdapter {

    public MagazineTaggedPagerAdapter(final Context context, final List<Magazine> magazines, final boolean usePrint) {
        super(context, magazines, usePrint);
    }

    @Override
    protected List<String> getSkus() {
        // Called from the superclass constructor and again on every setMagazines, each time with
        // the current list.
        return MagazineFiles.getMagazineKeys(getContext(), getMagazines());
    }

    @Override
    protected MagazineAdapter createMagazineHelper(Context context, Task<Pair<IabResult, Inventory>> purchaseTask, boolean usePrint) {
        return new MagazineItemBinder(context, purchaseTask, usePrint);
    }
}
