package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.d;

/**
 * Column references for the PdfFile table, with names matching the column list in PdfFileAdapter's
 * SQL. The three flag columns hold 0 or 1 as the adapter writes them.
 */
public final class PdfFileProperties {
    public static final d<String> pdfUrlProperty;
    public static final d<Boolean> successfullyDownloadedProperty;
    public static final d<Boolean> requestedDownloadedProperty;
    public static final d<Boolean> repackingProperty;
    public static final BaseContentProvider.PropertyConverter propertyConverter;

    public PdfFileProperties() {
    }

    static {
        pdfUrlProperty = new d(PdfFile.class, "pdfUrl");
        successfullyDownloadedProperty = new d(PdfFile.class, "successfullyDownloaded");
        requestedDownloadedProperty = new d(PdfFile.class, "requestedDownloaded");
        repackingProperty = new d(PdfFile.class, "repacking");
        propertyConverter = new BaseContentProvider.PropertyConverter() {
        };
    }
}
