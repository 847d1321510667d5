/*
 * Maps CmsData models to the CmsData table, which has only an autoincrement _id and a name. Reads
 * and writes follow the same pattern as CmsContentAdapter. Delete, save and insert first apply the
 * operation to each article returned by getContents and then act on the CmsData row itself. The
 * schema declares no cascade for the CmsContent foreign key, so this loop is where related
 * articles are handled.
 */
package at.billa.frischgekocht.db.models.cms;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class CmsDataAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    public CmsDataAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition options) {
        super(options);
    }

    @Override
    public final Class<CmsData> getModelClass() {
        return CmsData.class;
    }

    @Override
    public final String getTableName() {
        return "`CmsData`";
    }

    /**
     * Called through updateAutoIncrement with the generated key; longValue() accepts any Number
     * subtype.
     */
    public final void setId(CmsData model, Number value) {
        model.id = value.longValue();
    }

    /**
     * A null name is written as an explicit NULL rather than left out of the values.
     */
    public final void fillContentValues(ContentValues values, CmsData model) {
        if (model.name != null) {
            values.put(CmsDataColumns.name.getCursorKey(), model.name);
        } else {
            values.putNull(CmsDataColumns.name.getCursorKey());
        }
    }

    /**
     * Adds _id in front of name for callers that need the key in the values; the prepared INSERT
     * omits it.
     */
    public final void fillContentValuesWithId(ContentValues values, CmsData model) {
        values.put(CmsDataColumns.id.getCursorKey(), model.id);
        fillContentValues(values, model);
    }

    /**
     * The single position start+1 pairs with the one placeholder of the INSERT in getInsertStatementQuery().
     */
    public final void bindValuesToStatement(DatabaseStatement statement, CmsData model, int start) {
        if (model.name != null) {
            statement.bindString(start + 1, model.name);
        } else {
            statement.bindNull(start + 1);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `CmsData`(`name`) VALUES (?)";
    }

    @Override
    public final String getCreationQuery() {
        // Because _id is AUTOINCREMENT, the INSERT omits it and the new key comes back through
        // updateAutoIncrement.
        return "CREATE TABLE IF NOT EXISTS `CmsData`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT);";
    }

    public final void readFromCursor(Cursor cursor, CmsData model) {
        int index = cursor.getColumnIndex("_id");
        if (index == -1 || cursor.isNull(index)) {
            model.id = 0;
        } else {
            model.id = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("name");
        if (index == -1 || cursor.isNull(index)) {
            model.name = null;
        } else {
            model.name = cursor.getString(index);
        }
    }

    public final CmsData newInstance() {
        return new CmsData();
    }

    /**
     * An id of 0 or less returns false without a query; otherwise the row exists only if the count
     * for that _id is above 0.
     */
    public final boolean hasSavedRow(CmsData model, DatabaseWrapper databaseWrapper) {
        return model.id > 0 && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])).from(CmsData.class).where(new SQLCondition[]{primaryKeyCondition(model)}).count(databaseWrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup primaryKeyCondition(CmsData model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup conditionGroup = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        conditionGroup.and(CmsDataColumns.id.is(model.id));
        return conditionGroup;
    }

    /**
     * getContents queries the database when the cached list is null or empty, so a model loaded
     * without its contents still finds its articles here. Each article is deleted, contents is set
     * to null, and the CmsData row is removed last through super.delete, which keeps the delete
     * override from recursing.
     */
    public final void deleteWithContents(CmsData model) {
        if (model.getContents() != null) {
            for (BaseModel article : model.getContents()) {
                article.delete();
            }
        }
        model.contents = null;
        super.delete(model);
    }

    /**
     * Articles are saved before the CmsData row; an exception from any article's save leaves
     * before the row is written.
     */
    public final void storeWithContents(CmsData model) {
        if (model.getContents() != null) {
            for (BaseModel article : model.getContents()) {
                article.save();
            }
        }
        super.save(model);
    }

    /**
     * Each loaded article is inserted first, then the CmsData row through the base insert via
     * super.
     */
    public final void writeWithContents(CmsData model) {
        if (model.getContents() != null) {
            for (BaseModel article : model.getContents()) {
                article.insert();
            }
        }
        super.insert(model);
    }

    // Untyped entry points of the adapter, forwarding to the typed methods above.
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return primaryKeyCondition((CmsData) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        fillContentValuesWithId(values, (CmsData) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        readFromCursor(cursor, (CmsData) model);
    }

    @Override
    public void updateAutoIncrement(Model model, Number number) {
        setId((CmsData) model, number);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        bindValuesToStatement(statement, (CmsData) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper databaseWrapper) {
        return hasSavedRow((CmsData) model, databaseWrapper);
    }

    @Override
    public void delete(Model model) {
        deleteWithContents((CmsData) model);
    }

    @Override
    public void insert(Model model) {
        writeWithContents((CmsData) model);
    }

    @Override
    public void save(Model model) {
        storeWithContents((CmsData) model);
    }
}
