/*
 * Maps RecipeTagRecipeDD objects to and from the RecipeTag_RecipeDD table, which records a tag id,
 * a recipe id string and a time in each row. Inserts bind those three values and let SQLite
 * generate id, which updateAutoIncrement then writes back into the model. Reads, existence checks
 * and the primary condition all identify a row by id alone. The table puts no uniqueness rule on
 * the tag and recipe pair, so the same link can be stored more than once.
 */
package at.billa.frischgekocht.db.models.recipe;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class RecipeTagRecipeDDAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    // Model-typed entry points of the base adapter delegate to the RecipeTagRecipeDD-typed implementations below.
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return this.getPrimaryCondition((RecipeTagRecipeDD) model);
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Model model) {
        this.bindToInsertValues(contentValues, (RecipeTagRecipeDD) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        this.loadFromCursor(cursor, (RecipeTagRecipeDD) model);
    }

    @Override
    public void updateAutoIncrement(Model model, Number id) {
        this.updateAutoIncrement((RecipeTagRecipeDD) model, id);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        this.bindToStatement(statement, (RecipeTagRecipeDD) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return this.existsInDatabase((RecipeTagRecipeDD) model, wrapper);
    }

    public RecipeTagRecipeDDAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseDefinition, com.raizlabs.android.dbflow.config.DatabaseDefinition module) {
        super(module);
    }

    @Override
    public final Class<RecipeTagRecipeDD> getModelClass() {
        return RecipeTagRecipeDD.class;
    }

    @Override
    public final String getTableName() {
        return "`RecipeTag_RecipeDD`";
    }

    /**
     * Writes the generated key into the package-private id field; existsInDatabase only queries
     * once this value is positive.
     */
    public final void updateAutoIncrement(RecipeTagRecipeDD model, Number id) {
        model.id = id.longValue();
    }

    /**
     * recipeTagId and recipeDDId get explicit NULLs when absent. time is a primitive long, so it
     * is always written and defaults to 0.
     */
    public final void bindToContentValues(ContentValues contentValues, RecipeTagRecipeDD model) {
        if (model.recipeTagId != null) {
            contentValues.put(RecipeTagRecipeDDProperties.recipeTagIdProperty.getCursorKey(), model.recipeTagId);
        } else {
            contentValues.putNull(RecipeTagRecipeDDProperties.recipeTagIdProperty.getCursorKey());
        }

        if (model.recipeDDId != null) {
            contentValues.put(RecipeTagRecipeDDProperties.recipeDDIdProperty.getCursorKey(), model.recipeDDId);
        } else {
            contentValues.putNull(RecipeTagRecipeDDProperties.recipeDDIdProperty.getCursorKey());
        }

        contentValues.put(RecipeTagRecipeDDProperties.timeProperty.getCursorKey(), model.time);
    }

    /**
     * Adds id first, for insert paths that use ContentValues rather than the prepared statement.
     */
    public final void bindToInsertValues(ContentValues contentValues, RecipeTagRecipeDD model) {
        contentValues.put(RecipeTagRecipeDDProperties.idProperty.getCursorKey(), model.id);
        this.bindToContentValues(contentValues, model);
    }

    /**
     * Binds in the column order of getInsertStatementQuery, shifted by start: with start 0,
     * recipeTagId takes slot 1, recipeDDId slot 2 and time slot 3. recipeTagId is bound as a long
     * widened from its Integer value.
     */
    public final void bindToStatement(DatabaseStatement statement, RecipeTagRecipeDD model, int start) {
        if (model.recipeTagId != null) {
            statement.bindLong(1 + start, model.recipeTagId);
        } else {
            statement.bindNull(1 + start);
        }

        if (model.recipeDDId != null) {
            statement.bindString(2 + start, model.recipeDDId);
        } else {
            statement.bindNull(2 + start);
        }

        statement.bindLong(3 + start, model.time);
    }

    @Override
    public final String getInsertStatementQuery() {
        // id is left out, so SQLite assigns it.
        return "INSERT INTO `RecipeTag_RecipeDD`(`recipeTagId`,`recipeDDId`,`time`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is the autoincrement key; the other columns carry no constraint.
        return "CREATE TABLE IF NOT EXISTS `RecipeTag_RecipeDD`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`recipeTagId` INTEGER,`recipeDDId` TEXT,`time` INTEGER);";
    }

    /**
     * Each column is looked up by name. A missing or NULL column leaves id and time at 0 and the
     * two reference fields null.
     */
    public final void loadFromCursor(Cursor cursor, RecipeTagRecipeDD model) {
        int columnIndex = cursor.getColumnIndex("id");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.id = cursor.getLong(columnIndex);
        } else {
            model.id = 0L;
        }

        columnIndex = cursor.getColumnIndex("recipeTagId");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.recipeTagId = cursor.getInt(columnIndex);
        } else {
            model.recipeTagId = null;
        }

        columnIndex = cursor.getColumnIndex("recipeDDId");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.recipeDDId = cursor.getString(columnIndex);
        } else {
            model.recipeDDId = null;
        }

        columnIndex = cursor.getColumnIndex("time");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.time = cursor.getLong(columnIndex);
        } else {
            model.time = 0L;
        }

    }

    public final boolean existsInDatabase(RecipeTagRecipeDD model, DatabaseWrapper wrapper) {
        // A model whose id is 0 is reported absent without a query. That is the default before
        // insert and the result of reading a row with no id column. Otherwise the count query must
        // find a row with the same id.
        return model.id > 0L && (new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0]))).from(RecipeTagRecipeDD.class).where(new SQLCondition[]{this.getPrimaryCondition(model)}).count(wrapper) > 0L;
    }

    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryCondition(RecipeTagRecipeDD model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // Matches only on id, so two links with the same tag and recipe but different ids count as
        // distinct rows.
        clause.and(RecipeTagRecipeDDProperties.idProperty.is(model.id));
        return clause;
    }

    public final RecipeTagRecipeDD newInstance() {
        return new RecipeTagRecipeDD();
    }
}
