package at.billa.frischgekocht.db.models.cms;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Maps CmsArticle objects to the `CmsContent` table. Field and column names differ: title is
 * stored in name, description in headline, slug in text, and parent in
 * cmsDataForeignKeyContainer__id.
 */
public final class CmsContentAdapter extends com.raizlabs.android.dbflow.structure.d {
    public CmsContentAdapter(com.raizlabs.android.dbflow.config.c holder, com.raizlabs.android.dbflow.config.b options) {
        super(options);
    }

    @Override
    public final Class<CmsArticle> a() {
        return CmsArticle.class;
    }

    @Override
    public final String b() {
        // The table name keeps its backquotes, matching the quoting in the INSERT and CREATE
        // statements below.
        return "`CmsContent`";
    }

    /**
     * Number.longValue() narrows any numeric type to long, so a fractional or out-of-range value
     * is truncated rather than rejected.
     */
    public final void setId(CmsArticle model, Number value) {
        model.id = value.longValue();
    }

    /**
     * Every column is written. A null field becomes SQL NULL rather than being left out. The _id
     * column is added only by fillContentValuesWithId.
     */
    public final void fillContentValues(ContentValues values, CmsArticle model) {
        if (model.title != null) {
            values.put(CmsContentColumns.name.g(), model.title);
        } else {
            values.putNull(CmsContentColumns.name.g());
        }
        if (model.description != null) {
            values.put(CmsContentColumns.headline.g(), model.description);
        } else {
            values.putNull(CmsContentColumns.headline.g());
        }
        if (model.slug != null) {
            values.put(CmsContentColumns.text.g(), model.slug);
        } else {
            values.putNull(CmsContentColumns.text.g());
        }
        if (model.parent != null) {
            // The parent is persisted through its "_id" value in the foreign-key column, not as a
            // copy of the CmsData row.
            values.put(CmsContentColumns.cmsDataId.g(), model.parent.e("_id"));
        } else {
            values.putNull("`cmsDataForeignKeyContainer__id`");
        }
    }

    public final void fillContentValuesWithId(ContentValues values, CmsArticle model) {
        values.put(CmsContentColumns.id.g(), model.id);
        fillContentValues(values, model);
    }

    /**
     * Positions start+1 to start+4 must follow the column order of the INSERT in c(): name,
     * headline, text, then the foreign key. With start 0, title binds to the first placeholder.
     */
    public final void bindValuesToStatement(DatabaseStatement statement, CmsArticle model, int start) {
        if (model.title != null) {
            statement.a(start + 1, model.title);
        } else {
            statement.a(start + 1);
        }
        if (model.description != null) {
            statement.a(start + 2, model.description);
        } else {
            statement.a(start + 2);
        }
        if (model.slug != null) {
            statement.a(start + 3, model.slug);
        } else {
            statement.a(start + 3);
        }
        if (model.parent != null) {
            statement.a(start + 4, model.parent.e("_id"));
        } else {
            statement.a(start + 4);
        }
    }

    @Override
    public final String c() {
        // _id is left out so AUTOINCREMENT assigns it. The four placeholders pair with
        // bindValuesToStatement.
        return "INSERT INTO `CmsContent`(`name`,`headline`,`text`,`cmsDataForeignKeyContainer__id`) VALUES (?,?,?,?)";
    }

    @Override
    public final String d() {
        // IF NOT EXISTS makes this harmless on an existing table. The referenced table name comes
        // from FlowManager for CmsData. ON DELETE NO ACTION means deleting a CmsData row does
        // nothing to rows that point at it.
        return "CREATE TABLE IF NOT EXISTS `CmsContent`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`headline` TEXT,`text` TEXT,`cmsDataForeignKeyContainer__id` INTEGER, FOREIGN KEY(`cmsDataForeignKeyContainer__id`) REFERENCES " + FlowManager.a(CmsData.class) + "(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * A column missing from the cursor (index -1) is treated like SQL NULL: id becomes 0 and text
     * fields become null, so partial projections still load.
     */
    public final void readFromCursor(Cursor cursor, CmsArticle model) {
        int index = cursor.getColumnIndex("_id");
        if (index == -1 || cursor.isNull(index)) {
            model.id = 0;
        } else {
            model.id = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("name");
        if (index == -1 || cursor.isNull(index)) {
            model.title = null;
        } else {
            model.title = cursor.getString(index);
        }
        index = cursor.getColumnIndex("headline");
        if (index == -1 || cursor.isNull(index)) {
            model.description = null;
        } else {
            model.description = cursor.getString(index);
        }
        index = cursor.getColumnIndex("text");
        if (index == -1 || cursor.isNull(index)) {
            model.slug = null;
        } else {
            model.slug = cursor.getString(index);
        }
        index = cursor.getColumnIndex("cmsDataForeignKeyContainer__id");
        // Unlike the other fields, parent is assigned only when a value exists. Otherwise it keeps
        // whatever it held before.
        if (!(index == -1 || cursor.isNull(index))) {
            // Only the parent id is filled in; the CmsData row itself is not read here.
            ForeignKeyContainer<CmsData> container = new ForeignKeyContainer(CmsData.class);
            container.a("_id", Long.valueOf(cursor.getLong(index)));
            model.parent = container;
        }
    }

    public final CmsArticle newInstance() {
        return new CmsArticle();
    }

    /**
     * An id of 0 or less, as left for unsaved or unread rows, returns false without querying the
     * database.
     */
    public final boolean hasSavedRow(CmsArticle model, DatabaseWrapper databaseWrapper) {
        return model.id > 0 && new com.raizlabs.android.dbflow.sql.language.m(com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0])).a(CmsArticle.class).a(new SQLCondition[]{primaryKeyCondition(model)}).a(databaseWrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.sql.language.e primaryKeyCondition(CmsArticle model) {
        com.raizlabs.android.dbflow.sql.language.e conditionGroup = com.raizlabs.android.dbflow.sql.language.e.i();
        conditionGroup.b(CmsContentColumns.id.a(model.id));
        return conditionGroup;
    }

    /**
     * Children are handled before this row itself. Afterwards items is cleared, so the instance no
     * longer holds them.
     */
    public final void deleteWithItems(CmsArticle model) {
        if (model.getItems() != null) {
            for (BaseModel article : model.getItems()) {
                article.a();
            }
        }
        model.items = null;
        super.b(model);
    }

    /**
     * Here and in writeWithItems, children go first and the row's own call comes after its items.
     */
    public final void storeWithItems(CmsArticle model) {
        if (model.getItems() != null) {
            for (BaseModel article : model.getItems()) {
                article.e_();
            }
        }
        super.d(model);
    }

    public final void writeWithItems(CmsArticle model) {
        if (model.getItems() != null) {
            for (BaseModel article : model.getItems()) {
                article.g();
            }
        }
        super.c(model);
    }

    // Untyped entry points of the adapter, forwarding to the typed methods above.
    @Override
    public com.raizlabs.android.dbflow.sql.language.e a(Model model) {
        return primaryKeyCondition((CmsArticle) model);
    }

    @Override
    public void a(ContentValues values, Model model) {
        fillContentValuesWithId(values, (CmsArticle) model);
    }

    @Override
    public void a(Cursor cursor, Model model) {
        readFromCursor(cursor, (CmsArticle) model);
    }

    @Override
    public void a(Model model, Number number) {
        setId((CmsArticle) model, number);
    }

    @Override
    public void a(DatabaseStatement statement, Model model, int start) {
        bindValuesToStatement(statement, (CmsArticle) model, start);
    }

    @Override
    public boolean a(Model model, DatabaseWrapper databaseWrapper) {
        return hasSavedRow((CmsArticle) model, databaseWrapper);
    }

    @Override
    public void b(Model model) {
        deleteWithItems((CmsArticle) model);
    }

    @Override
    public void c(Model model) {
        writeWithItems((CmsArticle) model);
    }

    @Override
    public void d(Model model) {
        storeWithItems((CmsArticle) model);
    }

    @Override
    public Model f() {
        return newInstance();
    }
}
