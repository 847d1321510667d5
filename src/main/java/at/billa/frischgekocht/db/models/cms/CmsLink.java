/*
 * Models a link with a title, a sort order and a reference to one CmsArticle. The reference is
 * kept as a foreign key container holding the article's id, not as the article itself.
 */
package at.billa.frischgekocht.db.models.cms;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

public class CmsLink extends BaseModel {
    public long id;

    public String title;

    public long sortOrder;

    public ForeignKeyContainer<CmsArticle> contentContainer;


    /**
     * Asks the CmsArticle container adapter for a container holding only item.id, so an article
     * with id 0 yields a reference to _id 0.
     */
    public void setContent(CmsArticle item) {
        contentContainer = FlowManager.getContainerAdapter(CmsArticle.class).toForeignKeyContainer(item);
    }
}
