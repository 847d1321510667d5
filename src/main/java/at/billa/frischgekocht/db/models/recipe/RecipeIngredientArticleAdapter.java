/*
 * Maps RecipeIngredientArticleDD objects to and from rows of the RecipeIngredientArticle table for
 * DBFlow. The Model-typed overrides at the top only cast and forward to the typed final helpers
 * below them. Writes go either through ContentValues, where the id is added, or through a prepared
 * INSERT whose placeholders bindStatementValues fills in the same column order. Reads copy a
 * cursor row back field by field. The id column is the primary key, which setAutoIncrementValue,
 * exists and the primary condition all tie to rowId, and the owning ingredient line is held as a
 * ForeignKeyContainer that carries only that line's id.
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

public final class RecipeIngredientArticleAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    @Override

    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        // Builds the clause `id` = rowId, which the library uses to address this model's row.
        return getPrimaryConditionFor((RecipeIngredientArticleDD) model);
    }

    @Override

    public void bindToInsertValues(ContentValues contentValues, Model model) {
        // Unlike the prepared INSERT, this path also carries rowId under the id key.
        writeContentValuesWithId(contentValues, (RecipeIngredientArticleDD) model);
    }

    @Override

    public void loadFromCursor(Cursor cursor, Model model) {
        loadCursorValues(cursor, (RecipeIngredientArticleDD) model);
    }

    @Override

    public void updateAutoIncrement(Model model, Number id) {
        setAutoIncrementValue((RecipeIngredientArticleDD) model, id);
    }

    @Override

    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        // start shifts every placeholder index by the same amount, so the three values keep their
        // relative order.
        bindStatementValues(statement, (RecipeIngredientArticleDD) model, start);
    }

    @Override

    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((RecipeIngredientArticleDD) model, wrapper);
    }

    @Override

    public Model newInstance() {
        return createNewModel();
    }

    public RecipeIngredientArticleAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<RecipeIngredientArticleDD> getModelClass() {
        return RecipeIngredientArticleDD.class;
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted so it drops into SQL as is; the INSERT and CREATE strings use the same
        // quoted name.
        return "`RecipeIngredientArticle`";
    }

    public final void setAutoIncrementValue(RecipeIngredientArticleDD model, Number id) {
        // The generated key arrives as a Number and is narrowed with intValue() to fit rowId.
        model.rowId = id.intValue();
    }

    /**
     * Every column except id is written, and each null field is put as an explicit NULL instead of
     * being left out of the map, so a write through these values sets that column to NULL.
     */
    public final void writeContentValues(ContentValues contentValues, RecipeIngredientArticleDD model) {
        // The articleName field is stored in the articleId column.
        if (model.articleName != null) {
            contentValues.put(RecipeIngredientArticleColumns.articleIdProperty.getCursorKey(), model.articleName);
        } else {
            contentValues.putNull(RecipeIngredientArticleColumns.articleIdProperty.getCursorKey());
        }
        if (model.amount != null) {
            // The amount field goes into the REAL quantity column.
            contentValues.put(RecipeIngredientArticleColumns.quantityProperty.getCursorKey(), model.amount);
        } else {
            contentValues.putNull(RecipeIngredientArticleColumns.quantityProperty.getCursorKey());
        }
        if (model.ingredientLine != null) {
            // Only the id value held by the ingredientLine container is written, as the foreign
            // key to RecipeIngredientLine.
            contentValues.put(RecipeIngredientArticleColumns.recipeIngredientLineIdProperty.getCursorKey(), model.ingredientLine.getIntValue("id"));
        } else {
            contentValues.putNull("`recipeIngredientLineForeignContainer_id`");
        }
    }

    public final void writeContentValuesWithId(ContentValues contentValues, RecipeIngredientArticleDD model) {
        contentValues.put(RecipeIngredientArticleColumns.idProperty.getCursorKey(), model.rowId);
        writeContentValues(contentValues, model);
    }

    /**
     * Slots 1 to 3 after start follow the column order of the INSERT in getInsertStatementQuery(): articleId, quantity,
     * then the line key. With start 0 they fill slots 1, 2 and 3. `id` is not bound, so the table
     * assigns it.
     */
    public final void bindStatementValues(DatabaseStatement statement, RecipeIngredientArticleDD model, int start) {
        if (model.articleName != null) {
            statement.bindString(1 + start, model.articleName);
        } else {
            statement.bindNull(1 + start);
        }
        if (model.amount != null) {
            statement.bindDouble(2 + start, model.amount);
        } else {
            statement.bindNull(2 + start);
        }
        if (model.ingredientLine != null) {
            statement.bindLong(3 + start, model.ingredientLine.getIntValue("id"));
        } else {
            statement.bindNull(3 + start);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        // Three placeholders with id left out, so AUTOINCREMENT assigns it; the column order must
        // match bindStatementValues slot for slot.
        return "INSERT INTO `RecipeIngredientArticle`(`articleId`,`quantity`,`recipeIngredientLineForeignContainer_id`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The referenced table name is resolved through FlowManager when the query is built. With
        // NO ACTION, the foreign key itself neither cascades nor clears article rows when a line
        // changes or is removed.
        return "CREATE TABLE IF NOT EXISTS `RecipeIngredientArticle`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`articleId` TEXT,`quantity` REAL,`recipeIngredientLineForeignContainer_id` INTEGER, " + "FOREIGN KEY(`recipeIngredientLineForeignContainer_id`)" +
                " REFERENCES " + FlowManager.getTableName(RecipeIngredientLineDD.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * Columns are looked up by bare name. A missing column (index -1) or a SQL NULL yields rowId 0
     * or a null field, so a cursor with only some columns still loads.
     */
    public final void loadCursorValues(Cursor cursor, RecipeIngredientArticleDD model) {
        final int index_rowId = cursor.getColumnIndex("id");
        if (index_rowId != -1 && !cursor.isNull(index_rowId)) {
            model.rowId = cursor.getInt(index_rowId);
        } else {
            model.rowId = 0;
        }
        final int index_articleName = cursor.getColumnIndex("articleId");
        if (index_articleName != -1 && !cursor.isNull(index_articleName)) {
            model.articleName = cursor.getString(index_articleName);
        } else {
            model.articleName = null;
        }
        final int index_amount = cursor.getColumnIndex("quantity");
        if (index_amount != -1 && !cursor.isNull(index_amount)) {
            model.amount = cursor.getDouble(index_amount);
        } else {
            model.amount = null;
        }
        final int index_recipeIngredientLineIdColumnId = cursor.getColumnIndex("recipeIngredientLineForeignContainer_id");
        // Unlike the fields above, a missing or NULL key leaves model.ingredientLine as it was
        // rather than clearing it.
        if (index_recipeIngredientLineIdColumnId != -1 && !cursor.isNull(index_recipeIngredientLineIdColumnId)) {
            // The container holds only the key: a cursor value of 7 gives a RecipeIngredientLineDD
            // container whose id is 7, and the line's other columns are not read here.
            ForeignKeyContainer foreignKeyContainerrecipeIngredientLine = new ForeignKeyContainer<>(RecipeIngredientLineDD.class);
            foreignKeyContainerrecipeIngredientLine.put("id", cursor.getInt(index_recipeIngredientLineIdColumnId));
            model.ingredientLine = foreignKeyContainerrecipeIngredientLine;
        }
    }

    public final boolean existsInDatabase(RecipeIngredientArticleDD model, DatabaseWrapper wrapper) {
        // A rowId of 0 or less returns false without touching the database. Otherwise it counts
        // the rows that match the primary condition, so rowId 12 with a stored row 12 counts 1 and
        // returns true.
        return model.rowId > 0 && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0]))
                .from(RecipeIngredientArticleDD.class).where(new SQLCondition[]{getPrimaryConditionFor(model)}).count(wrapper) > 0;
    }

    /**
     * Returns the where conditions from the {@link RecipeIngredientArticleDD} primary key
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionFor(RecipeIngredientArticleDD model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(RecipeIngredientArticleColumns.idProperty.is(model.rowId));
        return clause;
    }

    /**
     * Creates a new, empty {@link RecipeIngredientArticleDD}.
     */
    public final RecipeIngredientArticleDD createNewModel() {
        return new RecipeIngredientArticleDD();
    }
}
