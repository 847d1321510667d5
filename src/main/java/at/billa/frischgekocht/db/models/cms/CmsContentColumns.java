package at.billa.frischgekocht.db.models.cms;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

/**
 * Column properties for `CmsContent`. Their names must match the CREATE TABLE and cursor lookups
 * in CmsContentAdapter; title, description and slug live under name, headline and text.
 */
public final class CmsContentColumns {
    public static final BaseContentProvider.PropertyConverter converter = new BaseContentProvider.PropertyConverter() {
    };
    /**
     * The column name joins the field name cmsDataForeignKeyContainer with the referenced `_id`.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.c cmsDataId = new com.raizlabs.android.dbflow.sql.language.property.c(CmsArticle.class, "cmsDataForeignKeyContainer__id");
    public static final com.raizlabs.android.dbflow.sql.language.property.c id = new com.raizlabs.android.dbflow.sql.language.property.c(CmsArticle.class, "_id");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> name = new com.raizlabs.android.dbflow.sql.language.property.d<>(CmsArticle.class, "name");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> headline = new com.raizlabs.android.dbflow.sql.language.property.d<>(CmsArticle.class, "headline");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> text = new com.raizlabs.android.dbflow.sql.language.property.d<>(CmsArticle.class, "text");
}
