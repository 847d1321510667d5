/*
 * Column handles for the CmsData table, used as ContentValues keys through getCursorKey and in the
 * primary-key conditions of both CmsData adapters.
 */
package at.billa.frischgekocht.db.models.cms;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class CmsDataColumns {
    /**
     * Anonymous subclass with no overrides, so it behaves exactly like the base PropertyConverter.
     */
    public static final BaseContentProvider.PropertyConverter converter = new BaseContentProvider.PropertyConverter() {
    };
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty id = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(CmsData.class, "_id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> name = new com.raizlabs.android.dbflow.sql.language.property.Property<>(CmsData.class, "name");
}
