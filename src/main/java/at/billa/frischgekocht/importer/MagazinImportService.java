/*
 * Downloads magazine PDFs through the system DownloadManager and, on Lollipop and later, renders
 * every page to a JPEG on one background thread. startDownload records each magazine in
 * pendingMagazines keyed by its PDF file name, marks it requested and shows a foreground
 * notification listing pending titles. It then takes wake and Wi-Fi locks and enqueues the
 * download with that key as its description. The completion receiver maps the description back to
 * the magazine, runs PdfRenderTask, records the outcome as a PdfFile row and posts a done or
 * failed event. When no downloads remain pending, the service leaves the foreground, releases the
 * locks and stops itself; otherwise it refreshes the notification.
 */
package at.billa.frischgekocht.importer;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.db.MagazineRepository;
import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.db.models.PdfFile;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.utils.AndroidUtils;

import bolts.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

public class MagazinImportService extends Service {

    /**
     * A static single-thread pool: renders queue one behind another in the order completions
     * arrive, and the pool outlives any single service instance.
     */
    private static final Executor executor = Executors.newFixedThreadPool(1);
    /**
     * Assigned in enqueueDownload, so this instance must have enqueued at least one download
     * before the receiver queries it.
     */
    private DownloadManager downloadManager;
    /**
     * Keyed by pdfFileName, which is also the download description. A second request for the same
     * file replaces the first entry, so the map holds it once.
     */
    private Map<String, Magazine> pendingMagazines = new HashMap<>();
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    /**
     * Receives every ACTION_DOWNLOAD_COMPLETE broadcast. The id is looked up in DownloadManager.
     * A row with STATUS_SUCCESSFUL is rendered and reported; a row with STATUS_FAILED is removed
     * from pendingMagazines and reported as failed.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                // The cursor is closed on every branch. In the Lollipop branch it is closed only
                // after the render continuation runs on the UI thread, so it stays open during the
                // render.
                Cursor c = downloadManager.query(query);
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        // The description is the pdfFileName set in enqueueDownload, which is the
                        // key findMagazine looks up.
                        String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                        Magazine magazine = findMagazine(fileName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // render the downloaded PDF into page images before reporting success
                            Task.call(new PdfRenderTask(MagazinImportService.this, magazine), executor)
                                    .continueWith(task -> {
                                        // A null result means renderPages threw, since on success
                                        // it returns the PDF file. continueWith is used so that a
                                        // failure reaches the else branch instead of skipping this
                                        // code.
                                        if (task.getResult() != null) {
                                            Magazine download = removePending(magazine);
                                            markDownloaded(download);
                                            EventBus.postEvent("MAGAZIN_DOWNLOAD_DONE", download);
                                            // This runs on the UI thread, as onReceive does, so
                                            // pendingMagazines is changed here from a single
                                            // thread.
                                            if (pendingMagazines.isEmpty()) {
                                                stopForeground(true);
                                                releaseLocks();
                                                stopSelf();
                                            } else {
                                                // Posting again under the same id 123 replaces the
                                                // notification with one that lists only the
                                                // remaining titles.
                                                startForeground(123, buildNotification());
                                            }
                                        } else {
                                            Magazine download = removePending(magazine);
                                            markFailed(download);
                                            EventBus.postEvent("MAGAZIN_DOWNLOAD_FAILED", download);
                                            // Unlike the success branch, the foreground is dropped
                                            // before the check and entered again only if downloads
                                            // remain.
                                            stopForeground(true);
                                            if (!pendingMagazines.isEmpty()) {
                                                startForeground(123, buildNotification());
                                            } else {
                                                releaseLocks();
                                                stopSelf();
                                            }
                                        }
                                        c.close();
                                        return null;
                                    }, Task.UI_THREAD_EXECUTOR);
                        } else {
                            // Below Lollipop PdfRenderer is unavailable, so the PDF is reported
                            // done without rendering. The service then stops at once, whatever is
                            // left in pendingMagazines.
                            Magazine download = removePending(magazine);
                            markDownloaded(download);
                            EventBus.postEvent("MAGAZIN_DOWNLOAD_DONE", download);
                            stopForeground(true);
                            releaseLocks();
                            stopSelf();
                            c.close();
                        }
                    } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                        String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                        // The description is removed from the map directly, with no repository
                        // lookup. An unknown description skips the PdfFile update and the event
                        // but still runs the stop logic.
                        Magazine download = pendingMagazines.remove(fileName);
                        if (download != null) {
                            markFailed(download);
                            EventBus.postEvent("MAGAZIN_DOWNLOAD_FAILED", download);
                        }
                        stopForeground(true);
                        if (pendingMagazines.isEmpty()) {
                            releaseLocks();
                            stopSelf();
                        } else {
                            startForeground(123, buildNotification());
                        }
                        c.close();
                    } else {
                        // Other statuses, such as pending, running or paused, leave all state
                        // unchanged.
                        c.close();
                    }
                } else {
                    c.close();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered for the whole life of the service, before any download is enqueued; it is
        // unregistered in onDestroy.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startImport(intent);
        // START_STICKY lets the system restart the service after it is killed, passing a null
        // intent, which startImport treats as a full re-download.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        releaseLocks();
    }

    private void startImport(Intent intent) {
        if (intent == null) {
            // restarted by the system: download all magazines again
            solid.stream.Stream.stream(RepositoryFactory.createMagazineRepository().getVisibleMagazines())
                    .forEach((solid.functions.Action1<Magazine>) this::startDownload);

        } else {
            // The INTENT_EXTRA_PDF_URL value is used as the repository key, the same key the
            // receiver resolves from the download description.
            Magazine magazine = magazineFromIntent(intent);
            startDownload(magazine);
        }
    }

    /**
     * Returns the magazin/<subtitle> folder under the external files dir, the folder
     * enqueueDownload downloads into, so renderPages finds the PDF there.
     */
    private static File getDownloadDir(Context context, Magazine magazine) {
        File file = new File(context.getExternalFilesDir("magazin"), magazine.subtitle);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private Magazine magazineFromIntent(Intent intent) {
        String magazinePdf = intent.getStringExtra("INTENT_EXTRA_PDF_URL");
        MagazineRepository magazineRepository = new MagazineRepository();
        return magazineRepository.findMagazineByKey(magazinePdf);
    }

    private Magazine findMagazine(String magazinePdf) {
        MagazineRepository magazineRepository = new MagazineRepository();
        return magazineRepository.findMagazineByKey(magazinePdf);
    }

    /**
     * Takes the magazine off pendingMagazines. A magazine requested twice is there only once, so
     * the second completion gets the given magazine back.
     */
    private Magazine removePending(Magazine magazine) {
        Magazine download = pendingMagazines.remove(magazine.pdfFileName);
        return download != null ? download : magazine;
    }

    /**
     * The map entry is added before buildNotification so the new title appears in the
     * notification; the locks are taken before the download is enqueued.
     */
    private void startDownload(Magazine magazine) {
        pendingMagazines.put(magazine.pdfFileName, magazine);
        markRequested(magazine);
        startForeground(123, buildNotification());
        acquireLocks();
        enqueueDownload(magazine);
    }


    /**
     * Downloaded state, where only downloaded is true. The requested, repacking and failed writes
     * use the same fileName with opened, archived or no flag set, so each stage is told apart by
     * which single flag is true.
     */
    private void markDownloaded(Magazine magazine) {
        L.e("savePdfFileDownloaded " + magazine.pdfFileName);
        PdfFile pdfFile = new PdfFile();
        pdfFile.fileName = magazine.pdfFileName;
        pdfFile.downloaded = true;
        pdfFile.archived = false;
        pdfFile.opened = false;
        pdfFile.save();
    }

    private void markFailed(Magazine magazine) {
        L.e("savePdfFileFaild " + magazine.pdfFileName);
        PdfFile pdfFile = new PdfFile();
        pdfFile.fileName = magazine.pdfFileName;
        pdfFile.downloaded = false;
        pdfFile.archived = false;
        pdfFile.opened = false;
        pdfFile.save();
    }

    private void markRequested(Magazine magazine) {
        L.e("savePdfFileRequested " + magazine.pdfFileName);
        PdfFile pdfFile = new PdfFile();
        pdfFile.fileName = magazine.pdfFileName;
        pdfFile.downloaded = false;
        pdfFile.archived = false;
        pdfFile.opened = true;
        pdfFile.save();
    }

    /**
     * Static so that PdfRenderTask, a static nested class, can call it.
     */
    private static void markRepacking(Magazine magazine) {
        L.e("savePdfFileRepacking " + magazine.pdfFileName);
        PdfFile pdfFile = new PdfFile();
        pdfFile.fileName = magazine.pdfFileName;
        pdfFile.downloaded = false;
        pdfFile.archived = true;
        pdfFile.opened = false;
        pdfFile.save();
    }

    private Notification buildNotification() {

        // On Lollipop and later the vector notification icon is used; older versions get the
        // launcher image as both small and large icon.
        boolean vectorDrawables = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(vectorDrawables ? R.drawable.notification_icon : R.drawable.ic_launcher);
        if (!vectorDrawables) {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        }
        builder.setColor(ContextCompat.getColor(this, R.color.colorAccent));
        builder.setContentText(getString(R.string.notification_download));
        builder.setTicker(getString(R.string.notification_download));
        builder.setContentTitle(getString(R.string.notification_title_fg));
        builder.setOngoing(true);


        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.putExtra("url", "frischgekocht://magazines");
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so a tap
        // always carries the current magazines link.
        builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        style.setBigContentTitle(getString(R.string.notification_title_fg));
        style.setSummaryText(getString(R.string.notification_download));
        // One inbox line per pending magazine, so rebuilding after each completion drops the
        // titles that have finished.
        for (Magazine magazine : pendingMagazines.values()) {
            style.addLine(magazine.title);
        }
        builder.setStyle(style);

        return builder.build();
    }

    /**
     * Each lock is created anew only when it is absent or no longer held, so repeated
     * startDownload calls keep one of each instead of stacking acquisitions.
     */
    private void acquireLocks() {
        synchronized (this) {
            if (wakeLock == null || !wakeLock.isHeld()) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
                wakeLock.acquire();
            }
        }

        synchronized (this) {
            if (wifiLock == null || !wifiLock.isHeld()) {
                WifiManager wMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiLock = wMgr.createWifiLock(WifiManager.WIFI_MODE_FULL, this.getClass().getName());
                wifiLock.acquire();
            }
        }
    }

    /**
     * Errors while releasing are logged rather than thrown, so a failure on the wake lock still
     * lets the Wi-Fi lock be released.
     */
    private void releaseLocks() {
        synchronized (this) {
            try {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (Exception e) {
                L.w(e);
            }
            try {
                if (wifiLock != null && wifiLock.isHeld()) {
                    wifiLock.release();
                }
            } catch (Exception e) {
                L.w(e);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }

    private void enqueueDownload(Magazine magazine) {
        // The URL is the configured assets base with pdfFileName appended directly, with no
        // separator added between them.
        String pdfUrl = FGPropertieLoader.getInstance(this).getAssetsUrlValue() + magazine.pdfFileName;
        // Trimmed so that whitespace around the configured value does not end up in the parsed
        // Uri.
        pdfUrl = pdfUrl.trim();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri resource = Uri.parse(pdfUrl);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        // The subtitle folder is created up front so the DownloadManager destination below has an
        // existing parent folder.
        File file = new File(getExternalFilesDir("magazin"), magazine.subtitle);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file lands at magazin/<subtitle>/<pdfName> under the app's external files dir,
        // the same path renderPages opens.
        request.setDestinationInExternalFilesDir(this,
                "magazin",
                new File(magazine.subtitle, magazine.pdfName).getPath());
        // the description carries the key used to find the magazine when the download completes
        request.setDescription(magazine.pdfFileName);
        downloadManager.enqueue(request);
    }

    /**
     * Runs on the shared executor and returns the downloaded PDF file. MagazineMigration runs it
     * for a migrated PDF as well.
     */
    @TargetApi(21)
    public static final class PdfRenderTask implements Callable {
        private Context context;
        private Magazine magazine;

        @Override
        public Object call() throws IOException {
            return renderPages();
        }

        public PdfRenderTask(Context context, Magazine magazine) {
            this.context = context;
            this.magazine = magazine;
        }

        /**
         * Renders every page of pdfName into <subtitle>/<pdfFileName>/<index>.jpg next to the PDF
         * and returns the PDF file itself. Below Lollipop it renders nothing and still returns the
         * file.
         */
        public File renderPages() throws IOException {
            PdfRenderer renderer = null;
            ParcelFileDescriptor descriptor = null;
            File file = new File(getDownloadDir(context, this.magazine), magazine.pdfName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Page images go in a folder named after pdfFileName, beside the PDF. Clearing
                    // it first means a re-import with fewer pages leaves no higher-numbered images
                    // behind.
                    File magazineFolder = new File(file.getParentFile(), magazine.pdfFileName);
                    if (magazineFolder.exists()) {
                        // remove the pages of an earlier import
                        solid.optional.Optional.of(magazineFolder.listFiles())
                                .ifPresent(children -> solid.stream.Stream.stream(children).forEach((solid.functions.Action1<File>) child -> child.delete()));
                    }
                    magazineFolder.mkdirs();

                    descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                    renderer = new PdfRenderer(descriptor);
                    // One Canvas is reused for every page and pointed at each new bitmap in turn.
                    final Canvas canvas = new Canvas();

                    // The archived flag is written before the first page renders, marking the
                    // repacking stage; the receiver later overwrites it with downloaded or failed.
                    markRepacking(magazine);
                    int pageCount = renderer.getPageCount();

                    // Copied into a final local because the lambda below cannot capture the
                    // reassigned renderer variable.
                    final PdfRenderer finalRenderer = renderer;

                    // every page is stored as a JPEG at twice its size
                    solid.stream.Range.range(0, pageCount)
                            .forEach((solid.functions.Action1<Integer>) index -> {
                                        PdfRenderer.Page page1 = null;
                                        FileOutputStream out = null;
                                        try {
                                            page1 = finalRenderer.openPage(index);
                                            // Doubling both sides gives four times the pixels. For
                                            // example, a 595×842 page becomes a 1190×1684 bitmap,
                                            // about 8 MB at four bytes per pixel.
                                            final Bitmap bitmap1 = Bitmap.createBitmap(
                                                    page1.getWidth() * 2, page1.getHeight() * 2,
                                                    Bitmap.Config.ARGB_8888);
                                            canvas.setBitmap(bitmap1);
                                            // The bitmap is filled white first, so areas the page
                                            // leaves unpainted come out white rather than
                                            // transparent, which JPEG cannot store.
                                            canvas.drawColor(Color.WHITE);
                                            page1.render(bitmap1, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                                            out = new FileOutputStream(new File(magazineFolder, String.valueOf(index) + ".jpg"));
                                            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            // Progress uses the zero-based index, so a 20-page
                                            // issue reports 0/20 through 19/20.
                                            final Pair<String, String> progress = new Pair<>(magazine.pdfFileName, String.valueOf(index) + "/" + pageCount);
                                            EventBus.postEvent("MAGAZIN_DOWNLOAD_PROGRESS", progress);
                                            out.flush();

                                        } catch (IOException e) {
                                            L.e(e);
                                            // Wrapped because the lambda cannot throw a checked
                                            // exception. It ends the page loop and reaches the
                                            // outer handler, which logs it and rethrows.
                                            throw new RuntimeException(e);
                                        } finally {
                                            AndroidUtils.closeQuietly(out);
                                            // Each page is closed before the next one opens,
                                            // because PdfRenderer allows only one open page at a
                                            // time.
                                            if (page1 != null) {
                                                try {
                                                    page1.close();
                                                } catch (IllegalStateException e) {
                                                    L.e(e);
                                                }
                                            }
                                        }
                                    }
                            );
                } catch (Throwable ex) {
                    L.e(ex);
                    // Rethrown so the task faults and the receiver sees a null result; the finally
                    // block below still closes the descriptor and the renderer.
                    throw ex;
                } finally {
                    if (descriptor != null) {
                        descriptor.close();
                    }
                    if (renderer != null) {
                        renderer.close();
                    }
                }
            }
            return file;
        }
    }
}
