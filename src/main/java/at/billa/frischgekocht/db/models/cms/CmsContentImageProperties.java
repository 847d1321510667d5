/*
 * Typed column handles for the CmsContentImage table. id is a LongProperty bound to the _id
 * column, so conditions built from it compare against _id while the model field keeps the name id.
 * name and url are String properties.
 */
package at.billa.frischgekocht.db.models.cms;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class CmsContentImageProperties {
	public static final BaseContentProvider.PropertyConverter converter=new BaseContentProvider.PropertyConverter() {};

	public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty id=new com.raizlabs.android.dbflow.sql.language.property.LongProperty(CmsContentImage.class, "_id");

	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> name=new com.raizlabs.android.dbflow.sql.language.property.Property<>(CmsContentImage.class, "name");

	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> url=new com.raizlabs.android.dbflow.sql.language.property.Property<>(CmsContentImage.class, "url");
}
