package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.b;
import com.raizlabs.android.dbflow.sql.language.property.c;
import com.raizlabs.android.dbflow.sql.language.property.d;

/**
 * Column references for the Magazine table. Each name string must match the key used in
 * MagazineAdapter2, or reads and writes will address a different column.
 */
public final class MagazineProperties {
    public static final c idProperty;
    public static final d<String> nameProperty;
    public static final d<String> pdfUrlProperty;
    public static final d<String> pdfNameProperty;
    public static final c timeStampProperty;
    public static final c imageUrlProperty;
    public static final d<String> playStoreIdProperty;
    public static final d<String> yearProperty;
    public static final d<String> previewImageUrlsProperty;
    public static final b typeProperty;
    public static final c fileSizeProperty;
    public static final c overviewForeignKeyIdProperty;
    public static final BaseContentProvider.PropertyConverter propertyConverter;

    public MagazineProperties() {
    }

    static {
        idProperty = new c(Magazine.class, "_id");
        nameProperty = new d(Magazine.class, "name");
        pdfUrlProperty = new d(Magazine.class, "pdfUrl");
        pdfNameProperty = new d(Magazine.class, "pdfName");
        timeStampProperty = new c(Magazine.class, "timeStamp");
        imageUrlProperty = new c(Magazine.class, "imageUrl");
        playStoreIdProperty = new d(Magazine.class, "playStoreID");
        yearProperty = new d(Magazine.class, "year");
        previewImageUrlsProperty = new d(Magazine.class, "previewImageUrls");
        typeProperty = new b(Magazine.class, "type");
        fileSizeProperty = new c(Magazine.class, "fileSize");
        // The foreign-key column name is the relation key "overviewForeignKeyContainer" plus
        // "__id". loadFromCursor reads the same name.
        overviewForeignKeyIdProperty = new c(Magazine.class, "overviewForeignKeyContainer__id");
        propertyConverter = new BaseContentProvider.PropertyConverter() {
        };
    }
}
