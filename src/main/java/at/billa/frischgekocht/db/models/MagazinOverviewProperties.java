/*
 * Typed column handles for the MagazinOverview table. Both MagazinOverviewAdapter and
 * MagazinOverviewContainerAdapter use them as cursor keys when writing ContentValues, and use
 * idProperty for the _id primary-key condition and the foreign-key container.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

/**
 * Property names are column names, not field names. As the adapters write them, folderIdProperty
 * holds the year, typeProperty the issueNumber, textProperty the subtitle and imageUrlProperty the
 * imageId.
 */
public final class MagazinOverviewProperties {
    public static final BaseContentProvider.PropertyConverter typeConverter = new BaseContentProvider.PropertyConverter() {
    };
    /**
     * Long, because _id is the INTEGER primary key that the Magazine table's foreign key column
     * points at.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty idProperty = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(MagazinOverview.class, "_id");
    /**
     * IntProperty matches the INTEGER column and the int value the adapters box with
     * Integer.valueOf.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty folderIdProperty = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(MagazinOverview.class, "folder_id");
    public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty typeProperty = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(MagazinOverview.class, "type");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nameProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(MagazinOverview.class, "name");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> textProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(MagazinOverview.class, "text");
    public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty imageUrlProperty = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(MagazinOverview.class, "imageUrl");
}
