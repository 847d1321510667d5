/*
 * Holds one CMS image row, an id with a name and url, and can be serialized.
 */
package at.billa.frischgekocht.db.models.cms;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class CmsContentImage extends BaseModel implements Serializable {
	public long id;

	public String name;

	public String url;
}
