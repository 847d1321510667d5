/*
 * Maps RecipeStepDD objects to and from rows of the RecipeStep table for DBFlow. The Model-typed
 * overrides cast and forward to the typed final helpers below them. Writes go through
 * ContentValues with the id included, or through a prepared three-placeholder INSERT filled by
 * bindStatementValues in matching order, and reads copy a cursor row back into the fields. Column
 * keys come from RecipeStepDDProperties, the primary key is tied to rowId, and the owning recipe
 * is held as a ForeignKeyContainer carrying only its recipeId string.
 */
package at.billa.frischgekocht.db.models.recipe;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class RecipeStepAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    @Override

    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        // Produces `id` = rowId for the library to locate this step's row.
        return getPrimaryConditionFor((RecipeStepDD) model);
    }

    @Override

    public void bindToInsertValues(ContentValues contentValues, Model model) {
        // This path also carries rowId, which the prepared INSERT leaves out.
        writeContentValuesWithId(contentValues, (RecipeStepDD) model);
    }

    @Override

    public void loadFromCursor(Cursor cursor, Model model) {
        loadCursorValues(cursor, (RecipeStepDD) model);
    }

    @Override

    public void updateAutoIncrement(Model model, Number id) {
        setAutoIncrementValue((RecipeStepDD) model, id);
    }

    @Override

    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        bindStatementValues(statement, (RecipeStepDD) model, start);
    }

    @Override

    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((RecipeStepDD) model, wrapper);
    }

    @Override

    public Model newInstance() {
        return createNewModel();
    }

    public RecipeStepAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<RecipeStepDD> getModelClass() {
        return RecipeStepDD.class;
    }

    @Override
    public final String getTableName() {
        return "`RecipeStep`";
    }

    public final void setAutoIncrementValue(RecipeStepDD model, Number id) {
        // The generated key is narrowed with intValue() into rowId.
        model.rowId = id.intValue();
    }

    /**
     * stepNumber is stored in the sort column, and any null field becomes an explicit NULL so that
     * a write clears the column.
     */
    public final void writeContentValues(ContentValues contentValues, RecipeStepDD model) {
        if (model.stepNumber != null) {
            contentValues.put(RecipeStepDDProperties.sortProperty.getCursorKey(), model.stepNumber);
        } else {
            contentValues.putNull(RecipeStepDDProperties.sortProperty.getCursorKey());
        }
        if (model.text != null) {
            contentValues.put(RecipeStepDDProperties.textProperty.getCursorKey(), model.text);
        } else {
            contentValues.putNull(RecipeStepDDProperties.textProperty.getCursorKey());
        }
        // A null container and a container without a recipeId both leave the recipe key NULL.
        if (model.recipe != null) {
            if (model.recipe.getStringValue("recipeId") != null) {
                contentValues.put(RecipeStepDDProperties.recipeIdProperty.getCursorKey(), model.recipe.getStringValue("recipeId"));
            } else {
                contentValues.putNull(RecipeStepDDProperties.recipeIdProperty.getCursorKey());
            }
        } else {
            contentValues.putNull("`recipeForeignContainer_recipeId`");
        }
    }

    public final void writeContentValuesWithId(ContentValues contentValues, RecipeStepDD model) {
        contentValues.put(RecipeStepDDProperties.idProperty.getCursorKey(), model.rowId);
        writeContentValues(contentValues, model);
    }

    /**
     * Slots 1 to 3 after start match the INSERT order in getInsertStatementQuery(): sort, text, then the recipe key.
     * With start 0 they fill slots 1, 2 and 3.
     */
    public final void bindStatementValues(DatabaseStatement statement, RecipeStepDD model, int start) {
        if (model.stepNumber != null) {
            // The Integer stepNumber is bound with bindLong after intValue().
            statement.bindLong(1 + start, model.stepNumber.intValue());
        } else {
            statement.bindNull(1 + start);
        }
        if (model.text != null) {
            statement.bindString(2 + start, model.text);
        } else {
            statement.bindNull(2 + start);
        }
        if (model.recipe != null) {
            if (model.recipe.getStringValue("recipeId") != null) {
                statement.bindString(3 + start, model.recipe.getStringValue("recipeId"));
            } else {
                statement.bindNull(3 + start);
            }
        } else {
            statement.bindNull(3 + start);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        // id is omitted so AUTOINCREMENT assigns it; the column order must match the slots in
        // bindStatementValues.
        return "INSERT INTO `RecipeStep`(`sort`,`text`,`recipeForeignContainer_recipeId`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The recipe key is TEXT and references RecipeDD's recipeId; NO ACTION means recipe
        // changes do not cascade to step rows.
        return "CREATE TABLE IF NOT EXISTS `RecipeStep`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`sort` INTEGER,`text` TEXT,`recipeForeignContainer_recipeId` TEXT, FOREIGN KEY(`recipeForeignContainer_recipeId`) REFERENCES " +
                FlowManager.getTableName(RecipeDD.class) + "(`recipeId`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * A missing column (index -1) or a NULL yields rowId 0 or a null field, so a partial
     * projection still loads.
     */
    public final void loadCursorValues(Cursor cursor, RecipeStepDD model) {
        final int index_rowId = cursor.getColumnIndex("id");
        if (index_rowId != -1 && !cursor.isNull(index_rowId)) {
            model.rowId = cursor.getInt(index_rowId);
        } else {
            model.rowId = 0;
        }
        final int index_stepNumber = cursor.getColumnIndex("sort");
        if (index_stepNumber != -1 && !cursor.isNull(index_stepNumber)) {
            model.stepNumber = cursor.getInt(index_stepNumber);
        } else {
            model.stepNumber = null;
        }
        final int index_text = cursor.getColumnIndex("text");
        if (index_text != -1 && !cursor.isNull(index_text)) {
            model.text = cursor.getString(index_text);
        } else {
            model.text = null;
        }
        final int index_recipeIdColumnId = cursor.getColumnIndex("recipeForeignContainer_recipeId");
        // A missing or NULL key leaves model.recipe as it was; otherwise a fresh container holds
        // only the recipeId string read from the row.
        if (index_recipeIdColumnId != -1 && !cursor.isNull(index_recipeIdColumnId)) {
            ForeignKeyContainer foreignKeyContainerrecipe = new ForeignKeyContainer<>(RecipeDD.class);
            foreignKeyContainerrecipe.put("recipeId", cursor.getString(index_recipeIdColumnId));
            model.recipe = foreignKeyContainerrecipe;
        }
    }

    public final boolean existsInDatabase(RecipeStepDD model, DatabaseWrapper wrapper) {
        // rowId 0 or below returns false with no query. Otherwise true only when the count of rows
        // with that id is above zero, for example 1 for a stored step.
        return model.rowId > 0 && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0]))
                .from(RecipeStepDD.class).where(new SQLCondition[]{getPrimaryConditionFor(model)}).count(wrapper) > 0;
    }

    /**
     * Returns the where conditions from the {@link RecipeStepDD} primary key
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionFor(RecipeStepDD model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(RecipeStepDDProperties.idProperty.is(model.rowId));
        return clause;
    }

    /**
     * Creates a new, empty {@link RecipeStepDD}.
     */
    public final RecipeStepDD createNewModel() {
        return new RecipeStepDD();
    }
}
