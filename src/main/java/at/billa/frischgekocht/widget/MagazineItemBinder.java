/*
 * Sets up a magazine row's left and right buttons and its price text, based on whether the PDF is
 * stored locally and on the purchase inventory. With a local PDF, the right button reads, and the
 * left button deletes when canDelete allows it. Otherwise the left button previews, and the right
 * button's final state waits for the purchase task: buy with a yearly price, download with the
 * file size, or hidden. Every button press becomes a MagazinClickEvent posted through the base
 * class.
 */
package at.billa.frischgekocht.widget;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.format.Formatter;
import android.view.View;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.db.models.PdfFile;
import at.billa.frischgekocht.model.MagazinClickEvent;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.utils.LoginManager;
import at.billa.frischgekocht.utils.MagazineFiles;
import at.billa.frischgekocht.view.holder.MagazineViewHolder;
import at.calralin.purchase.IabResult;
import at.calralin.purchase.SkuDetails;
import at.calralin.purchase.Inventory;

import bolts.Task;

public class MagazineItemBinder extends MagazineAdapter {

    public MagazineItemBinder(Context context, Task<Pair<IabResult, Inventory>> purchaseTask,
                    boolean isPurchasedMagazines) {
        super(context, purchaseTask, isPurchasedMagazines);
    }

    @Override
    public void bindMagazine(final MagazineViewHolder holder, final Magazine item) {
        holder.priceText.setVisibility(View.INVISIBLE);
        // The tag records which item this holder was bound to, so the delayed purchase
        // continuation can tell whether the holder has since been rebound.
        holder.rightButton.setTag(item);

        if (MagazineFiles.hasPdf(item)) {
            if (canDelete()) {
                holder.leftButton.setText("L\u00f6schen");
                holder.leftButton.setOnClickListener(l ->
                        postClickEvent(new MagazinClickEvent(
                                MagazinClickEvent.Event.DELETE, item)));
            } else {
                holder.leftButton.setVisibility(View.GONE);
            }
        } else {
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.INVISIBLE);
            holder.leftButton.setOnClickListener(l ->
                            postClickEvent(new MagazinClickEvent(
                                            MagazinClickEvent.Event.PREVIEW, item)));
            // The right button stays hidden until the purchase result decides its role.
            holder.rightButton.setVisibility(View.GONE);

        }

        if (MagazineFiles.hasPdf(item)) {
            holder.rightButton.setVisibility(View.VISIBLE);
            holder.rightButton.setEnabled(true);
            holder.rightButton.setText(R.string.magazin_button_read);
            holder.rightButton.setOnClickListener(l ->
                    postClickEvent(new MagazinClickEvent(
                                    MagazinClickEvent.Event.READ, item)));
        } else {
            // continueWith runs after the task finishes, whether it succeeded or failed, and the
            // UI-thread executor lets it touch the views.
            getPurchaseTask().continueWith(m ->
            {
                // A reference comparison: if a different Magazine is now tagged, the result
                // belongs to an older binding and is dropped.
                if (holder.rightButton.getTag() != item) {
                    return null;
                }
                Pair pair = m.getResult();
                IabResult iabResult = (IabResult) pair.first;
                // When billing is not ready, the right button stays hidden as set above.
                if (iabResult.isReady()) {
                    Inventory inventory = (Inventory) pair.second;

                    // The SKU key is the subtitle with the login flag appended as text; subtitle
                    // "ABC" while logged out gives "ABCfalse". The buy branch is taken only when
                    // the user is logged out and that SKU is not purchased. A logged-in user
                    // always reaches the download branch.
                    if (!inventory.isPurchased(item.subtitle + LoginManager.getInstance().isLoggedIn(getContext())) && !LoginManager.getInstance().isLoggedIn(getContext())) {
                        // Tablets get no buy button at all.
                        if (DeviceUtils.isTablet(getContext())) {
                            holder.rightButton.setVisibility(View.GONE);
                            holder.rightButton.setVisibility(View.GONE);
                        } else {
                            holder.rightButton.setText(R.string.kids_magazin_button_buy);
                            holder.rightButton.setOnClickListener(l ->
                                            postClickEvent(new MagazinClickEvent(
                                                            MagazinClickEvent.Event.PURCHASE,
                                                            item)));
                            holder.rightButton.setVisibility(View.VISIBLE);
                            holder.priceText.setVisibility(View.VISIBLE);
                            // This branch runs only while logged out, so the key here always ends
                            // in "false".
                            SkuDetails skuDetails = ((Inventory) pair.second).getSkuDetails(item.subtitle + LoginManager.getInstance().isLoggedIn(getContext()));
                            holder.priceText.setText(skuDetails.getPrice() + "/Jahr");
                        }
                    } else {
                        holder.rightButton.setVisibility(View.VISIBLE);
                        final PdfFile pdfFile = item.getPdfFile();
                        // An archived PDF shows a preparing state, and an opened one shows a wait
                        // state; both disable the button. Any other case, including no PDF record,
                        // enables download.
                        if (pdfFile != null && pdfFile.archived) {
                            holder.rightButton.setEnabled(false);
                            holder.rightButton.setText(R.string.prepare_data);
                        } else if (pdfFile != null && pdfFile.opened) {
                            holder.rightButton.setEnabled(false);
                            holder.rightButton.setText(R.string.wait);
                        } else {
                            holder.rightButton.setEnabled(true);
                            holder.rightButton.setText(R.string.magazin_button_download);
                        }

                        // A tap disables the button and shows the wait text before posting, so
                        // further taps post nothing while it stays disabled.
                        holder.rightButton.setOnClickListener(l ->
                        {
                            holder.rightButton.setEnabled(false);
                            holder.rightButton.setText(R.string.wait);
                            postClickEvent(new MagazinClickEvent(
                                            MagazinClickEvent.Event.DOWNLOAD, item));
                        });

                        holder.priceText.setVisibility(View.VISIBLE);
                        // The magazine size is shown in the short human-readable file-size form
                        // for the current locale.
                        holder.priceText.setText(Formatter.formatShortFileSize(getContext(), item.size));
                    }
                }
                return null;
            }, Task.UI_THREAD_EXECUTOR);
        }
    }
}
