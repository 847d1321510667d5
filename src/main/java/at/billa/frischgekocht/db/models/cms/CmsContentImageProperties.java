package at.billa.frischgekocht.db.models.cms;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class CmsContentImageProperties {
	public static final BaseContentProvider.PropertyConverter converter=new BaseContentProvider.PropertyConverter() {};

	/**
	 * This handle points at "_id", the same name the adapter's SQL and cursor lookups use, so all
	 * three must change together.
	 */
	public static final com.raizlabs.android.dbflow.sql.language.property.c id=new com.raizlabs.android.dbflow.sql.language.property.c(CmsContentImage.class, "_id");

	public static final com.raizlabs.android.dbflow.sql.language.property.d<String> name=new com.raizlabs.android.dbflow.sql.language.property.d<>(CmsContentImage.class, "name");

	public static final com.raizlabs.android.dbflow.sql.language.property.d<String> url=new com.raizlabs.android.dbflow.sql.language.property.d<>(CmsContentImage.class, "url");
}
