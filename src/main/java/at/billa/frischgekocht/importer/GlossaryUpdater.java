/*
 * Keeps the glossary current by fetching the pages of CMS folder 193252 when the
 * GLOSSAR_UPDATE_KEY stamp is older than twelve hours. Each page's children become saved Glossary
 * rows headed by the page title, and the stamp is written only after that conversion returns.
 * Within the interval, the entries stored in CookbookRepository are served instead.
 */
package at.billa.frischgekocht.importer;

import android.content.Context;

import at.billa.frischgekocht.db.CookbookRepository;
import at.billa.frischgekocht.db.models.Glossary;
import at.billa.frischgekocht.service.webservices.cms.CmsPageService;
import at.billa.frischgekocht.service.webservices.general.SyncStatus;
import at.service.rewe.cms.model.Child;
import at.service.rewe.cms.model.Page;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import solid.functions.Action1;
import solid.stream.Stream;

public class GlossaryUpdater {

    /**
     * Twelve hours in milliseconds (43,200,000).
     */
    private static final long updateInterval = TimeUnit.HOURS.toMillis(12);
    private Context context;
    private CmsPageService webservice;

    public GlossaryUpdater(Context context) {
        this.context = context;
        this.webservice = new CmsPageService();
    }

    public Task<List<Glossary>> updateGlossary() {
        if (SyncStatus.isExpired(context, "GLOSSAR_UPDATE_KEY", updateInterval)) {
            return webservice.fetchPages(193252)
                    .onSuccess(task -> {
                        // If the fetch fails this continuation is skipped, so the stamp is not
                        // written and the next call tries again; the returned task then carries
                        // the failure.
                        List<Glossary> glossary = toGlossaryEntries(task.getResult().pages);
                        SyncStatus.touch(context, "GLOSSAR_UPDATE_KEY");
                        return glossary;
                    });
        } else {
            // not expired yet: serve the stored entries
            return Task.forResult(new CookbookRepository().getAll());
        }
    }

    /**
     * Flattens pages into one list in page order, with each page's children in their own order.
     * Every entry is saved as it is built, so the rows reach the store even if the caller drops
     * the list. For example, two pages with 3 and 2 children give 5 entries, the first three
     * headed by the first page's title.
     */
    public List<Glossary> toGlossaryEntries(List<Page> pages) {
        List<Glossary> result = new ArrayList<>();
        Stream.stream(pages)
                .map(page -> {
                    List<Glossary> entries = new ArrayList<>();
                    Stream.stream(page.children).forEach((Action1<Child>) item -> {
                        Glossary glossary = new Glossary();
                        glossary.header = page.title;
                        glossary.name = item.name;
                        glossary.text = item.text;
                        glossary.save();
                        entries.add(glossary);
                    });
                    return entries;
                })
                .forEach((Action1<List<Glossary>>) res -> result.addAll(res));
        return result;
    }
}
