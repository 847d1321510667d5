package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

/**
 * Property names are column names, not field names. As the adapters write them, folderIdProperty
 * holds the year, typeProperty the issueNumber, textProperty the subtitle and imageUrlProperty the
 * sortOrder.
 */
public final class MagazinOverviewProperties {
    public static final BaseContentProvider.PropertyConverter typeConverter = new BaseContentProvider.PropertyConverter() {
    };
    public static final com.raizlabs.android.dbflow.sql.language.property.c idProperty = new com.raizlabs.android.dbflow.sql.language.property.c(MagazinOverview.class, "_id");
    public static final com.raizlabs.android.dbflow.sql.language.property.b folderIdProperty = new com.raizlabs.android.dbflow.sql.language.property.b(MagazinOverview.class, "folder_id");
    public static final com.raizlabs.android.dbflow.sql.language.property.b typeProperty = new com.raizlabs.android.dbflow.sql.language.property.b(MagazinOverview.class, "type");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> nameProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(MagazinOverview.class, "name");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> textProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(MagazinOverview.class, "text");
    public static final com.raizlabs.android.dbflow.sql.language.property.b imageUrlProperty = new com.raizlabs.android.dbflow.sql.language.property.b(MagazinOverview.class, "imageUrl");
}
