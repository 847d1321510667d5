package at.billa.frischgekocht.db;

import android.support.annotation.Nullable;

import at.billa.frischgekocht.db.models.cms.CmsArticle;
import at.billa.frischgekocht.db.models.cms.CmsContentColumns;
import at.billa.frischgekocht.db.models.cms.CmsData;
import at.billa.frischgekocht.db.models.cms.CmsDataColumns;
import at.billa.frischgekocht.db.models.cms.CmsItemProperties;
import at.billa.frischgekocht.db.models.cms.CmsLink;

import com.raizlabs.android.dbflow.sql.language.l;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

public class CmsRepository {
    public static CmsRepository create() {
        return new CmsRepository();
    }

    public List<CmsArticle> findEntries(String type) {
        return l.a(CmsContentColumns.content)
                .a(CmsArticle.class)
                .a(
                        CmsContentColumns.type.b(type)
                )
                .c();
    }

    @Nullable
    public CmsLink findOneByKey(String key) {
        return l.a(new IProperty[0])
                .a(CmsLink.class)
                .a(
                        CmsItemProperties.key.b(key)
                )
                .d();
    }

    @Nullable
    public CmsData findCategoryByKey(String key) {
        return l.a(new IProperty[0])
                .a(CmsData.class)
                .a(
                        CmsDataColumns.key.b(key)
                )
                .d();
    }

    public List<CmsData> getAllCategories() {
        return l.a(new IProperty[0])
                .a(CmsData.class)
                .c();
    }

}
