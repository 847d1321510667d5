package at.billa.frischgekocht.db.models.cms;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.c;
import com.raizlabs.android.dbflow.sql.language.property.d;

/**
 * Column handles for the CmsItem table, bound to CmsLink. The names must match the columns in
 * CmsItemAdapter's SQL.
 */
public final class CmsItemProperties {

    public static final BaseContentProvider.PropertyConverter converter=new BaseContentProvider.PropertyConverter(){};

    public static final c id=new c(CmsLink.class,"_id");

    public static final c cmsId=new c(CmsLink.class,"cmsId");

    public static final d<String> action=new d<String>(CmsLink.class,"action");

    public static final c cmsContentForeignKeyContainerId =new c(CmsLink.class,"cmsContentForeignKeyContainer__id");
}
