/*
 * Declares one property for each of the four PdfFile columns, created once in the static
 * initializer. PdfFileAdapter uses them for cursor keys and for the pdfUrl equality condition. The
 * three flag columns are typed Property<Boolean>, while the adapter stores them as the integers 1
 * or 0.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class PdfFileProperties {
    public static final Property<String> pdfUrlProperty;
    public static final Property<Boolean> successfullyDownloadedProperty;
    public static final Property<Boolean> requestedDownloadedProperty;
    public static final Property<Boolean> repackingProperty;
    public static final BaseContentProvider.PropertyConverter propertyConverter;

    public PdfFileProperties() {
    }

    static {
        pdfUrlProperty = new Property(PdfFile.class, "pdfUrl");
        successfullyDownloadedProperty = new Property(PdfFile.class, "successfullyDownloaded");
        requestedDownloadedProperty = new Property(PdfFile.class, "requestedDownloaded");
        repackingProperty = new Property(PdfFile.class, "repacking");
        propertyConverter = new BaseContentProvider.PropertyConverter() {
        };
    }
}
