/*
 * Serializable row object for one magazine issue and its PDF. getPdfFile looks up the matching
 * PdfFile on every call and does not cache it. getPageNumbers splits the comma-separated
 * pageNumbersText. linkOverview ties the magazine to a MagazinOverview by copying its issueNumber
 * and wrapping it in a DBFlow foreign key container.
 */
package at.billa.frischgekocht.db.models;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Magazine extends BaseModel implements Serializable {

    public long magazineId;

    public String title;

    public String subtitle;

    public String thumbnailUrl;

    public String pdfFileName;

    public long publishedAt;

    public long imageId;

    public String pdfName;

    public long size;

    /**
     * Marked transient, so Java serialization leaves it out and a deserialized Magazine has a null
     * overview.
     */
    private transient ForeignKeyContainer<MagazinOverview> overview;

    public ForeignKeyContainer<MagazinOverview> getOverview() {
        return overview;
    }

    public void setOverview(ForeignKeyContainer<MagazinOverview> overview) {
        this.overview = overview;
    }

    public String pageNumbersText;

    /**
     * Returns the PdfFile whose pdfUrl equals pdfFileName, or null when there is no such row.
     */
    public PdfFile getPdfFile() {
        return SQLite.select()
                .from(PdfFile.class)
                .where(PdfFileProperties.pdfUrlProperty.eq(pdfFileName))
                .querySingle();
    }

    /**
     * For example, "3,7,12" gives ["3","7","12"]; pieces are not trimmed. A null or empty text
     * gives a new, modifiable empty list, whereas a split result is a fixed-size list that cannot
     * be added to.
     */
    public List<String> getPageNumbers() {
        return TextUtils.isEmpty(pageNumbersText) ? new ArrayList<String>() : Arrays.asList(pageNumbersText.split(","));
    }

    public int overviewNumber;

    /**
     * Sets overviewNumber and overview together, so both describe the same overview.
     */
    public void linkOverview(MagazinOverview magazineOverview) {
        overviewNumber = magazineOverview.issueNumber;
        this.overview = FlowManager.getContainerAdapter(MagazinOverview.class).toForeignKeyContainer(magazineOverview);
    }
}
