/*
 * Column descriptors for the CmsItem table, which CmsItemAdapter uses for cursor keys and WHERE
 * conditions. Each is bound to CmsLink and names a column, not a field: cmsId carries sortOrder
 * and action carries title.
 */
package at.billa.frischgekocht.db.models.cms;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CmsItemProperties {

    public static final BaseContentProvider.PropertyConverter converter=new BaseContentProvider.PropertyConverter(){};

    public static final LongProperty id=new LongProperty(CmsLink.class,"_id");

    public static final LongProperty cmsId=new LongProperty(CmsLink.class,"cmsId");

    public static final Property<String> action=new Property<String>(CmsLink.class,"action");

    public static final LongProperty cmsContentForeignKeyContainerId =new LongProperty(CmsLink.class,"cmsContentForeignKeyContainer__id");
}
