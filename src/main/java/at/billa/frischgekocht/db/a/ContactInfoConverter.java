/*
 * Turns CMS data into a RecipeTextFields holder. Each article's title is matched, ignoring case,
 * against five fixed keys, and that article's slug is copied into the matching field: headline,
 * business hours, phone number, email and address map to title, subtitle, body, caption and
 * footer.
 */
package at.billa.frischgekocht.db.a;

import at.billa.frischgekocht.db.models.cms.CmsArticle;
import at.billa.frischgekocht.db.models.cms.CmsData;
import at.billa.frischgekocht.model.RecipeTextFields;

import java.util.List;

public class ContactInfoConverter {

    public RecipeTextFields convertContactInfo(CmsData data) {
        // The holder is created first and returned even when the data or its contents are null, so
        // callers get an empty holder rather than null.
        RecipeTextFields textFields = new RecipeTextFields();
        if (data != null) {
            List<CmsArticle> items = data.getContents();
            if (items != null) {
                for (CmsArticle smc : items) {
                    // Titles matching no key are skipped. A repeated key calls the same setter
                    // again in list order, so the later article's slug is passed last.
                    switch (smc.title.toLowerCase()) {
                        case "headline":
                            textFields.setTitle(smc.slug);
                            break;
                        case "businesshours":
                            textFields.setSubtitle(smc.slug);
                            break;
                        case "telefonnummer":
                            textFields.setBody(smc.slug);
                            break;
                        case "email":
                            textFields.setCaption(smc.slug);
                            break;
                        case "adresse":
                            textFields.setFooter(smc.slug);
                            break;
                    }
                }
            }
        }
        return textFields;
    }
}
