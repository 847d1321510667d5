/*
 * Drives the magazine screens end to end under Robolectric against the local test server: the
 * overview opened from the drawer, buying, the archive and own-issue lists, the preview,
 * downloading through MagazinImportService, reading in MagazinReaderActivity, and deleting. The
 * private helpers at the bottom chain the steps in the order the app needs them: the overview is
 * bound first, then the login from its bubble, then a download button tap. finishDownload then
 * does the system DownloadManager's part by copying the request's URL to its destination and
 * broadcasting completion. State that outlives a test sits in process-wide statics (owned
 * purchases, the customer token manager, DBFlow's database holder), which the @After hook clears.
 */
package at.billa.frischgekocht.magazines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.Drawer;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.Touch;
import at.billa.frischgekocht.activity.LoginActivity;
import at.billa.frischgekocht.activity.MagazinReaderActivity;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.db.MagazineRepository;
import at.billa.frischgekocht.db.models.MagazinOverview;
import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.fragment.magazine.MagazinOverviewFragment;
import at.billa.frischgekocht.fragment.magazine.MagazineFragment;
import at.billa.frischgekocht.fragment.magazine.MagazinePreviewFragment;
import at.billa.frischgekocht.importer.MagazinImportService;
import at.billa.frischgekocht.service.webservices.auth.CustomerTokenManager;
import at.billa.frischgekocht.utils.LoginManager;
import at.billa.frischgekocht.utils.MagazineFiles;
import at.billa.frischgekocht.view.adapter.magazine.MagazineGridAdapter;
import at.billa.frischgekocht.view.adapter.magazine.MagazineListAdapter;
import at.billa.frischgekocht.view.adapter.pdf.PdfGridAdapter;
import at.billa.frischgekocht.view.adapter.pdf.PdfPagerAdapter;
import at.billa.frischgekocht.view.adapter.pdf.SinglePagePdfAdapter;
import at.billa.frischgekocht.view.adapter.pdf.TwoPanePdfAdapter;
import at.calralin.purchase.IabHelper;
import at.calralin.purchase.PurchaseKeys;

import com.android.vending.billing.OwnedPurchases;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.bus.EventBus;
import org.droidparts.bus.EventReceiver;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;

/** The magazine jobs from the start, on the seeded magazines of CMS folder 190003 and the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MagazinesTest {
    /**
     * TestServer.up() runs once for the class, before any test builds an activity that talks to
     * it.
     */
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    /**
     * The next test is a fresh process: its application must not find this test's database or
     * token manager, which the library's and the app's singletons would keep in the shared sandbox.
     */
    @After
    public void freshProcess() throws Exception {
        // Owned purchases are cleared first, so a product granted in one test does not turn
        // another test's "Kaufen" button into "Herunterladen".
        OwnedPurchases.clear();
        // Setting these static fields to null drops the instances the singletons held, so nothing
        // built during this test is found through them afterwards.
        reset(CustomerTokenManager.class, "instance");
        reset(com.raizlabs.android.dbflow.config.FlowManager.class, "databaseHolder");
    }

    private static void reset(Class<?> singleton, String field) throws Exception {
        java.lang.reflect.Field instance = singleton.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * After the import, the database holds three overview rows and four magazines. The left slot
     * sells single issues ("pro Ausgabe"), the right one a yearly subscription. The bottom slot
     * uses its own layout, so its button is read through the bottom_magazin ids instead of the
     * list_item ones.
     */
    @Test
    public void overviewShowsThreeSlotsFromTheCms() {
        MainActivity main = openOverview();

        assertEquals(3, SQLite.select().from(MagazinOverview.class).queryList().size());
        assertEquals(4, SQLite.select().from(Magazine.class).queryList().size());
        assertEquals("frisch gekocht Magazin", text(slot(main, R.id.fragment_magazin_overview_include_left), R.id.fragment_magazin_overview_tv_title));
        assertEquals("frisch gekocht Kids", text(slot(main, R.id.fragment_magazin_overview_include_right), R.id.fragment_magazin_overview_tv_title));
        assertEquals("frisch gekocht Kochbuch", text(slot(main, R.id.fragment_magazin_overview_bottom), R.id.fragment_magazin_overview_tv_title));
        assertEquals("Kaufen", text(slot(main, R.id.fragment_magazin_overview_include_left), R.id.list_item_magazin_tv_button_right));
        assertEquals("€ 2,99 pro Ausgabe", text(slot(main, R.id.fragment_magazin_overview_include_left), R.id.list_item_magazin_tv_price));
        assertEquals("Abonnieren", text(slot(main, R.id.fragment_magazin_overview_include_right), R.id.list_item_magazin_tv_button_right));
        assertEquals("€ 2,99 pro Jahr", text(slot(main, R.id.fragment_magazin_overview_include_right), R.id.list_item_magazin_tv_price));
        assertEquals("Kaufen", text(main.findViewById(R.id.fragment_magazin_overview_bottom), R.id.bottom_magazin_tv_button_right));
    }

    /**
     * Without an owned product, the buy tap answers through the event bus and leaves everything
     * locked. Once the purchase is owned and signed with the key the app checks against, a reload
     * turns only the left slot into a download offer.
     */
    @Test
    public void unpaidMagazineOffersBuyAndStaysLockedUntilOwned() throws Exception {
        MainActivity main = openOverview();
        List<Object> finished = new ArrayList<>();
        // The receiver is registered before the tap so the purchase answer cannot arrive unseen;
        // it only collects the event data.
        EventReceiver<Object> receiver = (name, data) -> finished.add(data);
        EventBus.registerReceiver(receiver, IabHelper.INTENT_ACTION_PURCHASE_FINISHED);

        View left = slot(main, R.id.fragment_magazin_overview_include_left);
        Touch.tap(main, left.findViewById(R.id.list_item_magazin_tv_button_right));
        Await.until("the purchase flow's answer", () -> !finished.isEmpty());
        // EventBus registrations are static, so the receiver is removed here to keep it from
        // collecting events in later tests.
        EventBus.unregisterReceiver(receiver);

        // The event's data is a support Pair; for this unowned tap its second element is null.
        assertNull(((android.support.v4.util.Pair<?, ?>) finished.get(0)).second);
        assertEquals("Kaufen", text(left, R.id.list_item_magazin_tv_button_right));
        // A null from startedImport means no start of MagazinImportService was recorded after the
        // tap.
        assertNull(startedImport(main));
        assertNull(newestMagazine().getPdfFile());

        // The store's key pair for this test only: the owned purchase is signed with its private key.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The public key is passed as Base64 of its X.509 encoding, with NO_WRAP so the string
        // carries no line breaks.
        PurchaseKeys.setPublicKey(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        OwnedPurchases.add("fg_magazin_2019_06", keys.getPrivate());
        // Posting the magazines route as REPLACE_FRAGMENT rebuilds the overview, which then reads
        // the newly owned purchase.
        EventBus.postEvent("REPLACE_FRAGMENT", new at.billa.frischgekocht.navigation.Route("frischgekocht://magazines", true, null));
        Await.until("the owned magazine offers its download", () -> "Herunterladen".equals(
                text(slot(main, R.id.fragment_magazin_overview_include_left), R.id.list_item_magazin_tv_button_right)));
        // The owned product leaves the bottom slot's offer unchanged.
        assertEquals("Kaufen", text(main.findViewById(R.id.fragment_magazin_overview_bottom), R.id.bottom_magazin_tv_button_right));
    }

    /**
     * Each slot has two links, archive and "my magazines". The Magazin archive is a grid of two
     * 2019 issues, the Kids archive a one-item list, and "my magazines" hides the year spinner.
     */
    @Test
    public void archiveAndMyMagazinesListTheSeededIssues() {
        MainActivity main = openOverview();

        // The archive link is clicked directly instead of through Touch.tap.
        slot(main, R.id.fragment_magazin_overview_include_left).findViewById(R.id.fragment_magazin_overview_tv_archive).performClick();
        Await.until("the archive", () -> content(main) instanceof MagazineFragment);
        RecyclerView list = main.findViewById(R.id.fragment_magazin_rv);
        assertEquals("frisch gekocht Magazin", text(content(main).getView(), R.id.fragment_magazin_tv_title));
        assertEquals("2019", ((Spinner) main.findViewById(R.id.fragment_magazin_sp_year)).getSelectedItem());
        assertTrue(list.getAdapter() instanceof MagazineGridAdapter);
        // The adapter already counts 2 items before any row exists, so the wait below also needs
        // two laid-out children with the first button bound.
        assertEquals(2, list.getAdapter().getItemCount());
        Await.until("buy buttons", () -> list.getChildCount() == 2
                && "Kaufen".equals(text(list.getChildAt(0), R.id.list_item_magazin_tv_button_right)));

        // Back leaves the archive, and openOverview(main) reopens the overview through the drawer
        // and waits again until all three slots are bound.
        main.onBackPressed();
        openOverview(main);
        slot(main, R.id.fragment_magazin_overview_include_right).findViewById(R.id.fragment_magazin_overview_tv_archive).performClick();
        Await.until("the kids archive", () -> content(main) instanceof MagazineFragment
                && ((RecyclerView) main.findViewById(R.id.fragment_magazin_rv)).getChildCount() == 1);
        RecyclerView kids = main.findViewById(R.id.fragment_magazin_rv);
        assertTrue(kids.getAdapter() instanceof MagazineListAdapter);
        // In the archive list the yearly price is written "€ 2,99/Jahr", not "€ 2,99 pro Jahr" as
        // on the overview.
        Await.until("the subscription offer", () -> "€ 2,99/Jahr".equals(text(kids.getChildAt(0), R.id.list_item_magazin_tv_price)));
        assertEquals("Abonnieren", text(kids.getChildAt(0), R.id.list_item_magazin_tv_button_right));

        main.onBackPressed();
        openOverview(main);
        slot(main, R.id.fragment_magazin_overview_include_left).findViewById(R.id.fragment_magazin_overview_tv_mymagazines).performClick();
        Await.until("my magazines", () -> content(main) instanceof MagazineFragment);
        // INVISIBLE rather than GONE: the spinner container keeps its space in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fragment_magazin_ll_spinner_container).getVisibility());
        Await.until("my magazines loaded", () -> ((RecyclerView) main.findViewById(R.id.fragment_magazin_rv)).getAdapter() != null);
        // With no download in this test, the list ends up with an adapter but zero items.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.fragment_magazin_rv)).getAdapter().getItemCount());
    }

    /**
     * The Kids slot's left button opens the preview, a pager of two preview pages.
     */
    @Test
    public void previewShowsTheIssuesPreviewPages() {
        MainActivity main = openOverview();

        Touch.tap(main, slot(main, R.id.fragment_magazin_overview_include_right).findViewById(R.id.list_item_magazin_tv_button_left));
        Await.until("the preview", () -> content(main) instanceof MagazinePreviewFragment);
        ViewPager pager = main.findViewById(R.id.fragment_magazine_preview_vp_pager);
        assertEquals(2, pager.getAdapter().getCount());
        ImageView page = pager.getChildAt(0).findViewById(R.id.magazine_preview_image_view_left);
        // Picasso hands loaded images to their views in batches, by a delayed message; the host's clock
        // moves only when told, so here it moves as a device's would while waiting
        Await.until("a page image", () -> {
            // Each check moves the main looper's clock by 100 ms and runs the messages due by
            // then. The image arrives after as many rounds as Picasso's batching takes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.getDrawable() != null;
        });
    }

    /**
     * A completed download leaves the PDF row flagged as downloaded, the downloaded file itself,
     * and a folder holding one JPEG per page. After that the slot offers "Lesen".
     */
    @Test
    public void freeMagazineDownloadsIntoOneJpegPerPage() throws Exception {
        MainActivity main = loggedInOverview();
        Magazine magazine = download(main, 0);

        assertTrue(magazine.getPdfFile().downloaded);
        // getMagazineDir is checked with isFile: it points at the downloaded file, not a folder.
        assertTrue(MagazineFiles.getMagazineDir(main, magazine).isFile());
        // File.list() has no fixed order, so the names are sorted first. With 2 pages this gives
        // [0.jpg, 1.jpg], the same as pageNames(2).
        assertEquals(pageNames(2), sorted(MagazineFiles.getMagazineAltFile(main, magazine).list()));
        Await.until("read offered", () -> "Lesen".equals(
                text(slot(main, R.id.fragment_magazin_overview_include_left), R.id.list_item_magazin_tv_button_left)));
    }

    /**
     * One service instance receives both start commands, with start ids 1 and 2, before either
     * download finishes. The two requests are then completed in the order they were enqueued.
     */
    @Test
    public void secondDownloadStartedWhileTheFirstRunsEndsInReadToo() throws Exception {
        MainActivity main = loggedInOverview();
        // create() runs once; this first startCommand carries the Magazin issue's intent.
        ServiceController<MagazinImportService> service = Robolectric.buildService(MagazinImportService.class,
                tapDownload(main, 0)).create().startCommand(0, 1);
        // withIntent swaps in the Kids issue's intent on the same service, so the second command
        // arrives while the first download is still pending.
        service.withIntent(tapDownload(main, 1)).startCommand(0, 2);
        finishDownload(0);
        finishDownload(1);

        Await.until("both offer read", () -> "Lesen".equals(text(slot(main, R.id.fragment_magazin_overview_include_left),
                R.id.list_item_magazin_tv_button_left)) && "Lesen".equals(text(slot(main, R.id.fragment_magazin_overview_include_right),
                R.id.list_item_magazin_tv_button_left)));
    }

    /**
     * A failed request is only marked STATUS_FAILED; no file is written. The completion broadcast
     * then has to bring back the download offer and make the service stop itself.
     */
    @Test
    public void failedDownloadStopsTheServiceAndOffersTheDownloadAgain() throws Exception {
        MainActivity main = loggedInOverview();
        ServiceController<MagazinImportService> service = Robolectric.buildService(MagazinImportService.class,
                tapDownload(main, 0)).create().startCommand(0, 1);
        shadowOf(shadowOf(downloads()).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        // The id is put as the long 0L because EXTRA_DOWNLOAD_ID is read with getLongExtra, which
        // would not find an int extra and would return its default.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));

        Await.until("the download offered again", () -> "Herunterladen".equals(
                text(slot(main, R.id.fragment_magazin_overview_include_left), R.id.list_item_magazin_tv_button_right)));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * After a download, the test writes 12 page JPEGs and opens the reader from the slot's "Lesen"
     * button. It checks the single-page pager and the overview grid, both listing 0.jpg to 11.jpg
     * in page order, and that a grid tap jumps the pager to that page.
     */
    @Test
    public void downloadedMagazineOpensInTheReaderPageByPage() throws Exception {
        MainActivity main = loggedInOverview();
        Magazine magazine = download(main, 0);
        // renderPages writes 0.jpg to 11.jpg into the issue's page folder, so 0.jpg and 1.jpg from
        // the download are replaced.
        renderPages(magazine, 12);

        Await.until("read offered", () -> "Lesen".equals(
                text(slot(main, R.id.fragment_magazin_overview_include_left), R.id.list_item_magazin_tv_button_left)));
        Touch.tap(main, slot(main, R.id.fragment_magazin_overview_include_left).findViewById(R.id.list_item_magazin_tv_button_left));
        // A one-element array lets the lambda keep the intent, since captured locals must be
        // effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is stored the moment it
        // appears instead of being read again.
        Await.until("the reader started", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent read = started[0];
        assertEquals(MagazinReaderActivity.class.getName(), read.getComponent().getClassName());
        MagazinReaderActivity reader = Robolectric.buildActivity(MagazinReaderActivity.class, read).setup().get();

        ViewPager pager = reader.findViewById(R.id.activity_magazin_reader_vp);
        // On the default, non-tablet configuration the pager uses one item per page, 12 items for
        // 12 JPEGs.
        assertTrue(pager.getAdapter() instanceof SinglePagePdfAdapter);
        assertEquals(12, pager.getAdapter().getCount());
        assertEquals(pageNames(12), names(pager.getAdapter(), PdfPagerAdapter.class));
        RecyclerView grid = reader.findViewById(R.id.activity_magazin_reader_rv_grid);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(pageNames(12), names(grid.getAdapter(), PdfGridAdapter.class));

        reader.findViewById(R.id.activity_magazin_reader_tv_overview).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The grid gets no view holders until it is measured and laid out. A 1080×1920 layout lets
        // position 5 have a bound holder; outside the laid-out area
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Tapping the sixth tile hides the grid and sets the pager's current item to 5.
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(5, pager.getCurrentItem());
    }

    /**
     * With the sw600dp-land qualifiers the reader switches to TwoPanePdfAdapter. Five pages become
     * 3 pager items, while the adapter's file array still lists all five pages in order.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void readerOnATabletInLandscapeShowsSpreads() throws Exception {
        // No login and no download here: the test only waits until overview 0 and its magazine
        // exist, then writes the pages itself.
        Robolectric.buildActivity(MainActivity.class).setup();
        Await.until("the magazines imported", () -> new MagazineRepository().findOverviewByNumber(0) != null
                && newestMagazine() != null);
        Magazine magazine = newestMagazine();
        renderPages(magazine, 5);

        // The reader is started directly with the issue's PDF file name as the extra, skipping the
        // overview's read button.
        MagazinReaderActivity reader = Robolectric.buildActivity(MagazinReaderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MagazinReaderActivity.class).putExtra("INTENT_EXTRA_MAGAZIN_PDF_URL", magazine.pdfFileName)).setup().get();
        ViewPager pager = reader.findViewById(R.id.activity_magazin_reader_vp);
        assertTrue(pager.getAdapter() instanceof TwoPanePdfAdapter);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(pageNames(5), names(pager.getAdapter(), PdfPagerAdapter.class));
    }

    /**
     * A downloaded issue appears in "my magazines" with "Lesen" and "Löschen". Deleting it empties
     * the list, clears the magazine's PDF row and removes both the downloaded file and the page
     * folder.
     */
    @Test
    public void deletingADownloadedMagazineRemovesItsFilesAndRow() throws Exception {
        MainActivity main = loggedInOverview();
        Magazine magazine = download(main, 0);
        renderPages(magazine, 2);

        Touch.tap(main, slot(main, R.id.fragment_magazin_overview_include_left).findViewById(R.id.fragment_magazin_overview_tv_mymagazines));
        Await.until("my magazines with the download", () -> content(main) instanceof MagazineFragment
                && ((RecyclerView) main.findViewById(R.id.fragment_magazin_rv)).getChildCount() == 1);
        View item = ((RecyclerView) main.findViewById(R.id.fragment_magazin_rv)).getChildAt(0);
        assertEquals("Lesen", text(item, R.id.list_item_magazin_tv_button_right));
        assertEquals("Löschen", text(item, R.id.list_item_magazin_tv_button_left));

        Touch.tap(main, item.findViewById(R.id.list_item_magazin_tv_button_left));
        Await.until("the list emptied", () -> ((RecyclerView) main.findViewById(R.id.fragment_magazin_rv)).getAdapter().getItemCount() == 0);
        // getPdfFile() on the same Magazine object returns null once the row is gone.
        assertNull(magazine.getPdfFile());
        assertFalse(MagazineFiles.getMagazineDir(main, magazine).exists());
        assertFalse(MagazineFiles.getMagazineAltFile(main, magazine).exists());
    }

    /**
     * Same delete path for the Kids slot. No pages are written here, so only the list and the PDF
     * row are checked.
     */
    @Test
    public void deletingTheOnlyKidsIssueEmptiesMyMagazines() throws Exception {
        MainActivity main = loggedInOverview();
        Magazine kids = download(main, 1);

        Touch.tap(main, slot(main, R.id.fragment_magazin_overview_include_right).findViewById(R.id.fragment_magazin_overview_tv_mymagazines));
        Await.until("my kids magazines with the download", () -> content(main) instanceof MagazineFragment
                && ((RecyclerView) main.findViewById(R.id.fragment_magazin_rv)).getChildCount() == 1);
        View item = ((RecyclerView) main.findViewById(R.id.fragment_magazin_rv)).getChildAt(0);
        assertEquals("Löschen", text(item, R.id.list_item_magazin_tv_button_left));

        Touch.tap(main, item.findViewById(R.id.list_item_magazin_tv_button_left));
        Await.until("the list emptied", () -> ((RecyclerView) main.findViewById(R.id.fragment_magazin_rv)).getAdapter().getItemCount() == 0);
        assertNull(kids.getPdfFile());
    }

    // --- steps as the program joins them

    private static MainActivity openOverview() {
        // setup() takes a fresh MainActivity through create, start, resume and visible before the
        // drawer is used.
        return openOverview(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /**
     * Takes the controller so callers such as loggedInOverview can keep it for logIn's
     * pause().resume().
     */
    private static MainActivity openOverview(ActivityController<MainActivity> controller) {
        openOverview(controller.get());
        return controller.get();
    }

    /** The drawer's "Magazine" entry, then the three slots bound (the bottom one is bound last). */
    private static void openOverview(MainActivity main) {
        // The wait requires the bottom button to carry text, not one particular label.
        Drawer.open(main, "Magazine");
        Await.until("the magazine overview", () -> content(main) instanceof MagazinOverviewFragment
                && text(main.findViewById(R.id.fragment_magazin_overview_bottom), R.id.bottom_magazin_tv_button_right).length() > 0);
    }

    /**
     * The overview comes first because the login bubble is part of the overview fragment. The
     * controller is passed on so logIn can pause and resume the activity.
     */
    private static MainActivity loggedInOverview() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openOverview(controller);
        logIn(controller);
        return controller.get();
    }

    /** The overview's login bubble → LoginActivity; back on the main screen the customer is synced. */
    private static void logIn(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        // Robolectric records the LoginActivity start instead of launching it; the test builds
        // that activity from the recorded intent.
        main.findViewById(R.id.fragment_magazin_overview_login_bubble_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_et_email)).setText("anna.koch@example.at");
        ((EditText) login.findViewById(R.id.activity_login_et_password)).setText("Kochen123");
        login.findViewById(R.id.activity_login_bt_login).performClick();
        // The test treats LoginActivity finishing itself as the sign that the login request has
        // been answered.
        Await.until("login answered", login::isFinishing);
        // Pausing and resuming replays the return from LoginActivity, where the main screen picks
        // up the login.
        controller.pause().resume();
        Await.until("logged in", () -> LoginManager.getInstance().isLoggedIn(main));
        // The overview is opened again so its slots rebind with the logged-in state, which the
        // download helpers expect as "Herunterladen".
        openOverview(main);
    }

    /**
     * Download button → DOWNLOAD → MagazinImportService. The system's DownloadManager is done here
     * as the system would: the enqueued URL is fetched to the requested destination, the request
     * marked successful and ACTION_DOWNLOAD_COMPLETE broadcast.
     */
    private static Magazine download(MainActivity main, int overview) throws Exception {
        // startCommand(0, 1) delivers the tapped intent with no flags and start id 1.
        ServiceController<MagazinImportService> service = Robolectric.buildService(MagazinImportService.class,
                tapDownload(main, overview)).create().startCommand(0, 1);

        // The service must have gone foreground with a notification while the download runs.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        // Overview numbers 0 and 1 are the left and right slots; the issue is read back through
        // its overview row.
        Magazine magazine = new MagazineRepository().findOverviewByNumber(overview).getMagazine();
        // The PDF row already exists and is flagged as opened before the file arrives.
        assertTrue(magazine.getPdfFile().opened);
        // Exactly one request is enqueued, which is why finishDownload is called with id 0.
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads()).getRequest(0)).getUri().toString().endsWith("/cms/assets/" + magazine.pdfFileName));
        finishDownload(0);

        // getPdfFile() is checked for null first, because the row may not be readable until the
        // import finishes.
        Await.until("the magazine downloaded", () -> magazine.getPdfFile() != null && magazine.getPdfFile().downloaded);
        return magazine;
    }

    /**
     * The download button of the overview's slot (0 Magazin, 1 Kids) touched; returns the import
     * service's start for its issue (main screens of earlier tests in this JVM start one as well).
     */
    private static Intent tapDownload(MainActivity main, int overview) {
        // 0 picks the left slot; any other number picks the right slot.
        View slot = slot(main, overview == 0 ? R.id.fragment_magazin_overview_include_left : R.id.fragment_magazin_overview_include_right);
        // The button has to read "Herunterladen" before the tap; when logged out or unpaid it
        // shows another label.
        assertEquals("Herunterladen", text(slot, R.id.list_item_magazin_tv_button_right));
        Touch.tap(main, slot.findViewById(R.id.list_item_magazin_tv_button_right));
        // The issue's PDF file name is how the matching start is recognised: its
        // INTENT_EXTRA_PDF_URL extra has to equal it.
        String issue = new MagazineRepository().findOverviewByNumber(overview).getMagazine().pdfFileName;
        Intent[] start = new Intent[1];
        // Each poll drains recorded service starts, so a start for another issue is consumed and
        // the wait goes on to the next one.
        Await.until("the import service started", () -> (start[0] = startedImport(main)) != null
                && issue.equals(start[0].getStringExtra("INTENT_EXTRA_PDF_URL")));
        return start[0];
    }

    /** The system's part of download id: its URL fetched to its destination, marked done, completion broadcast. */
    private static void finishDownload(long id) throws Exception {
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads()).getRequest(id));
        // The destination is a file URI, and its path names the file the service will look for.
        File target = new File(request.getDestination().getPath());
        // FileOutputStream does not create folders, so the parent folders are made first.
        target.getParentFile().mkdirs();
        // The file is fetched from the test server over plain URL access; try-with-resources
        // closes both streams even if the copy fails.
        try (InputStream in = new URL(request.getUri().toString()).openStream(); FileOutputStream out = new FileOutputStream(target)) {
            in.transferTo(out);
        }
        // The status is set before the broadcast so the receiver finds the request successful when
        // it queries it.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /**
     * The application's download service, whose shadow records every enqueued request for the
     * helpers above.
     */
    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The JPEGs of an issue of count pages, named as the service names them: 0.jpg for the first page. */
    private static void renderPages(Magazine magazine, int count) throws Exception {
        File folder = MagazineFiles.getMagazineAltFile(RuntimeEnvironment.getApplication(), magazine);
        folder.mkdirs();
        // One 60×80 bitmap is compressed at quality 90 into every file, so all pages are identical
        // images.
        android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, i + ".jpg"))) {
                page.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    /**
     * The array is copied into a list and sorted. The sort is by string, so "10.jpg" would come
     * before "2.jpg"; the comparison with pageNames only holds up to 10 pages. A null array from
     * File.list() (a missing folder) throws NullPointerException.
     */
    private static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<>(java.util.Arrays.asList(names));
        java.util.Collections.sort(list);
        return list;
    }

    /**
     * pageNames(3) gives [0.jpg, 1.jpg, 2.jpg], in page order.
     */
    private static List<String> pageNames(int count) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(i + ".jpg");
        }
        return names;
    }

    /** The page files an adapter shows, in its order (its own field: the views only hold decoders). */
    private static List<String> names(Object adapter, Class<?> declaring) throws Exception {
        // getDeclaredField searches only the class it is called on, so the class that declares the
        // field is passed in. PdfGridAdapter keeps its pages in "pdfFiles", and PdfPagerAdapter in
        // "files".
        java.lang.reflect.Field field = declaring.getDeclaredField(declaring == PdfGridAdapter.class ? "pdfFiles" : "files");
        field.setAccessible(true);
        List<String> names = new ArrayList<>();
        // The field has to hold a File[]; any other type fails the cast.
        for (File file : (File[]) field.get(adapter)) {
            names.add(file.getName());
        }
        return names;
    }

    /**
     * getNextStartedService removes each intent it returns, so the loop drains recorded starts
     * until it finds one for MagazinImportService. Skipped starts, including those without a
     * component, are lost to later calls. It returns null once nothing is left.
     */
    private static Intent startedImport(MainActivity main) {
        for (Intent started; (started = shadowOf(main).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && MagazinImportService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException when overview 0 is not imported yet, which is why the tablet
     * test checks findOverviewByNumber(0) before calling it.
     */
    private static Magazine newestMagazine() {
        return new MagazineRepository().findOverviewByNumber(0).getMagazine();
    }

    // --- screen look-ups

    private static Fragment content(MainActivity main) {
        // The fragment currently shown in the main content container.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private static View slot(MainActivity main, int id) {
        return main.findViewById(id);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * parent has no view with that id.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
