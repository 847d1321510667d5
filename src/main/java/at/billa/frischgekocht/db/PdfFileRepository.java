package at.billa.frischgekocht.db;

import at.billa.frischgekocht.db.models.PdfFile;
import at.billa.frischgekocht.db.models.PdfFileProperties;

import com.raizlabs.android.dbflow.sql.language.l;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

final public class PdfFileRepository {
    public void deleteByName(String fileName) {
        l.a()
                .a(PdfFile.class)
                .a(
                        PdfFileProperties.fileName.b(fileName)
                )
                .h();
    }

    public List<PdfFile> getActivePdfFiles() {
        return l.a(new IProperty[0])
                .a(PdfFile.class)
                .a(
                        PdfFileProperties.active.a(true)
                )
                .a(
                        PdfFileProperties.hidden.a(false)
                )
                .c();
    }

}
