/*
 * Maps RecipeTag objects to and from the RecipeTag SQLite table through the DBFlow ModelAdapter.
 * Insert paths bind tagId and tagName and leave the index column for SQLite to generate.
 * updateAutoIncrement then copies the new key into the model. loadFromCursor reads a row back, and
 * existsInDatabase and getPrimaryCondition identify a row by its index alone.
 */
package at.billa.frischgekocht.db.models.recipe;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class RecipeTagAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    // Model-typed entry points of the base adapter delegate to the RecipeTag-typed implementations below.
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return this.getPrimaryCondition((RecipeTag) model);
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Model model) {
        this.bindToInsertValues(contentValues, (RecipeTag) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        this.loadFromCursor(cursor, (RecipeTag) model);
    }

    @Override
    public void updateAutoIncrement(Model model, Number id) {
        this.updateAutoIncrement((RecipeTag) model, id);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        this.bindToStatement(statement, (RecipeTag) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return this.existsInDatabase((RecipeTag) model, wrapper);
    }

    public RecipeTagAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseDefinition, com.raizlabs.android.dbflow.config.DatabaseDefinition module) {
        super(module);
    }

    @Override
    public final Class<RecipeTag> getModelClass() {
        return RecipeTag.class;
    }

    @Override
    public final String getTableName() {
        return "`RecipeTag`";
    }

    /**
     * Receives the key SQLite generated for a new row and stores it in index, which
     * getPrimaryCondition and existsInDatabase later depend on.
     */
    public final void updateAutoIncrement(RecipeTag model, Number id) {
        model.index = id.longValue();
    }

    /**
     * Writes tagId and tagName, putting an explicit NULL for absent values so the column is set to
     * NULL rather than left out of the values.
     */
    public final void bindToContentValues(ContentValues contentValues, RecipeTag model) {
        if (model.tagId != null) {
            contentValues.put(RecipeTagProperties.tagIdProperty.getCursorKey(), model.tagId);
        } else {
            contentValues.putNull(RecipeTagProperties.tagIdProperty.getCursorKey());
        }

        if (model.tagName != null) {
            contentValues.put(RecipeTagProperties.tagNameProperty.getCursorKey(), model.tagName);
        } else {
            contentValues.putNull(RecipeTagProperties.tagNameProperty.getCursorKey());
        }

    }

    /**
     * Unlike bindToContentValues, this also puts the index column, for inserts that go through
     * ContentValues.
     */
    public final void bindToInsertValues(ContentValues contentValues, RecipeTag model) {
        contentValues.put(RecipeTagProperties.indexProperty.getCursorKey(), model.index);
        this.bindToContentValues(contentValues, model);
    }

    /**
     * Placeholders are 1-based and shifted by start: with start 0, tagId goes to slot 1 and
     * tagName to slot 2, matching the column order of getInsertStatementQuery.
     */
    public final void bindToStatement(DatabaseStatement statement, RecipeTag model, int start) {
        if (model.tagId != null) {
            statement.bindLong(1 + start, model.tagId);
        } else {
            statement.bindNull(1 + start);
        }

        if (model.tagName != null) {
            statement.bindString(2 + start, model.tagName);
        } else {
            statement.bindNull(2 + start);
        }

    }

    @Override
    public final String getInsertStatementQuery() {
        // The index column is not listed, so SQLite assigns it on insert.
        return "INSERT INTO `RecipeTag`(`tagId`,`tagName`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // tagId is UNIQUE with ON CONFLICT FAIL, so inserting a second row with an existing tagId
        // fails. SQLite treats NULLs as distinct, so rows with a null tagId may repeat. index is
        // the autoincrement key.
        return "CREATE TABLE IF NOT EXISTS `RecipeTag`(`tagId` INTEGER UNIQUE ON CONFLICT FAIL,`tagName` TEXT,`index` INTEGER PRIMARY KEY AUTOINCREMENT);";
    }

    /**
     * Looks columns up by name, so a cursor that lacks a column or holds NULL in it yields null
     * for the object fields and 0 for index, instead of throwing.
     */
    public final void loadFromCursor(Cursor cursor, RecipeTag model) {
        int columnIndex = cursor.getColumnIndex("tagId");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.tagId = cursor.getInt(columnIndex);
        } else {
            model.tagId = null;
        }

        columnIndex = cursor.getColumnIndex("tagName");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.tagName = cursor.getString(columnIndex);
        } else {
            model.tagName = null;
        }

        columnIndex = cursor.getColumnIndex("index");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.index = cursor.getLong(columnIndex);
        } else {
            model.index = 0L;
        }

    }

    public final boolean existsInDatabase(RecipeTag model, DatabaseWrapper wrapper) {
        // The index > 0 test short-circuits for unsaved tags, whose index is still 0, so no count
        // query runs for them. Otherwise the method counts rows that match the primary condition.
        return model.index > 0L && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])).from(RecipeTag.class).where(new SQLCondition[]{this.getPrimaryCondition(model)}).count(wrapper) > 0L;
    }

    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryCondition(RecipeTag model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // index is the only key, so tagId and tagName play no part in matching.
        clause.and(RecipeTagProperties.indexProperty.is(model.index));
        return clause;
    }

    public final RecipeTag newInstance() {
        return new RecipeTag();
    }
}
