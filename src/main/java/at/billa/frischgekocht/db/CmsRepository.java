/*
 * Reads CMS content from the local DBFlow database: article text filtered by name, a link matched
 * by its action value, and data rows by name or in full. Each method runs one synchronous query on
 * the calling thread and keeps no state, so instances from create() are interchangeable.
 */
package at.billa.frischgekocht.db;

import android.support.annotation.Nullable;

import at.billa.frischgekocht.db.models.cms.CmsArticle;
import at.billa.frischgekocht.db.models.cms.CmsContentColumns;
import at.billa.frischgekocht.db.models.cms.CmsData;
import at.billa.frischgekocht.db.models.cms.CmsDataColumns;
import at.billa.frischgekocht.db.models.cms.CmsItemProperties;
import at.billa.frischgekocht.db.models.cms.CmsLink;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

public class CmsRepository {
    public static CmsRepository create() {
        return new CmsRepository();
    }

    /**
     * Selects only the text column, so the other fields of each returned CmsArticle are not loaded
     * from the row; type is matched exactly against the name column.
     */
    public List<CmsArticle> findEntries(String type) {
        return SQLite.select(CmsContentColumns.text)
                .from(CmsArticle.class)
                .where(
                        CmsContentColumns.name.eq(type)
                )
                .queryList();
    }

    @Nullable
    public CmsLink findOneByKey(String key) {
        // The empty property array selects all columns; querySingle yields null when no link's
        // action equals key.
        return SQLite.select(new IProperty[0])
                .from(CmsLink.class)
                .where(
                        CmsItemProperties.action.eq(key)
                )
                .querySingle();
    }

    @Nullable
    public CmsData findCategoryByKey(String key) {
        return SQLite.select(new IProperty[0])
                .from(CmsData.class)
                .where(
                        CmsDataColumns.name.eq(key)
                )
                .querySingle();
    }

    public List<CmsData> getAllCategories() {
        return SQLite.select(new IProperty[0])
                .from(CmsData.class)
                .queryList();
    }

}
