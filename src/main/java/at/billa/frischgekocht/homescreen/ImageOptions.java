/*
 * Reads home-screen configuration from the CMS repository: contact fields, quick-bar flapout
 * models, home-screen content items, recipe slugs and the sort order stored under named keys. Each
 * public method does its own lookup by category or key. A missing category yields an empty list,
 * and a missing key yields 0.
 */
package at.billa.frischgekocht.homescreen;

import android.content.Context;

import at.billa.frischgekocht.db.CmsRepository;
import at.billa.frischgekocht.db.a.ContactInfoConverter;
import at.billa.frischgekocht.db.a.HomeScreenContentFactory;
import at.billa.frischgekocht.db.models.cms.CmsArticle;
import at.billa.frischgekocht.db.models.cms.CmsData;
import at.billa.frischgekocht.db.models.cms.CmsLink;
import at.billa.frischgekocht.model.HomeScreenFlapoutModel;
import at.billa.frischgekocht.model.IHomeScreenContent;
import at.billa.frischgekocht.model.RecipeTextFields;

import java.util.ArrayList;
import java.util.List;

import solid.functions.Action1;
import solid.stream.Stream;

public final class ImageOptions {

    /**
     * The repository is created with each instance, and every method queries it directly with no
     * caching.
     */
    private CmsRepository database = CmsRepository.create();

    /**
     * Contact fields are converted from the Kontakt category by ContactInfoConverter.
     */
    public RecipeTextFields loadContact() {
        CmsData cats = database.findCategoryByKey("Kontakt");
        return new ContactInfoConverter().convertContactInfo(cats);
    }

    public List<HomeScreenFlapoutModel> loadQuickBarFlapouts() {
        List<HomeScreenFlapoutModel> quickBarModels = new ArrayList<>();
        CmsData quickBarConfig = database.findCategoryByKey("StartScreenQuickBarConfig");

        if(quickBarConfig != null) {
            addFlapoutModels(quickBarModels, quickBarConfig);
        }

        return quickBarModels;
    }

    /**
     * Maps each article of the StartScreenContentConfig category through HomeScreenContentFactory.
     * The resulting list keeps the CMS order and is empty when the category is missing.
     */
    public List<IHomeScreenContent> loadContentItems(final Context context) {

        List<IHomeScreenContent> content = new ArrayList<>();

        CmsData configList = database.findCategoryByKey("StartScreenContentConfig");

        if(configList != null) {
            final HomeScreenContentFactory factory = new HomeScreenContentFactory(context);
            Stream.stream(configList.getContents())
              .forEach((Action1<CmsArticle>) cmsLink -> {
                  final IHomeScreenContent addItem = factory.createContent(cmsLink);
                  // the factory returns a shared placeholder for entries it cannot map
                  if(addItem != HomeScreenContentFactory.EMPTY_CONTENT) {
                      content.add(addItem);
                  }
              });
        }

        return content;
    }

    /**
     * Returns the slug of each entry found for rezept, in the order the repository gives them.
     */
    public List<String> loadRecipeNames() {
        final List<CmsArticle> allEntries = database.findEntries("rezept");
        return Stream.stream(allEntries).map(cmsLink -> cmsLink.slug)
                          .collect(solid.collectors.ToArrayList.toArrayList());
    }

    /**
     * These getters return the sortOrder of the link stored under their key, not a row id.
     * Example: a SteakTimer link with sortOrder 5 gives 5, and a missing link gives 0.
     */
    public long getSteakTimerId() {
        return getCmsItemId("SteakTimer");
    }

    public long getEggTimerId() {
        return getCmsItemId("EggTimer");
    }

    public long getDigitalTimerId() {
        return getCmsItemId("DigitalTimer");
    }

    public long getFridgeCookingId() {
        return getCmsItemId("FridgeCooking");
    }

    public long getSettingsId() {
        return getCmsItemId("Settings");
    }

    public long getContactId() {
        return getCmsItemId("Kontakt");
    }

    public long getContactHeaderId() {
        return getCmsItemId("KontaktHeader");
    }

    public long getKellerNaviId() {
        return getCmsItemId("KellerNavi");
    }


    private long getCmsItemId(final String Key) {
        final CmsLink link = database.findOneByKey(Key);
        return link != null ? link.sortOrder : 0;
    }

    /**
     * Each article becomes one model, with its title as title and its slug as subtitle. When the
     * article has items, the first item, cast to CmsLink, supplies the description from its title
     * and the timestamp from its sortOrder. Otherwise those fields stay unset.
     */
    private void addFlapoutModels(final List<HomeScreenFlapoutModel> target, final CmsData data) {
        Stream.stream(data.getContents())
                   .forEach((Action1<CmsArticle>) cmsLink -> {
            HomeScreenFlapoutModel newItem = new HomeScreenFlapoutModel();
            newItem.title = cmsLink.title;

            if(cmsLink.getItems() != null && !cmsLink.getItems().isEmpty()) {
                newItem.description = ((CmsLink) cmsLink.getItems().get(0)).title;
                newItem.timestamp = ((CmsLink) cmsLink.getItems().get(0)).sortOrder;
            }

            newItem.subtitle = cmsLink.slug;
            target.add(newItem);
        });
    }
}
