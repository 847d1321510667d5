/*
 * Represents a CMS article row with a parent link and a list of CmsLink items fetched from the
 * database on demand. setParent wraps the given CmsData in a foreign-key container from the
 * library's container adapter. getItems selects CmsLink rows whose cmsContentForeignKeyContainerId
 * equals this article's id and caches the result in items.
 */
package at.billa.frischgekocht.db.models.cms;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.util.List;

public class CmsArticle extends BaseModel {
	public long id;

	public String title;

	public String description;

	public String slug;

	public ForeignKeyContainer<CmsData> parent;

	List<CmsLink> items;

	public void setParent(CmsData parent) {
		this.parent = FlowManager.getContainerAdapter(CmsData.class).toForeignKeyContainer(parent);
	}

	// Loads the linked items lazily and queries again while the list is empty.
	public List<CmsLink> getItems() {
		if (items == null || items.isEmpty()) {
			this.items = com.raizlabs.android.dbflow.sql.language.SQLite.select(new IProperty[0]).from(CmsLink.class)
					.where(new SQLCondition[]{CmsItemProperties.cmsContentForeignKeyContainerId.is(id)}).queryList();
		}
		return items;
	}
}
