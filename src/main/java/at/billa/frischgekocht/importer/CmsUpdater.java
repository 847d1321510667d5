/*
 * Refreshes the locally stored CMS content at most once every six hours. updateCmsData checks the
 * sync stamp, fetches the pages of the configured folder and deletes all stored categories. It
 * then walks each page through savePage, saveChild and saveBinary, so every page becomes a
 * CmsData, each child a CmsArticle linked to it, and each binary a CmsLink linked to that article.
 * Whether the fetch succeeds or fails, the final continuation stamps the sync time and posts
 * updateHomeScreenData, so the home screen reloads either way and the next attempt waits for the
 * interval.
 */
package at.billa.frischgekocht.importer;

import android.content.Context;

import at.billa.frischgekocht.db.CmsRepository;
import at.billa.frischgekocht.db.models.cms.CmsArticle;
import at.billa.frischgekocht.db.models.cms.CmsData;
import at.billa.frischgekocht.db.models.cms.CmsLink;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.service.webservices.cms.CmsPageService;
import at.billa.frischgekocht.service.webservices.general.SyncStatus;
import at.billa.frischgekocht.utils.CmsImageLoader;
import at.service.rewe.cms.model.Binary;
import at.service.rewe.cms.model.Child;
import at.service.rewe.cms.model.Page;
import at.service.rewe.cms.model.PaginatedPages;

import bolts.Task;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.concurrent.TimeUnit;

import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

import solid.functions.Action1;
import solid.stream.Stream;

public class CmsUpdater {

    /**
     * Six hours in milliseconds (21,600,000), the minimum age of the LAST_UPDATE_CONFIG_DATA stamp
     * before a new fetch runs.
     */
    private static final long updateInterval = TimeUnit.HOURS.toMillis(6);
    private Context context;
    /**
     * Fetches article images while binaries are saved; one instance is built per updater from the
     * context.
     */
    private CmsImageLoader dataStore;
    private CmsPageService webservice;

    public CmsUpdater(Context context) {
        this.context = context;
        this.dataStore = new CmsImageLoader(context);
        this.webservice = new CmsPageService();
    }

    /**
     * Returns a task that completes after the fetch, store and notify steps. When the stamp is
     * younger than the interval it returns an already completed task, and nothing is fetched,
     * stored or posted.
     */
    public Task<Void> updateCmsData() {
        if (SyncStatus.isExpired(context, "LAST_UPDATE_CONFIG_DATA", updateInterval)) {
            FGPropertieLoader instance = FGPropertieLoader.getInstance(context);
            return webservice.fetchPages(instance.getFgConfigFolderId())
                    .onSuccess(task1 -> {
                        if (task1.getError() != null) {
                            L.e(task1.getError());
                        }
                        // replace the stored categories with the fetched ones
                        Stream.stream(CmsRepository.create().getAllCategories())
                                .forEach((Action1<CmsData>) BaseModel::delete);
                        // The deletion above runs even when the result holds no pages, so an empty
                        // folder leaves no categories stored.
                        PaginatedPages pages = task1.getResult();
                        if (pages != null && pages.pages != null && !pages.pages.isEmpty()) {
                            Stream.stream(pages.pages).forEach((Action1<Page>) this::savePage);
                        }
                        return null;
                    })
                    .continueWith(task1 -> {
                        if (task1.getError() != null) {
                            L.e(task1.getError());
                        }
                        // The stamp is written after failures too, so a failed sync is not retried
                        // until six more hours have passed.
                        SyncStatus.touch(context, "LAST_UPDATE_CONFIG_DATA");
                        EventBus.postEvent("updateHomeScreenData");
                        return null;
                    });
        } else {
            return Task.forResult((Void) null);
        }
    }

    /**
     * The CmsData is saved before its children are walked, and every child is handed this same
     * instance as its parent.
     */
    private void savePage(Page page) {
        CmsData cmsData = new CmsData();
        cmsData.name = page.title;
        cmsData.save();
        Stream.stream(page.children).forEach((Action1<Child>) ch -> saveChild(cmsData, ch));
    }

    private void saveChild(CmsData parent, Child child) {
        CmsArticle cmsArticle;
        cmsArticle = new CmsArticle();
        cmsArticle.title = child.title;
        cmsArticle.description = child.name;
        cmsArticle.slug = child.text;
        cmsArticle.setParent(parent);
        cmsArticle.save();
        // The image fetch is issued once per binary. A child with three binaries asks for the same
        // imageId three times, and one with no binaries asks for none.
        Stream.stream(child.binaries).forEach((Action1<Binary>) binary -> {saveBinary(cmsArticle, binary);
            dataStore.fetchImage(child.imageId);
        });
    }

    private void saveBinary(CmsArticle cmsArticle, Binary binary) {
        CmsLink cmsLink;
        cmsLink = new CmsLink();
        cmsLink.sortOrder = binary.sortOrder;
        cmsLink.title = binary.title;
        cmsLink.setContent(cmsArticle);
        cmsLink.save();
    }
}
