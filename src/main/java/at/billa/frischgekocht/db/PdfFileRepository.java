/*
 * Removes PdfFile records by their pdfUrl value and lists those whose download was requested but
 * has not yet completed.
 */
package at.billa.frischgekocht.db;

import at.billa.frischgekocht.db.models.PdfFile;
import at.billa.frischgekocht.db.models.PdfFileProperties;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

final public class PdfFileRepository {
    public void deleteByName(String fileName) {
        // fileName is compared with the pdfUrl column, so callers pass the stored url value; an
        // unknown name deletes nothing.
        SQLite.delete()
                .from(PdfFile.class)
                .where(
                        PdfFileProperties.pdfUrlProperty.eq(fileName)
                )
                .execute();
    }

    public List<PdfFile> getActivePdfFiles() {
        // Same state filter as MagazineRepository.getVisibleMagazines, without the join to
        // Magazine.
        return SQLite.select(new IProperty[0])
                .from(PdfFile.class)
                .where(
                        PdfFileProperties.requestedDownloadedProperty.is(true)
                )
                .and(
                        PdfFileProperties.successfullyDownloadedProperty.is(false)
                )
                .queryList();
    }

}
