/*
 * Models a row of the CmsData table: a name plus a lazily loaded list of the CmsArticle rows whose
 * foreign key equals this row's id.
 */
package at.billa.frischgekocht.db.models.cms;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class CmsData extends BaseModel {
    public long id;

    public String name;

    public List<CmsArticle> contents;


    // Loads the contents referencing this row when nothing is cached yet.
    public List<CmsArticle> getContents() {
        // An empty list counts as not cached, so for a row with no contents the query runs again
        // on every call. The query matches cmsDataForeignKeyContainer__id against id.
        if (contents == null || contents.isEmpty()) {
            contents = com.raizlabs.android.dbflow.sql.language.SQLite.select(new IProperty[0])
                    .from(CmsArticle.class)
                    .where(new SQLCondition[]{CmsContentColumns.cmsDataId.is(id)})
                    .queryList();

        }
        return contents;
    }

}
