/*
 * Imports magazine overviews and their issues from the CMS into local models, at most once per
 * six-hour cache window. updateMagazines chains the work: it fetches the overview folder and saves
 * one MagazinOverview per child, then fetches each overview's pages and saves one Magazine per
 * page, then records the sync time. Listeners get UPDATE_MAGAZINES_DATA when the work is skipped,
 * when the first fetch fails and when every fetch succeeds. A bad child or page is logged and
 * skipped, and the import of the others goes on.
 */
package at.billa.frischgekocht.importer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.models.MagazinOverview;
import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.service.webservices.cms.CmsPageService;
import at.billa.frischgekocht.service.webservices.general.SyncStatus;
import at.billa.frischgekocht.service.webservices.ultis.tasks.TaskCallback;
import at.service.rewe.cms.model.Binary;
import at.service.rewe.cms.model.Child;
import at.service.rewe.cms.model.Page;
import at.service.rewe.cms.model.PaginatedPages;

import bolts.Task;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

import solid.functions.Action1;
import solid.stream.Stream;

public class MagazineImporter {

    /**
     * Six hours, which is 21,600,000 ms. It is passed to SyncStatus.isExpired together with the
     * LAST_UPDATE_MAGAZINE_DATA key that completeUpdate touches.
     */
    private static final long cacheDuration = TimeUnit.HOURS.toMillis(6);
    private CmsPageService webTasks;
    private Context context;
    /**
     * Parses image labels of the form month.year. For example, "03.2017" becomes 1 March 2017 in
     * the default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM.yyyy");

    public MagazineImporter(Context context) {
        this.context = context;
        this.webTasks = new CmsPageService();
    }

    public Task<Void> updateMagazines() {

        if (SyncStatus.isExpired(context, "LAST_UPDATE_MAGAZINE_DATA", cacheDuration)) {

            return webTasks.fetchPages(FGPropertieLoader.getInstance(context).getMagazinOverviewFolderId())
                    .continueWith(task -> {
                                // fetch the overviews
                                if (task.isFaulted()) {
                                    // Listeners are notified before the error is rethrown. The
                                    // rethrow makes the following onSuccessTask skip, and the
                                    // final continuation logs the error.
                                    EventBus.postEvent("UPDATE_MAGAZINES_DATA");
                                    throw task.getError();
                                } else {
                                    PaginatedPages result = task.getResult();
                                    if (result != null && result.pages != null && !result.pages.isEmpty()) {
                                        // import overviews
                                        return buildOverviews(result);
                                    }
                                }
                                // A missing or empty result gives an empty list, so no magazine
                                // fetch starts and completeUpdate still touches the sync time.
                                return new ArrayList<MagazinOverview>();
                            }
                    )
                    .onSuccessTask(task -> {
                        // One page fetch is started per overview, and each one imports its pages
                        // when it succeeds. All of them are joined in completeUpdate.
                        List<Task<?>> tasks = new ArrayList<>();
                        // load all magazins for the overviews
                        Stream.stream(task.getResult()).forEach((Action1<MagazinOverview>) overview ->
                                tasks.add(webTasks.fetchPages((int) overview.overviewId)
                                        .onSuccess(this::importPages)));
                        return completeUpdate(tasks);
                    })
                    .continueWith(new TaskCallback<Void>() {
                        @Override
                        public void onTaskComplete(Task<Void> task) {
                            // Errors from any earlier step end up here and are only logged.
                            if (task.isFaulted()) {
                                L.e(task.getError());
                            }
                        }
                    });

        } else {
            // Within the cache window nothing is fetched, but listeners still get the event and an
            // already completed task is returned.
            EventBus.postEvent("UPDATE_MAGAZINES_DATA");
            return Task.forResult((Void) null);
        }
    }

    private Task<Void> completeUpdate(List<Task<?>> tasks) {
        // whenAll fails if any magazine fetch fails. onSuccess then skips both the touch and the
        // event, so the cache window is not restarted.
        return Task.whenAll(tasks)
                .onSuccess(task -> {
                    SyncStatus.touch(context, "LAST_UPDATE_MAGAZINE_DATA");
                    EventBus.postEvent("UPDATE_MAGAZINES_DATA");
                    return null;
                });
    }

    /**
     * Imports every page of one overview as a Magazine. The returned list is always empty.
     */
    @NonNull
    private List<Magazine> importPages(Task<PaginatedPages> task) {
        PaginatedPages result = task.getResult();
        if (result != null && result.pages != null
                && !result.pages.isEmpty()) {

            try {
                Stream.stream(result.pages).forEach((Action1<Page>) this::importMagazine);
            } catch (Exception e) {
                L.e(e);
            }
        }
        return new ArrayList<>();
    }

    private void importMagazine(Page page) {
        try {
            Magazine newMagazine = new Magazine();
            newMagazine.magazineId = page.id;
            newMagazine.title = page.title;
            // Looks up the stored overview by the page's parent id, which is the child id that
            // buildOverviews saved as overviewId.
            newMagazine.linkOverview(RepositoryFactory.createMagazineRepository().findOverview(page.parentId));
            // The first child holds PDF and date details, the second the page image ids; with
            // fewer than two children the exception is logged and save() is not reached.
            applyMagazineDetails(newMagazine, page.children.get(0));
            addImageIds(newMagazine, page.children.get(1));
            newMagazine.save();
        } catch (Exception e) {
            L.e(e);
        }
    }

    private void applyMagazineDetails(Magazine magazin, Child child) {
        try {
            if (child.documents != null && !child.documents.isEmpty()) {
                Binary pdf = child.documents.get(0);
                // Only the first document is used. The PDF file name is its numeric id as text, so
                // id 4711 gives "4711".
                magazin.pdfFileName = String.valueOf(pdf.id);
                magazin.pdfName = pdf.title;
                magazin.size = pdf.size;
            }
            // The headline and subline are copied even when the child has no document.
            magazin.thumbnailUrl = child.headline;
            magazin.subtitle = child.subline;
            if (child.images != null && !child.images.isEmpty()) {
                magazin.imageId = child.images.get(0).id;

                // publishedAt falls back to the current time when the first image label does not
                // parse as month.year.
                Date date = new Date();
                try {
                    date = dateFormat.parse(child.images.get(0).label);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                magazin.publishedAt = date.getTime();
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    private void addImageIds(Magazine magazin, Child child) {
        try {
            if (child.images != null && !child.images.isEmpty()) {
                Stream.stream(child.images).forEach((Action1<Binary>) image -> {
                    // Builds a comma-terminated list of image ids; for example, ids 11 and 12 give
                    // "11,12,". TextUtils.isEmpty treats null and "" alike.
                    if (TextUtils.isEmpty(magazin.pageNumbersText)) {
                        magazin.pageNumbersText = image.id + ",";
                    } else {
                        magazin.pageNumbersText = magazin.pageNumbersText + image.id + ",";
                    }
                });

            }
        } catch (Exception e) {
            L.e(e);
        }
    }


    /**
     * Turns every child of every overview-folder page into a saved MagazinOverview. A child is
     * added to the returned list only after its save() call has returned.
     */
    @NonNull
    private List<MagazinOverview> buildOverviews(PaginatedPages result) {
        List<MagazinOverview> overviews = new ArrayList<>();
        Stream.stream(result.pages).forEach((Action1<Page>)
                page -> Stream.stream(page.children).forEach((Action1<Child>) child -> {
                    try {
                        MagazinOverview overview = new MagazinOverview();
                        // The type sets issueNumber: "magazin" gives 0, "kids - magazin" gives 1
                        // and "kochbuch" gives 2. Any other type leaves it unassigned, and a null
                        // type throws, so that child is skipped.
                        switch (child.type) {
                            case "kids - magazin":
                                overview.issueNumber = 1;
                                break;
                            case "kochbuch":
                                overview.issueNumber = 2;
                                break;
                            case "magazin":
                                overview.issueNumber = 0;
                                break;
                        }
                        overview.overviewId = child.id;
                        overview.title = child.headline;
                        overview.subtitle = child.subline;
                        // The first image label must be a plain year such as "2017". A missing
                        // image or a non-numeric label throws, and the child is logged and left
                        // out of both the database and the returned list.
                        overview.year = Integer.parseInt(child.images.get(0).label);
                        overview.imageId = child.images.get(0).id;
                        overview.save();
                        overviews.add(overview);
                    } catch (Exception e) {
                        L.e(e);
                    }
                }));
        return overviews;
    }
}
