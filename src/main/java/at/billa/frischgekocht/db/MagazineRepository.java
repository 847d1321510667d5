package at.billa.frischgekocht.db;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import at.billa.frischgekocht.db.models.MagazinOverview;
import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.db.models.MagazinOverviewProperties;
import at.billa.frischgekocht.db.models.MagazineProperties;
import at.billa.frischgekocht.db.models.PdfFile;
import at.billa.frischgekocht.db.models.PdfFileProperties;

import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.l;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

final public class MagazineRepository {
    @Nullable
    public MagazinOverview findOverview(int id) {
        return l.a(new IProperty[0])
                .a(MagazinOverview.class)
                .a(
                        MagazinOverviewProperties.id.a(id)
                )
                .d();
    }

    @Nullable
    public MagazinOverview findOverviewByNumber(int number) {
        return l.a(new IProperty[0])
                .a(MagazinOverview.class)
                .a(
                        MagazinOverviewProperties.number.a(number)
                )
                .d();
    }

    @NonNull
    public String getOverviewDescription(int overviewNumber) {
        MagazinOverview result = l.a(MagazinOverviewProperties.title)
                .a(MagazinOverview.class)
                .a(
                        MagazinOverviewProperties.number.a(overviewNumber)
                )
                .d();
        return result != null ? result.title : "";
    }

    public List<String> getMagazineTitles(int overviewNumber) {
        return solid.d.d.a(
                    l.a(MagazineProperties.subtitle)
                            .a(Magazine.class)
                            .a(
                                    MagazineProperties.overviewNumber.a(overviewNumber)
                            )
                            .a(MagazineProperties.subtitle, false)
                            .a(MagazineProperties.subtitle)
                            .c()
                )
                .b(magazine -> magazine.subtitle)
                .a(solid.b.a_2.a());
    }

    @NonNull
    public List<Magazine> getVisibleMagazines() {
        return l.a(new IProperty[0])
                .a(Magazine.class)
                .a(PdfFile.class, Join.JoinType.INNER)
                    .a(
                            MagazineProperties.key
                                .d()
                                .a(PdfFileProperties.fileName.d())
                    )
                .a(
                        PdfFileProperties.active.a(true)
                )
                .a(
                        PdfFileProperties.hidden.a(false)
                )
                .c();
    }

    @NonNull
    public List<Magazine> getRelatedMagazines(int overviewNumber) {
        MagazinOverview overview = l.a(new IProperty[0])
                .a(MagazinOverview.class)
                .a(
                        MagazinOverviewProperties.number.a(overviewNumber)
                )
                .d();

        return l.a(new IProperty[0])
                .a(Magazine.class)
                .a(
                        MagazineProperties.overviewId.a(overview.overviewId)
                )
                .a(MagazineProperties.sortOrder, false)
                .c();
    }

    @NonNull
    public List<Magazine> searchMagazines(int overviewNumber, String keyword) {
        MagazinOverview overview = l.a(new IProperty[0])
                .a(MagazinOverview.class)
                .a(
                        MagazinOverviewProperties.number.a(overviewNumber)
                )
                .d();

        return l.a(new IProperty[0])
                .a(Magazine.class)
                .a(
                        MagazineProperties.overviewId.a(overview.overviewId)
                )
                .a(
                        MagazineProperties.subtitle.b(keyword)
                )
                .a(MagazineProperties.sortOrder, false)
                .c();
    }

    @Nullable
    public Magazine findMagazineByKey(String key) {
        return l.a(new IProperty[0])
                .a(Magazine.class)
                .a(
                        MagazineProperties.key.b(key)
                )
                .d();
    }
}
