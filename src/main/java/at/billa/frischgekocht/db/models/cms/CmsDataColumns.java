package at.billa.frischgekocht.db.models.cms;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

/**
 * Column properties for `CmsData`. Names must match the CREATE TABLE and cursor lookups in
 * CmsDataAdapter.
 */
public final class CmsDataColumns {
    public static final BaseContentProvider.PropertyConverter converter = new BaseContentProvider.PropertyConverter() {
    };
    public static final com.raizlabs.android.dbflow.sql.language.property.c id = new com.raizlabs.android.dbflow.sql.language.property.c(CmsData.class, "_id");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> name = new com.raizlabs.android.dbflow.sql.language.property.d<>(CmsData.class, "name");
}
