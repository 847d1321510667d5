/*
 * Builds and binds magazine list rows: createViewHolder inflates a row, loadImage fetches the
 * cover and makes the row visible, and bindMagazine sets up the left and right buttons. The
 * buttons depend on whether the PDF is downloaded, on the login state and, for logged-out users,
 * on the result of the in-app purchase query. Every button click becomes a MagazinClickEvent
 * posted on the event bus, so the adapter itself never downloads, deletes or buys anything. The
 * first row whose cover loads and lays out with a width fixes itemWidth, which then sizes the
 * button container of every row created or loaded after it.
 */
package at.billa.frischgekocht.widget;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.db.models.PdfFile;
import at.billa.frischgekocht.model.MagazinClickEvent;
import at.billa.frischgekocht.utils.CmsImageLoader;
import at.billa.frischgekocht.utils.LoginManager;
import at.billa.frischgekocht.utils.MagazineFiles;
import at.billa.frischgekocht.view.holder.MagazineViewHolder;
import at.calralin.purchase.IabResult;
import at.calralin.purchase.Inventory;
import at.calralin.purchase.SkuDetails;

import bolts.Task;

import com.squareup.picasso.Callback;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectSystemService;
import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

public class MagazineAdapter {

    @InjectSystemService
    private LayoutInflater inflater;

    @InjectDependency
    private CmsImageLoader imageLoader;

    private boolean allowDelete;
    /**
     * Pending or finished inventory query. Only bindMagazine's logged-out, not-downloaded branch
     * reads it, by chaining a continuation. setPurchaseTask affects later binds only;
     * continuations already chained stay on the task they were attached to.
     */
    private Task<Pair<IabResult, Inventory>> purchaseTask;
    private Context context;
    /**
     * -1 means no row has been measured yet. Once loadImage records a real width, createViewHolder
     * and loadImage copy it onto each button container, so all rows share the first measured
     * width.
     */
    private int itemWidth = -1;

    public MagazineAdapter(Context context, Task<Pair<IabResult, Inventory>> purchaseTask, boolean allowDelete) {
        // Injection must run first: it fills inflater and imageLoader, which createViewHolder and
        // loadImage use without a null check.
        Injector.inject(context, this);
        this.purchaseTask = purchaseTask;
        this.context = context;
        this.allowDelete = allowDelete;
    }

    protected Context getContext() {
        return context;
    }

    protected boolean canDelete() {
        return allowDelete;
    }

    public Task<Pair<IabResult, Inventory>> getPurchaseTask() {
        return purchaseTask;
    }

    public void setPurchaseTask(Task<Pair<IabResult, Inventory>> purchaseTask) {
        this.purchaseTask = purchaseTask;
    }

    public MagazineViewHolder createViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_magazin, parent, false);
        MagazineViewHolder holder = new MagazineViewHolder(view);

        // Before the first measurement the container keeps the width from the layout file, and
        // loadImage adjusts it later.
        if(itemWidth != -1) {
            holder.buttonContainer.getLayoutParams().width = itemWidth;
        }

        return holder;
    }

    public void postClickEvent(MagazinClickEvent event) {
        // Delivered to the receivers listening on the "MAGAZIN_CLICK_MESSAGE" name; the event
        // carries the action and the magazine.
        EventBus.postEvent("MAGAZIN_CLICK_MESSAGE", event);
    }

    /**
     * The row is only made visible from onSuccess, so a row whose cover fails to load keeps
     * whatever visibility it already had.
     */
    public void loadImage(MagazineViewHolder holder, long magID) {
        imageLoader.createRequestById(magID)
                .into(holder.magazineImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.rootLayout.setVisibility(View.VISIBLE);

                        // The width is already known, so it is applied and a new layout is
                        // requested so the container resizes right away.
                        if(itemWidth != -1) {
                            holder.buttonContainer.getLayoutParams().width = itemWidth;
                            holder.rootLayout.requestLayout();
                        } else {
                            // measure the item once it has been laid out and reuse the width afterwards
                            holder.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                // Layout passes that run before the image has a width are ignored
                                // and the listener stays registered. The first pass with a width
                                // above zero records the root's width and then removes the
                                // listener, so this runs only once per row.
                                if (holder.magazineImage.getWidth() > 0) {
                                    itemWidth = holder.rootLayout.getWidth();
                                    holder.buttonContainer.getLayoutParams().width = itemWidth;
                                    holder.rootLayout.requestLayout();

                                    holder.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
                        }

                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * Left button: with a downloaded PDF it becomes Delete when canDelete allows it and is hidden
     * otherwise; without one it is shown as Preview. Right button: Read for a downloaded PDF, a
     * download state for logged-in users, and for everyone else a state decided asynchronously
     * from the purchase inventory.
     */
    public void bindMagazine(MagazineViewHolder holder, final Magazine magazine) {
        // The tag records which magazine the holder was last bound to; the purchase continuation
        // compares against it to detect a recycled holder.
        holder.rightButton.setTag(magazine);
        if (MagazineFiles.hasPdf(magazine)) {
            if(canDelete()) {
                holder.leftButton.setText(R.string.delete);
                holder.leftButton
                        .setOnClickListener((View v) -> postClickEvent(new MagazinClickEvent(MagazinClickEvent.Event.DELETE, magazine)));
            } else {
                holder.leftButton.setVisibility(View.GONE);
            }
        } else {
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.leftButton.setOnClickListener(view -> postClickEvent(new MagazinClickEvent(MagazinClickEvent.Event.PREVIEW, magazine)));
        }

        if (MagazineFiles.hasPdf(magazine)) {
            holder.priceText.setVisibility(View.INVISIBLE);
            holder.rightButton.setText(R.string.magazin_button_read);
            holder.rightButton.setEnabled(true);
            holder.rightButton.setOnClickListener((View v) -> {
                postClickEvent(new MagazinClickEvent(MagazinClickEvent.Event.READ, magazine));
            });
        } else if(LoginManager.getInstance().isLoggedIn(getContext())) {
            PdfFile pdf = magazine.getPdfFile();

            // archived is tested before opened, so a PDF with both flags shows the preparing text.
            // A missing PdfFile, or one with neither flag, gets an enabled download button.
            if (pdf != null && pdf.archived) {
                holder.rightButton.setEnabled(false);
                holder.rightButton.setText(R.string.prepare_data);

            } else if (pdf != null && pdf.opened) {
                holder.rightButton.setEnabled(false);
                holder.rightButton.setText(R.string.wait);

            } else {
                holder.rightButton.setEnabled(true);
                holder.rightButton.setText(R.string.magazin_button_download);
            }

            // The click disables the button and shows the wait text before posting, so further
            // taps send no more DOWNLOAD events until the row is bound again.
            holder.rightButton.setOnClickListener((View v) -> {
                holder.rightButton.setEnabled(false);
                holder.rightButton.setText(R.string.wait);

                postClickEvent(new MagazinClickEvent(MagazinClickEvent.Event.DOWNLOAD, magazine));
            });

            holder.priceText.setVisibility(View.VISIBLE);
            // Shows the download size, not a price, formatted by the platform from the byte count
            // in magazine.size.
            holder.priceText.setText(Formatter.formatShortFileSize(getContext(), magazine.size));
            // Keeps the size label out of accessibility services.
            holder.priceText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            // The continuation runs on the UI thread once the inventory query finishes, which may
            // be after the holder was recycled. Until then the right button keeps its previous
            // text and state.
            purchaseTask.continueWith(task -> {
                // Reference comparison with the tag set at the start of the bind: if the holder
                // now shows another magazine, this stale result is dropped.
                if (holder.rightButton.getTag() != magazine) {
                    return null;
                }
                Pair<IabResult, Inventory> res = task.getResult();

                // When the query did not succeed, the row is left untouched.
                if (res.first.isSuccess()) {
                    // magazine.thumbnailUrl is the key used both for the purchase lookup and for
                    // the price details. A purchased issue gets the same download states as a
                    // logged-in user.
                    if (res.second.hasPurchase(magazine.thumbnailUrl)) {
                        PdfFile pdf = magazine.getPdfFile();

                        if (pdf != null && pdf.archived) {
                            holder.rightButton.setEnabled(false);
                            holder.rightButton.setText(R.string.prepare_data);

                        } else if (pdf != null && pdf.opened) {
                            holder.rightButton.setEnabled(false);
                            holder.rightButton.setText(R.string.wait);

                        } else {
                            holder.rightButton.setEnabled(true);
                            holder.rightButton.setText(R.string.magazin_button_download);
                        }

                        holder.rightButton.setOnClickListener((View v) -> {
                            holder.rightButton.setEnabled(false);
                            holder.rightButton.setText(R.string.wait);

                            postClickEvent(new MagazinClickEvent(MagazinClickEvent.Event.DOWNLOAD, magazine));
                        });

                        holder.priceText.setVisibility(View.VISIBLE);
                        holder.priceText.setText(Formatter.formatShortFileSize(getContext(), magazine.size));
                        holder.priceText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    } else {
                        holder.priceText.setVisibility(View.VISIBLE);

                        // A missing or failing SKU lookup is only logged, and the price label is
                        // then visible with whatever text it had. A store price string such as
                        // "2,99 €" is shown as "2,99 €/Ausgabe".
                        try {
                            SkuDetails details = res.second.getSkuDetails(magazine.thumbnailUrl);
                            holder.priceText.setText(details.getPrice() + "/Ausgabe");
                        } catch (Exception e) {
                            L.w(e);
                        }

                        // Issues that are not yet purchased get an enabled Buy button that posts a
                        // PURCHASE event.
                        holder.rightButton.setText(R.string.magazin_button_buy);
                        holder.rightButton.setEnabled(true);
                        holder.rightButton.setOnClickListener(view -> {
                            postClickEvent(new MagazinClickEvent(MagazinClickEvent.Event.PURCHASE, magazine));
                        });
                    }
                }

                return null;
            }, Task.UI_THREAD_EXECUTOR);
        }
    }
}
