/*
 * Holds the column handles for the CmsContent table. The adapters use them to build query
 * conditions and, through getCursorKey(), as keys into ContentValues. Each property is bound to
 * CmsArticle.class with its raw column name.
 */
package at.billa.frischgekocht.db.models.cms;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class CmsContentColumns {
    /**
     * Anonymous subclass with no overridden methods, so it behaves exactly like the base
     * PropertyConverter.
     */
    public static final BaseContentProvider.PropertyConverter converter = new BaseContentProvider.PropertyConverter() {
    };
    /**
     * Foreign key column holding the _id of the parent CmsData row. CmsData.getContents filters on
     * it, and CmsContentAdapter writes it from the parent container.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty cmsDataId = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(CmsArticle.class, "cmsDataForeignKeyContainer__id");
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty id = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(CmsArticle.class, "_id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> name = new com.raizlabs.android.dbflow.sql.language.property.Property<>(CmsArticle.class, "name");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> headline = new com.raizlabs.android.dbflow.sql.language.property.Property<>(CmsArticle.class, "headline");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> text = new com.raizlabs.android.dbflow.sql.language.property.Property<>(CmsArticle.class, "text");
}
