/*
 * Row object for a magazine overview that loads its Magazine rows lazily. getMagazines caches the
 * magazines whose overview foreign key equals overviewId. An empty result counts as not loaded, so
 * an overview without magazines queries again on every call. getMagazine caches one Magazine whose
 * type equals issueNumber, taking the one with the highest timeStamp because the ordering is
 * descending. A null result is likewise re-queried on the next call.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class MagazinOverview extends BaseModel implements Serializable {

    public long overviewId;

    public String title;

    public String subtitle;

    public int imageId;

    public int year;

    public int issueNumber;

    public List<Magazine> magazines;
    private Magazine magazine;

    public List<Magazine> getMagazines() {
        if (magazines == null || magazines.isEmpty()) {
            magazines = SQLite.select()
                    .from(Magazine.class)
                    .where(MagazineProperties.overviewForeignKeyIdProperty.is(overviewId))
                    .queryList();
        }
        return magazines;
    }

    public Magazine getMagazine() {
        if (magazine == null) {
            magazine = SQLite.select()
                    .from(Magazine.class)
                    .where(MagazineProperties.typeProperty.is(issueNumber))
                    .orderBy(MagazineProperties.timeStampProperty, false)
                    .querySingle();
        }
        return magazine;
    }
}
