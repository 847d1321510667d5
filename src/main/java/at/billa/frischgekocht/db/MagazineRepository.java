/*
 * Queries magazine overviews, magazines and their PDF download records. Overviews are looked up
 * either by id or by their type number; the related and search methods first resolve the overview
 * and then read magazines through its overviewId foreign key, returning an empty list when no
 * overview matches. Download state lives in PdfFile rows, joined to magazines on the shared pdfUrl
 * column. The class holds no fields, so any instance serves any call.
 */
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
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

final public class MagazineRepository {
    @Nullable
    public MagazinOverview findOverview(int id) {
        // Matches the id column; null when no overview has that id.
        return SQLite.select(new IProperty[0])
                .from(MagazinOverview.class)
                .where(
                        MagazinOverviewProperties.idProperty.is(id)
                )
                .querySingle();
    }

    @Nullable
    public MagazinOverview findOverviewByNumber(int number) {
        // Filters on the type column rather than the id, so number is the same value that
        // getRelatedMagazines and searchMagazines take.
        return SQLite.select(new IProperty[0])
                .from(MagazinOverview.class)
                .where(
                        MagazinOverviewProperties.typeProperty.is(number)
                )
                .querySingle();
    }

    @NonNull
    public String getOverviewDescription(int overviewNumber) {
        MagazinOverview result = SQLite.select(MagazinOverviewProperties.nameProperty)
                .from(MagazinOverview.class)
                .where(
                        MagazinOverviewProperties.typeProperty.is(overviewNumber)
                )
                .querySingle();
        // Falls back to an empty string when no overview has this number, so callers never receive
        // null.
        return result != null ? result.title : "";
    }

    public List<String> getMagazineTitles(int overviewNumber) {
        // Grouping by year gives one row per distinct year value among this overview's magazines,
        // in descending year order because orderBy's ascending flag is false.
        return solid.stream.Stream.stream(
                    SQLite.select(MagazineProperties.yearProperty)
                            .from(Magazine.class)
                            .where(
                                    MagazineProperties.typeProperty.is(overviewNumber)
                            )
                            .orderBy(MagazineProperties.yearProperty, false)
                            .groupBy(MagazineProperties.yearProperty)
                            .queryList()
                )
                .map(magazine -> magazine.subtitle)
                .collect(solid.collectors.ToArrayList.toArrayList());
    }

    @NonNull
    public List<Magazine> getVisibleMagazines() {
        // The inner join keeps only magazines that have a PdfFile row with the same pdfUrl; the
        // filters then keep those whose download was requested but has not yet succeeded, so
        // magazines without a PdfFile row never appear.
        return SQLite.select(new IProperty[0])
                .from(Magazine.class)
                .join(PdfFile.class, Join.JoinType.INNER)
                    .on(
                            MagazineProperties.pdfUrlProperty
                                .withTable()
                                .is(PdfFileProperties.pdfUrlProperty.withTable())
                    )
                .where(
                        PdfFileProperties.requestedDownloadedProperty.is(true)
                )
                .and(
                        PdfFileProperties.successfullyDownloadedProperty.is(false)
                )
                .queryList();
    }

    @NonNull
    public List<Magazine> getRelatedMagazines(int overviewNumber) {
        MagazinOverview overview = SQLite.select(new IProperty[0])
                .from(MagazinOverview.class)
                .where(
                        MagazinOverviewProperties.typeProperty.is(overviewNumber)
                )
                .querySingle();
        // With no overview there is no foreign key to match, so an empty list is returned instead
        // of running the second query.
        if (overview == null) {
            return new ArrayList<>();
        }

        // Matches magazines by the overview's overviewId, not by the number passed in, and sorts
        // them by imageUrl descending.
        return SQLite.select(new IProperty[0])
                .from(Magazine.class)
                .where(
                        MagazineProperties.overviewForeignKeyIdProperty.is(overview.overviewId)
                )
                .orderBy(MagazineProperties.imageUrlProperty, false)
                .queryList();
    }

    @NonNull
    public List<Magazine> searchMagazines(int overviewNumber, String keyword) {
        MagazinOverview overview = SQLite.select(new IProperty[0])
                .from(MagazinOverview.class)
                .where(
                        MagazinOverviewProperties.typeProperty.is(overviewNumber)
                )
                .querySingle();
        if (overview == null) {
            return new ArrayList<>();
        }

        // keyword must equal the year column exactly; there is no partial match, so "abc" does not
        // find a row whose year is "abcd".
        return SQLite.select(new IProperty[0])
                .from(Magazine.class)
                .where(
                        MagazineProperties.overviewForeignKeyIdProperty.is(overview.overviewId)
                )
                .and(
                        MagazineProperties.yearProperty.eq(keyword)
                )
                .orderBy(MagazineProperties.imageUrlProperty, false)
                .queryList();
    }

    @Nullable
    public Magazine findMagazineByKey(String key) {
        // The key is compared with pdfUrl, the column that links magazines to PdfFile rows; null
        // when nothing matches.
        return SQLite.select(new IProperty[0])
                .from(Magazine.class)
                .where(
                        MagazineProperties.pdfUrlProperty.eq(key)
                )
                .querySingle();
    }
}
