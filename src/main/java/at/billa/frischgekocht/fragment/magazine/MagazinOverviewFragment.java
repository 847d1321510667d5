/*
 * Shows three magazine slots (left, right, bottom) and keeps each slot's buttons, cover and price
 * in step with the magazine's download and purchase state. onResume registers the fragment on the
 * droidparts event bus and starts a MagazineImporter run. When "UPDATE_MAGAZINES_DATA" arrives,
 * updateUI reads overviews 0, 1 and 2 from the repository and queries the billing inventory for
 * their product ids. It then binds each slot on the UI thread. Button clicks are posted as
 * MagazinClickEvents, download done/failed events trigger a new import, and progress events
 * rewrite one slot's right button, found through magazinesByKey.
 */
package at.billa.frischgekocht.fragment.magazine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.activity.LoginActivity;
import at.billa.frischgekocht.db.MagazineRepository;
import at.billa.frischgekocht.db.models.MagazinOverview;
import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.db.models.PdfFile;
import at.billa.frischgekocht.fragment.BaseFragment;
import at.billa.frischgekocht.importer.MagazineImporter;
import at.billa.frischgekocht.model.MagazinClickEvent;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.utils.CmsImageLoader;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.utils.LoginManager;
import at.billa.frischgekocht.utils.Triple;
import at.calralin.purchase.IabHelper;
import at.calralin.purchase.IabResult;
import at.calralin.purchase.Inventory;
import at.calralin.purchase.SkuDetails;

import bolts.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectDependency;

public class MagazinOverviewFragment extends BaseFragment {

    @InjectDependency
    private CmsImageLoader imageLoader;

    @InjectDependency
    private IabHelper iabHelper;

    private TextView leftTitle;
    private TextView leftButtonLeft;
    private TextView leftButtonRight;
    private ImageView leftCover;
    private View leftMagazine;
    private TextView leftMyMagazines;
    private TextView leftPrice;

    private TextView rightTitle;
    private TextView rightButtonLeft;
    private TextView rightButtonRight;
    private ImageView rightCover;
    private View rightMagazine;
    private TextView rightMyMagazines;
    private TextView rightPrice;

    private TextView bottomTitle;
    private TextView bottomSubtitle;
    private ImageView bottomCover;
    private TextView bottomButtonLeft;
    private TextView bottomButtonRight;
    private TextView bottomPrice;

    private View loginBubble;
    private View loginBubbleButton;

    private TextView leftArchive;
    private TextView rightArchive;

    /**
     * Holds the most recent inventory query and is replaced on every updateUI call.
     */
    private Task<Pair<IabResult, Inventory>> purchaseTask;

    /**
     * Maps each shown magazine's pdfFileName to the magazine, so a progress event keyed by file
     * name can be routed to its slot. Entries are only added or overwritten, never removed.
     */
    private HashMap<String, Magazine> magazinesByKey = new HashMap(3);

    /**
     * Created in onCreateView, so the bus events that read it must arrive after the view exists.
     */
    private MagazineRepository overviewStore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is cast to ScrollView, so the layout's root element must be one.
        final ScrollView view = (ScrollView) inflater.inflate(R.layout.fragment_magazin_overview, container, false);

        // Returning true consumes the touch, so the scroll view ignores touches while its tag
        // equals "false" and scrolls normally for any other tag.
        view.setOnTouchListener((v, event) -> v.getTag().equals("false"));

        // Fills the @InjectDependency fields; imageLoader and iabHelper are needed later by
        // updateUI and bindMagazine.
        org.droidparts.Injector.inject(getContext(), this);
        overviewStore = new MagazineRepository();

        bindViews(view);

        return view;
    }

    /**
     * Left and right include the same layout, so the same ids are looked up inside each include
     * container. The bottom block has its own ids and no archive or my-magazines views.
     */
    private void bindViews(View view) {
        //left
        View left = view.findViewById(R.id.fragment_magazin_overview_include_left);

        leftTitle = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(left, R.id.fragment_magazin_overview_tv_title);
        leftMyMagazines = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(left, R.id.fragment_magazin_overview_tv_mymagazines);
        leftArchive = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(left, R.id.fragment_magazin_overview_tv_archive);
        leftButtonLeft = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(left, R.id.list_item_magazin_tv_button_left);
        leftButtonRight = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(left, R.id.list_item_magazin_tv_button_right);
        leftCover = (ImageView) org.droidparts.util.ui.ViewUtils.findViewById(left, R.id.list_item_magazin_iv_magazin);
        leftMagazine = org.droidparts.util.ui.ViewUtils.findViewById(left, R.id.fragment_magazin_overview_magazin);
        leftPrice = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(left, R.id.list_item_magazin_tv_price);

        //right
        View right = view.findViewById(R.id.fragment_magazin_overview_include_right);

        rightTitle = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(right, R.id.fragment_magazin_overview_tv_title);
        rightMyMagazines = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(right, R.id.fragment_magazin_overview_tv_mymagazines);
        rightArchive = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(right, R.id.fragment_magazin_overview_tv_archive);
        rightButtonLeft = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(right, R.id.list_item_magazin_tv_button_left);
        rightButtonRight = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(right, R.id.list_item_magazin_tv_button_right);
        rightCover = (ImageView) org.droidparts.util.ui.ViewUtils.findViewById(right, R.id.list_item_magazin_iv_magazin);
        rightMagazine = org.droidparts.util.ui.ViewUtils.findViewById(right, R.id.fragment_magazin_overview_magazin);
        rightPrice = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(right, R.id.list_item_magazin_tv_price);

        //bottom
        View bottom = view.findViewById(R.id.fragment_magazin_overview_bottom);

        bottomTitle = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(bottom, R.id.fragment_magazin_overview_tv_title);
        bottomSubtitle = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(bottom, R.id.fragment_magazin_overview_tv_subtitle);
        bottomCover = (ImageView) org.droidparts.util.ui.ViewUtils.findViewById(bottom, R.id.fragment_magazin_overview_bottom_cover);
        bottomButtonLeft = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(bottom, R.id.bottom_magazin_tv_button_left);
        bottomButtonRight = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(bottom, R.id.bottom_magazin_tv_button_right);
        bottomPrice = (TextView) org.droidparts.util.ui.ViewUtils.findViewById(bottom, R.id.bottom_magazin_tv_price);

        //login
        loginBubble = view.findViewById(R.id.fragment_magazin_overview_login_bubble);

        // The layout may have no login bubble, hence the null check. Logged-in users get it
        // hidden, others get its button wired to LoginActivity.
        if (loginBubble != null) {
            if (LoginManager.getInstance().isLoggedIn(getContext())) {
                loginBubble.setVisibility(View.INVISIBLE);
            } else {
                loginBubbleButton = org.droidparts.util.ui.ViewUtils.findViewById(loginBubble,
                        R.id.fragment_magazin_overview_login_bubble_button);
                loginBubbleButton.setOnClickListener((v) -> getContext().startActivity(new Intent(getContext(), LoginActivity.class)));
            }
        }
    }

    // registers for bus events, reloads the magazines and hides the login bubble for logged-in users
    @Override
    public void onResume() {
        super.onResume();
        org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
        // Each resume reloads the data. The views are refreshed only when the importer's update
        // event reaches updateUI.
        importMagazines();

        // On tablets INVISIBLE keeps the bubble's space in the layout, while on phones GONE
        // collapses it.
        if (LoginManager.getInstance().isLoggedIn(getContext())) {
            if (DeviceUtils.isTablet(getContext())) {
                loginBubble.setVisibility(View.INVISIBLE);
            } else {
                loginBubble.setVisibility(View.GONE);
            }
        }
    }

    // unregisters from bus events
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
    }

    private void importMagazines() {
        new MagazineImporter(getContext()).updateMagazines();
    }

    @ReceiveEvents(name = "UPDATE_MAGAZINES_DATA")
    private void updateUI() {
        // Overview numbers 0, 1 and 2 map to left, right and bottom, matching the overviewNumber
        // switch in updateDownloadProgress.
        MagazinOverview leftOverview = overviewStore.findOverviewByNumber(0);
        MagazinOverview rightOverview = overviewStore.findOverviewByNumber(1);
        MagazinOverview bottomOverview = overviewStore.findOverviewByNumber(2);

        // Cached before the inventory query, so progress events can find their slot even while the
        // query is still running.
        cacheOverview(leftOverview);
        cacheOverview(rightOverview);
        cacheOverview(bottomOverview);

        // Left and bottom use the magazine's thumbnailUrl as product id when it is not empty.
        // Right uses the subtitle followed by the logged-in flag, e.g. subtitle "S" while logged
        // in gives "Strue". The same strings are passed as sku to bindMagazine, so the inventory
        // lookups match.
        List<String> products = new ArrayList<>();

        if (leftOverview != null && leftOverview.getMagazine() != null && !TextUtils.isEmpty(leftOverview.getMagazine().thumbnailUrl)) {
            products.add(leftOverview.getMagazine().thumbnailUrl);
        }

        if (rightOverview != null && rightOverview.getMagazine() != null) {
            products.add(rightOverview.getMagazine().subtitle + LoginManager.getInstance().isLoggedIn(getContext()));
        }
        if (bottomOverview != null && bottomOverview.getMagazine() != null && !TextUtils.isEmpty(bottomOverview.getMagazine().thumbnailUrl)) {
            products.add(bottomOverview.getMagazine().thumbnailUrl);
        }

        //get a list of all available products
        purchaseTask = iabHelper.queryInventory(true, products);

        // onSuccess runs the continuation only when the query task did not fail or get cancelled,
        // and UI_THREAD_EXECUTOR puts it on the main thread because it touches views.
        purchaseTask.onSuccess(t -> {
            Pair<IabResult, Inventory> purchases = t.getResult();

            //show normal magazines
            bindMagazine(leftOverview, purchases, leftTitle, leftMyMagazines, leftArchive, leftButtonLeft, leftButtonRight,
                    getResources().getString(R.string.magazin_button_buy), leftMagazine, leftCover, leftPrice,
                    getResources().getString(R.string.output), leftOverview.getMagazine().thumbnailUrl);

            //show kids magazines
            bindMagazine(rightOverview, purchases, rightTitle, rightMyMagazines, rightArchive, rightButtonLeft, rightButtonRight,
                    getResources().getString(R.string.kids_magazin_button_buy), rightMagazine, rightCover, rightPrice,
                    getResources().getString(R.string.year),
                    rightOverview.getMagazine().subtitle + LoginManager.getInstance().isLoggedIn(getContext()));

            //show cook magazines
            bindMagazine(bottomOverview, purchases, bottomTitle, null, null, bottomButtonLeft, bottomButtonRight,
                    getResources().getString(R.string.cook_magazin_button_buy), null, bottomCover, bottomPrice,
                    "", bottomOverview.getMagazine().thumbnailUrl);

            // The continuation's result is not used.
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Skips a missing overview or magazine; a second magazine with the same pdfFileName replaces
     * the first.
     */
    private void cacheOverview(MagazinOverview overview) {
        if (overview != null && overview.getMagazine() != null) {
            magazinesByKey.put(overview.getMagazine().pdfFileName, overview.getMagazine());
        }
    }

    /**
     * Null myMagazines, archive and magazineContainer mark the bottom slot. The right button goes
     * from purchase, to download or wait, to hidden or delete, depending on download state,
     * purchase state and issueNumber.
     */
    private void bindMagazine(MagazinOverview overview, Pair<IabResult, Inventory> purchases,
                              TextView title, TextView myMagazines, TextView archive, TextView buttonLeft, TextView buttonRight,
                              String buttonPurchase, View magazineContainer, ImageView magazine, TextView price,
                              String pricePeriod, String sku) {
        if (overview == null || overview.getMagazine() == null) {
            return;
        }

        title.setText(overview.title);

        // Side slots link their archive text to the magazines list route with the overview number
        // and subtitle. The bottom slot, which has no archive view, shows the subtitle instead.
        if (archive != null) {
            archive.setOnClickListener((v) -> org.droidparts.bus.EventBus.postEvent("REPLACE_FRAGMENT",
                    new Route("frischgekocht://magazines_list", true,
                            new Route.Payload<>(new Pair<>(overview.getMagazine().overviewNumber, overview.getMagazine().subtitle)))));
        } else {
            bottomSubtitle.setText(overview.subtitle);
        }

        if (myMagazines != null) {
            myMagazines.setOnClickListener((v) -> org.droidparts.bus.EventBus.postEvent("REPLACE_FRAGMENT",
                    new Route("frischgekocht://mymagazines_list", true,
                            new Route.Payload<>(new Triple<>(overview.getMagazine().overviewNumber, overview.getMagazine().subtitle, true)))));
        }

        // Views are reused across updates, so the right button is reset here after any earlier
        // disabled wait or progress state.
        buttonRight.setEnabled(true);
        buttonRight.setText(buttonPurchase);

        if (magazineContainer != null) {
            magazineContainer.setVisibility(View.VISIBLE);
        }
        imageLoader.loadImageById(magazine, overview.getMagazine().imageId);
        magazine.setContentDescription(overview.getMagazine().title);

        // The default left action is preview. The downloaded branch below replaces it with read.
        buttonLeft.setOnClickListener((v) -> postClickEvent(new MagazinClickEvent(MagazinClickEvent.Event.PREVIEW, overview.getMagazine())));

        // A downloaded file always offers read and hides the price. Only issueNumber 2 also gets a
        // visible delete button; other issues hide the right button.
        if (overview.getMagazine().getPdfFile() != null && overview.getMagazine().getPdfFile().downloaded) {
            if (overview.issueNumber != 2) {
                buttonRight.setVisibility(View.GONE);
                buttonLeft.setText(R.string.magazin_button_read);
                buttonLeft.setOnClickListener((v) -> postClickEvent(new MagazinClickEvent(MagazinClickEvent.Event.READ, overview.getMagazine())));
                price.setVisibility(View.INVISIBLE);
            } else {
                buttonRight.setVisibility(View.VISIBLE);
                buttonRight.setText(R.string.delete);
                buttonRight.setOnClickListener((v) -> postClickEvent(new MagazinClickEvent(MagazinClickEvent.Event.DELETE, overview.getMagazine())));
                buttonLeft.setText(R.string.magazin_button_read);
                buttonLeft.setOnClickListener((v) -> postClickEvent(new MagazinClickEvent(MagazinClickEvent.Event.READ, overview.getMagazine())));
                price.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a successful query, the right button keeps the purchase text set above, and
            // only the preview label is applied.
            if (purchases.first.isSuccess()) {
                // Owned or free magazines enter the download flow. For example, a logged-in user
                // viewing issueNumber 1 gets download even without a purchase.
                if (purchases.second.hasPurchase(sku) || isFreeDownload(overview)) {
                    PdfFile file = overview.getMagazine().getPdfFile();

                    // An archived file shows prepare_data, and an opened one shows wait. Both
                    // disable the button until a later update rebinds the slot.
                    if (file != null && file.archived) {
                        buttonRight.setEnabled(false);
                        buttonRight.setText(R.string.prepare_data);
                    } else if (file != null && file.opened) {
                        buttonRight.setEnabled(false);
                        buttonRight.setText(R.string.wait);
                    } else {
                        buttonRight.setText(R.string.magazin_button_download);
                    }

                    // In the download flow, the price view shows the magazine's size, formatted as
                    // a short file size.
                    price.setVisibility(View.VISIBLE);
                    price.setText(Formatter.formatShortFileSize(getContext(), overview.getMagazine().size));

                    // The button is disabled at once on click, so repeated taps cannot post a
                    // second DOWNLOAD event.
                    buttonRight.setOnClickListener((v) -> {
                        buttonRight.setEnabled(false);
                        buttonRight.setText(R.string.wait);
                        postClickEvent(new MagazinClickEvent(MagazinClickEvent.Event.DOWNLOAD, overview.getMagazine()));
                    });
                } else {
                    // For a magazine not owned, the store price is followed by pricePeriod; the
                    // bottom slot passes "", so it shows only the price. Without SKU details, the
                    // price view is left as it was.
                    SkuDetails item = purchases.second.getSkuDetails(sku);
                    if (item != null) {
                        price.setText(item.getPrice() + pricePeriod);
                        price.setVisibility(View.VISIBLE);
                    }
                    buttonRight.setEnabled(true);

                    buttonRight.setOnClickListener(v -> postClickEvent(new MagazinClickEvent(MagazinClickEvent.Event.PURCHASE,
                            overview.getMagazine())));
                }
            }
            // Every magazine that is not yet downloaded shows the preview label on its left
            // button.
            buttonLeft.setText(getResources().getString(R.string.magazin_preview_label));
        }
    }

    // logged-in users may download every magazine except those of type 2 without buying them
    private boolean isFreeDownload(MagazinOverview overview) {
        return LoginManager.getInstance().isLoggedIn(getContext()) && overview.issueNumber != 2;
    }

    @ReceiveEvents(name = "MAGAZIN_DOWNLOAD_DONE")
    private void updateList(Magazine magazine) {
        // A new import makes the finished download show up through the next UPDATE_MAGAZINES_DATA
        // event.
        importMagazines();
    }

    @ReceiveEvents(name = "MAGAZIN_DOWNLOAD_FAILED")
    private void downloadFailed(Magazine magazine) {
        importMagazines();

        // The message is the failure text, the magazine title and the retry text joined without
        // separators.
        Toast.makeText(getActivity(), getResources().getString(R.string.failed_download_pdf) + magazine.title
                + getResources().getString(R.string.try_again), Toast.LENGTH_LONG).show();
    }

    @ReceiveEvents(name = "MAGAZIN_DOWNLOAD_PROGRESS")
    private void updateDownloadProgress(Pair<String, String> downloadData) {
        // downloadData.first is matched against the cached pdfFileName keys. Unknown names, and
        // overview numbers other than 0 to 2, are ignored.
        Magazine magazine = magazinesByKey.get(downloadData.first);
        if (magazine != null) {
            switch (magazine.overviewNumber) {
                case 0:
                    updateProgress(downloadData, leftButtonRight, leftButtonLeft, magazine, leftPrice);
                    break;
                case 1:
                    updateProgress(downloadData, rightButtonRight, rightButtonLeft, magazine, rightPrice);
                    break;
                case 2:
                    updateProgress(downloadData, bottomButtonRight, bottomButtonLeft, magazine, bottomPrice);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the right button changes; downloadData.second is shown as the button text.
     */
    private void updateProgress(Pair<String, String> downloadData, TextView buttonRight, TextView buttonLeft,
                                Magazine magazine, TextView price) {
        buttonRight.setEnabled(false);

        // Only the exact string "100%" switches to prepare_data; any other value, such as "42%",
        // is shown as is.
        if (downloadData.second.equals("100%")) {
            buttonRight.setText(R.string.prepare_data);
        } else {
            buttonRight.setText(downloadData.second);
        }
    }

    protected void postClickEvent(final MagazinClickEvent cl) {
        // Every button action goes through this bus event, so receivers registered for
        // "MAGAZIN_CLICK_MESSAGE" decide what preview, read, delete, download or purchase do.
        org.droidparts.bus.EventBus.postEvent("MAGAZIN_CLICK_MESSAGE", cl);
    }
}
