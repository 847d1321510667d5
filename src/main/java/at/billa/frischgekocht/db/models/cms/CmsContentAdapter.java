/*
 * Maps CmsArticle objects to rows of the CmsContent table and back. fillContentValues and
 * bindValuesToStatement write the article's title, description and slug into the name, headline
 * and text columns, and the parent container's _id into the foreign key column. readFromCursor
 * does the reverse. The untyped overrides at the end cast the Model they receive to CmsArticle and
 * forward to the typed methods, so any other model type throws ClassCastException. Delete, save
 * and insert first apply the same operation to each of the article's items and only then act on
 * the article row.
 */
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

public final class CmsContentAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    public CmsContentAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition options) {
        super(options);
    }

    @Override
    public final Class<CmsArticle> getModelClass() {
        return CmsArticle.class;
    }

    @Override
    public final String getTableName() {
        return "`CmsContent`";
    }

    /**
     * Reached through updateAutoIncrement with the key the insert produced. value.longValue()
     * accepts whatever Number subtype arrives, so an Integer 7 is stored as 7L.
     */
    public final void setId(CmsArticle model, Number value) {
        model.id = value.longValue();
    }

    /**
     * Every non-key column is written on each call. A null field puts an explicit NULL under its
     * key instead of leaving the key out, so the ContentValues always carry all four columns. For
     * the foreign key only the parent's _id, read from its container as a long, is stored.
     */
    public final void fillContentValues(ContentValues values, CmsArticle model) {
        if (model.title != null) {
            values.put(CmsContentColumns.name.getCursorKey(), model.title);
        } else {
            values.putNull(CmsContentColumns.name.getCursorKey());
        }
        if (model.description != null) {
            values.put(CmsContentColumns.headline.getCursorKey(), model.description);
        } else {
            values.putNull(CmsContentColumns.headline.getCursorKey());
        }
        if (model.slug != null) {
            values.put(CmsContentColumns.text.getCursorKey(), model.slug);
        } else {
            values.putNull(CmsContentColumns.text.getCursorKey());
        }
        if (model.parent != null) {
            values.put(CmsContentColumns.cmsDataId.getCursorKey(), model.parent.getLngValue("_id"));
        } else {
            values.putNull("`cmsDataForeignKeyContainer__id`");
        }
    }

    /**
     * Adds the _id column in front of the other columns. The prepared INSERT in
     * getInsertStatementQuery leaves _id out so that AUTOINCREMENT assigns it; this variant is for
     * callers that need the key in the values.
     */
    public final void fillContentValuesWithId(ContentValues values, CmsArticle model) {
        values.put(CmsContentColumns.id.getCursorKey(), model.id);
        fillContentValues(values, model);
    }

    /**
     * Positions start+1 to start+4 must follow the column order of the INSERT in getInsertStatementQuery(): name,
     * headline, text, then the foreign key. With start 0, title binds to the first placeholder.
     */
    public final void bindValuesToStatement(DatabaseStatement statement, CmsArticle model, int start) {
        if (model.title != null) {
            statement.bindString(start + 1, model.title);
        } else {
            statement.bindNull(start + 1);
        }
        if (model.description != null) {
            statement.bindString(start + 2, model.description);
        } else {
            statement.bindNull(start + 2);
        }
        if (model.slug != null) {
            statement.bindString(start + 3, model.slug);
        } else {
            statement.bindNull(start + 3);
        }
        if (model.parent != null) {
            statement.bindLong(start + 4, model.parent.getLngValue("_id"));
        } else {
            statement.bindNull(start + 4);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `CmsContent`(`name`,`headline`,`text`,`cmsDataForeignKeyContainer__id`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The foreign key is declared with NO ACTION on update and delete, so SQLite does not
        // cascade anything from CmsData to CmsContent. The cascading is done in code, in
        // CmsDataAdapter.deleteWithContents. The referenced table name is resolved through
        // FlowManager rather than written out.
        return "CREATE TABLE IF NOT EXISTS `CmsContent`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`headline` TEXT,`text` TEXT,`cmsDataForeignKeyContainer__id` INTEGER, FOREIGN KEY(`cmsDataForeignKeyContainer__id`) REFERENCES " + FlowManager.getTableName(CmsData.class) + "(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * A column missing from the cursor (index -1) is handled like a SQL NULL, so a projection that
     * selects only some columns still loads. In that case id falls back to 0 and the strings fall
     * back to null.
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
        // Unlike the other fields, parent is left as it was when the key column is missing or
        // NULL, so a reused model keeps its previous parent. Otherwise a container holding only
        // the _id is built; the CmsData row itself is not read here.
        if (!(index == -1 || cursor.isNull(index))) {
            ForeignKeyContainer<CmsData> container = new ForeignKeyContainer(CmsData.class);
            container.put("_id", Long.valueOf(cursor.getLong(index)));
            model.parent = container;
        }
    }

    public final CmsArticle newInstance() {
        return new CmsArticle();
    }

    /**
     * An id of 0 or less returns false without touching the database, since 0 is what a new model
     * and a NULL _id both carry. Otherwise the method counts the rows that match the primary key:
     * id 5 counts as saved only if COUNT(*) WHERE _id = 5 is above 0.
     */
    public final boolean hasSavedRow(CmsArticle model, DatabaseWrapper databaseWrapper) {
        return model.id > 0 && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])).from(CmsArticle.class).where(new SQLCondition[]{primaryKeyCondition(model)}).count(databaseWrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup primaryKeyCondition(CmsArticle model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup conditionGroup = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        conditionGroup.and(CmsContentColumns.id.is(model.id));
        return conditionGroup;
    }

    /**
     * Each child item is deleted first, then items is set to null. The article row itself is
     * removed last through super.delete; calling this.delete instead would re-enter the delete
     * override below and recurse.
     */
    public final void deleteWithItems(CmsArticle model) {
        if (model.getItems() != null) {
            for (BaseModel article : model.getItems()) {
                article.delete();
            }
        }
        model.items = null;
        super.delete(model);
    }

    /**
     * Children are saved before the article row. If a child's save throws, the exception leaves
     * this method before the article is written.
     */
    public final void storeWithItems(CmsArticle model) {
        if (model.getItems() != null) {
            for (BaseModel article : model.getItems()) {
                article.save();
            }
        }
        super.save(model);
    }

    /**
     * Same order as storeWithItems: each item is inserted first, then the article row goes through
     * the base insert via super, which keeps the insert override from recursing.
     */
    public final void writeWithItems(CmsArticle model) {
        if (model.getItems() != null) {
            for (BaseModel article : model.getItems()) {
                article.insert();
            }
        }
        super.insert(model);
    }

    // Untyped entry points of the adapter, forwarding to the typed methods above.
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return primaryKeyCondition((CmsArticle) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        fillContentValuesWithId(values, (CmsArticle) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        readFromCursor(cursor, (CmsArticle) model);
    }

    /**
     * Receives the generated key after an insert, so the in-memory model carries the new _id for
     * later hasSavedRow and primaryKeyCondition calls.
     */
    @Override
    public void updateAutoIncrement(Model model, Number number) {
        setId((CmsArticle) model, number);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        bindValuesToStatement(statement, (CmsArticle) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper databaseWrapper) {
        return hasSavedRow((CmsArticle) model, databaseWrapper);
    }

    @Override
    public void delete(Model model) {
        deleteWithItems((CmsArticle) model);
    }

    @Override
    public void insert(Model model) {
        writeWithItems((CmsArticle) model);
    }

    @Override
    public void save(Model model) {
        storeWithItems((CmsArticle) model);
    }
}
