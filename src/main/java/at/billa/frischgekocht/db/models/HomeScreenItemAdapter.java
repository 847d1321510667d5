/*
 * Maps HomeScreenItem objects to the `HomeScreenItem` table, whose key `_id` is INTEGER PRIMARY
 * KEY AUTOINCREMENT and corresponds to itemId. The prepared insert lists only name, subName,
 * assetId and action, so SQLite generates `_id`. updateAutoIncrement stores an id it is given into
 * itemId through setAutoIncrementId. The ContentValues path differs: bindValues leaves the key
 * out, while bindInsertValues puts itemId first. Existence and the key condition both go through
 * itemId.
 */
package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class HomeScreenItemAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    /**
     * Each Model override casts to HomeScreenItem; any other model type throws ClassCastException.
     */
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryConditionClause((HomeScreenItem) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        bindInsertValues(values, (HomeScreenItem) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (HomeScreenItem) model);
    }

    /**
     * Takes the id as a Number and keeps its long value, so the model can then be addressed by
     * getPrimaryConditionClause.
     */
    @Override
    public void updateAutoIncrement(Model model, Number id) {
        setAutoIncrementId((HomeScreenItem) model, id);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement sqLiteStatement, Model model, int start) {
        bindToInsertStatement(sqLiteStatement, (HomeScreenItem) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return exists((HomeScreenItem) model, wrapper);
    }

    /**
     * The holder argument is not used; only the database definition goes to the superclass.
     */
    public HomeScreenItemAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<HomeScreenItem> getModelClass() {
        return HomeScreenItem.class;
    }

    @Override
    public final String getTableName() {
        return "`HomeScreenItem`";
    }

    public final void setAutoIncrementId(HomeScreenItem model, Number id) {
        model.itemId = id.longValue();
    }

    /**
     * Writes the four data columns but not `_id`, so the key is never part of these values. A null
     * string is stored as an explicit SQL NULL.
     */
    public final void bindValues(ContentValues values, HomeScreenItem model) {
        if (model.name != null) {
            values.put(HomeScreenItemProperties.nameProperty.getCursorKey(), model.name);
        } else {
            values.putNull(HomeScreenItemProperties.nameProperty.getCursorKey());
        }
        if (model.subName != null) {
            values.put(HomeScreenItemProperties.subNameProperty.getCursorKey(), model.subName);
        } else {
            values.putNull(HomeScreenItemProperties.subNameProperty.getCursorKey());
        }
        values.put(HomeScreenItemProperties.assetIdProperty.getCursorKey(), model.assetId);
        if (model.action != null) {
            values.put(HomeScreenItemProperties.actionProperty.getCursorKey(), model.action);
        } else {
            values.putNull(HomeScreenItemProperties.actionProperty.getCursorKey());
        }
    }

    /**
     * Adds `_id` from itemId before the data columns. For a new item, itemId is still whatever the
     * model holds, 0 by default.
     */
    public final void bindInsertValues(ContentValues values, HomeScreenItem model) {
        values.put(HomeScreenItemProperties.idProperty.getCursorKey(), model.itemId);
        bindValues(values, model);
    }

    /**
     * Binds only the four data columns. With start 0, name binds to ?1, subName to ?2, assetId to
     * ?3 and action to ?4, matching the insert query with `_id` left out.
     */
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, HomeScreenItem model, int start) {
        if (model.name != null) {
            sqLiteStatement.bindString(start + 1, model.name);
        } else {
            sqLiteStatement.bindNull(start + 1);
        }
        if (model.subName != null) {
            sqLiteStatement.bindString(start + 2, model.subName);
        } else {
            sqLiteStatement.bindNull(start + 2);
        }
        sqLiteStatement.bindLong(start + 3, model.assetId);
        if (model.action != null) {
            sqLiteStatement.bindString(start + 4, model.action);
        } else {
            sqLiteStatement.bindNull(start + 4);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `HomeScreenItem`(`name`,`subName`,`assetId`,`action`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `HomeScreenItem`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`subName` TEXT,`assetId` INTEGER,`action` TEXT);";
    }

    /**
     * Reads `_id` into itemId and the other columns by name. A missing or NULL column resets the
     * field to 0 or null.
     */
    public final void loadFromCursor(Cursor cursor, HomeScreenItem model) {
        int index_itemId = cursor.getColumnIndex("_id");
        if (index_itemId != -1 && !cursor.isNull(index_itemId)) {
            model.itemId = cursor.getLong(index_itemId);
        } else {
            model.itemId = 0;
        }
        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }
        int index_subName = cursor.getColumnIndex("subName");
        if (index_subName != -1 && !cursor.isNull(index_subName)) {
            model.subName = cursor.getString(index_subName);
        } else {
            model.subName = null;
        }
        int index_assetId = cursor.getColumnIndex("assetId");
        if (index_assetId != -1 && !cursor.isNull(index_assetId)) {
            model.assetId = cursor.getLong(index_assetId);
        } else {
            model.assetId = 0;
        }
        int index_action = cursor.getColumnIndex("action");
        if (index_action != -1 && !cursor.isNull(index_action)) {
            model.action = cursor.getString(index_action);
        } else {
            model.action = null;
        }
    }

    /**
     * A non-positive itemId is treated as unsaved: for itemId 0 the method returns false without
     * touching the database. Only for itemId > 0 does it count rows with that `_id`.
     */
    public final boolean exists(HomeScreenItem model, DatabaseWrapper wrapper) {
        return model.itemId > 0L
                && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0]))
                .from(HomeScreenItem.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0L;
    }

    /**
     * The primary key condition holds the single clause _id = model.itemId.
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(HomeScreenItem model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(HomeScreenItemProperties.idProperty.is(model.itemId));
        return clause;
    }

    public final HomeScreenItem newInstance() {
        return new HomeScreenItem();
    }
}
