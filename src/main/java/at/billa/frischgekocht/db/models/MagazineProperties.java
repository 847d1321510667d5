/*
 * Holds one static property object per Magazine column. All of them are built once in the static
 * initializer. MagazineContainerAdapter uses them to get cursor keys and to build its _id
 * condition. Long columns use LongProperty, the single int column uses IntProperty, and string
 * columns use a plain Property.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column references for the Magazine table. Each name string must match the key used in
 * MagazineContainerAdapter, or reads and writes will address a different column.
 */
public final class MagazineProperties {
    public static final LongProperty idProperty;
    public static final Property<String> nameProperty;
    public static final Property<String> pdfUrlProperty;
    public static final Property<String> pdfNameProperty;
    public static final LongProperty timeStampProperty;
    public static final LongProperty imageUrlProperty;
    public static final Property<String> playStoreIdProperty;
    public static final Property<String> yearProperty;
    public static final Property<String> previewImageUrlsProperty;
    public static final IntProperty typeProperty;
    public static final LongProperty fileSizeProperty;
    /**
     * Names the stored foreign key column, overviewForeignKeyContainer__id, and not the container
     * key overviewForeignKeyContainer that the adapter registers in columnMap.
     */
    public static final LongProperty overviewForeignKeyIdProperty;
    public static final BaseContentProvider.PropertyConverter propertyConverter;

    public MagazineProperties() {
    }

    static {
        // Each name passed here becomes the cursor key the adapter writes with, so it must equal
        // the literal column name loadFromCursor looks up.
        idProperty = new LongProperty(Magazine.class, "_id");
        nameProperty = new Property(Magazine.class, "name");
        pdfUrlProperty = new Property(Magazine.class, "pdfUrl");
        pdfNameProperty = new Property(Magazine.class, "pdfName");
        timeStampProperty = new LongProperty(Magazine.class, "timeStamp");
        imageUrlProperty = new LongProperty(Magazine.class, "imageUrl");
        playStoreIdProperty = new Property(Magazine.class, "playStoreID");
        yearProperty = new Property(Magazine.class, "year");
        previewImageUrlsProperty = new Property(Magazine.class, "previewImageUrls");
        typeProperty = new IntProperty(Magazine.class, "type");
        fileSizeProperty = new LongProperty(Magazine.class, "fileSize");
        overviewForeignKeyIdProperty = new LongProperty(Magazine.class, "overviewForeignKeyContainer__id");
        // The converter is created once, together with the column properties, from an anonymous
        // subclass with an empty body.
        propertyConverter = new BaseContentProvider.PropertyConverter() {
        };
    }
}
