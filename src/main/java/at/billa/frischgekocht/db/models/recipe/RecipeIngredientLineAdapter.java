/*
 * Maps RecipeIngredientLineDD objects to and from the RecipeIngredientLine table for DBFlow. It
 * has the same cast-and-forward overrides, ContentValues and prepared-INSERT writers, cursor
 * reader and rowId primary key as the article adapter. A line points to its recipe through a
 * ForeignKeyContainer that holds the recipe's recipeId string. The adapter also overrides delete,
 * insert and save so that each model in the line's articles list is handled before the line row
 * itself. The optional flag passes through the Boolean type converter registered with FlowManager,
 * both when writing and when reading.
 */
package at.billa.frischgekocht.db.models.recipe;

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

public final class RecipeIngredientLineAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    @Override

    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryConditionFor((RecipeIngredientLineDD) model);
    }

    @Override

    public void bindToInsertValues(ContentValues contentValues, Model model) {
        writeContentValuesWithId(contentValues, (RecipeIngredientLineDD) model);
    }

    @Override

    public void loadFromCursor(Cursor cursor, Model model) {
        loadCursorValues(cursor, (RecipeIngredientLineDD) model);
    }

    @Override

    public void updateAutoIncrement(Model model, Number id) {
        setAutoIncrementValue((RecipeIngredientLineDD) model, id);
    }

    @Override

    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        bindStatementValues(statement, (RecipeIngredientLineDD) model, start);
    }

    @Override

    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((RecipeIngredientLineDD) model, wrapper);
    }

    @Override

    public Model newInstance() {
        return createNewModel();
    }

    @Override

    public void delete(Model model) {
        // Routing through deleteWithChildren means deleting a line also deletes every article in
        // its list.
        deleteWithChildren((RecipeIngredientLineDD) model);
    }

    @Override

    public void insert(Model model) {
        // Articles in the list are inserted ahead of the line.
        insertWithChildren((RecipeIngredientLineDD) model);
    }

    @Override

    public void save(Model model) {
        // save maps to updateWithChildren, which saves each article before the line.
        updateWithChildren((RecipeIngredientLineDD) model);
    }

    public RecipeIngredientLineAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<RecipeIngredientLineDD> getModelClass() {
        return RecipeIngredientLineDD.class;
    }

    @Override
    public final String getTableName() {
        return "`RecipeIngredientLine`";
    }

    public final void setAutoIncrementValue(RecipeIngredientLineDD model, Number id) {
        // The generated key is narrowed with intValue() to fit rowId.
        model.rowId = id.intValue();
    }

    /**
     * Field and column names differ: position goes to sort, unit to description, name to unit and
     * optional to isInfoLine. Every null field is written as an explicit NULL.
     */
    public final void writeContentValues(ContentValues contentValues, RecipeIngredientLineDD model) {
        if (model.position != null) {
            contentValues.put(RecipeIngredientLineColumns.sortProperty.getCursorKey(), model.position);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.sortProperty.getCursorKey());
        }
        if (model.unit != null) {
            contentValues.put(RecipeIngredientLineColumns.descriptionProperty.getCursorKey(), model.unit);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.descriptionProperty.getCursorKey());
        }
        if (model.quantity != null) {
            contentValues.put(RecipeIngredientLineColumns.quantityProperty.getCursorKey(), model.quantity);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.quantityProperty.getCursorKey());
        }
        if (model.name != null) {
            contentValues.put(RecipeIngredientLineColumns.unitProperty.getCursorKey(), model.name);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.unitProperty.getCursorKey());
        }
        // Stays null when optional is null, so the converter is only called for a real Boolean,
        // and its result is cast to Integer.
        Integer optionalconverter = null;
        if (model.optional != null) {
            optionalconverter = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.optional);
        }
        if (optionalconverter != null) {
            contentValues.put(RecipeIngredientLineColumns.isInfoLineProperty.getCursorKey(), optionalconverter);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.isInfoLineProperty.getCursorKey());
        }
        // A null container and a container without a recipeId both end as NULL in the recipe key
        // column.
        if (model.recipe != null) {
            if (model.recipe.getStringValue("recipeId") != null) {
                contentValues.put(RecipeIngredientLineColumns.recipeIdProperty.getCursorKey(), model.recipe.getStringValue("recipeId"));
            } else {
                contentValues.putNull(RecipeIngredientLineColumns.recipeIdProperty.getCursorKey());
            }
        } else {
            contentValues.putNull("`recipeForeignContainer_recipeId`");
        }
    }

    public final void writeContentValuesWithId(ContentValues contentValues, RecipeIngredientLineDD model) {
        // rowId is put under the id key before the other columns.
        contentValues.put(RecipeIngredientLineColumns.idProperty.getCursorKey(), model.rowId);
        writeContentValues(contentValues, model);
    }

    /**
     * Slots 1 to 6 after start follow the column order of the INSERT in getInsertStatementQuery(). With start 0, `sort`
     * fills slot 1 and the recipe key fills slot 6. `id` is not bound.
     */
    public final void bindStatementValues(DatabaseStatement statement, RecipeIngredientLineDD model, int start) {
        if (model.position != null) {
            // position is an Integer, bound through bindLong after intValue().
            statement.bindLong(1 + start, model.position.intValue());
        } else {
            statement.bindNull(1 + start);
        }
        if (model.unit != null) {
            statement.bindString(2 + start, model.unit);
        } else {
            statement.bindNull(2 + start);
        }
        if (model.quantity != null) {
            statement.bindDouble(3 + start, model.quantity);
        } else {
            statement.bindNull(3 + start);
        }
        if (model.name != null) {
            statement.bindString(4 + start, model.name);
        } else {
            statement.bindNull(4 + start);
        }
        // Uses the same converter as writeContentValues, so both write paths store the same
        // integer for a given flag.
        Integer optionalconverter = null;
        if (model.optional != null) {
            optionalconverter = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.optional);
        }
        if (optionalconverter != null) {
            statement.bindLong(5 + start, optionalconverter.intValue());
        } else {
            statement.bindNull(5 + start);
        }
        // With start 0 the recipe key lands in slot 6; with start 6 it would land in slot 12.
        if (model.recipe != null) {
            if (model.recipe.getStringValue("recipeId") != null) {
                statement.bindString(6 + start, model.recipe.getStringValue("recipeId"));
            } else {
                statement.bindNull(6 + start);
            }
        } else {
            statement.bindNull(6 + start);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        // Six placeholders with id omitted, in the exact order that bindStatementValues fills
        // them.
        return "INSERT INTO `RecipeIngredientLine`(`sort`,`description`,`quantity`,`unit`,`isInfoLine`,`recipeForeignContainer_recipeId`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The recipe key is TEXT and references RecipeDD's recipeId column, whose table name
        // FlowManager resolves. NO ACTION leaves line rows alone when a recipe changes.
        return "CREATE TABLE IF NOT EXISTS `RecipeIngredientLine`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`sort` INTEGER,`description` TEXT,`quantity` REAL,`unit` TEXT,`isInfoLine`" +
                " INTEGER,`recipeForeignContainer_recipeId` TEXT, FOREIGN KEY(`recipeForeignContainer_recipeId`) REFERENCES " +
                FlowManager.getTableName(RecipeDD.class) + "(`recipeId`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * A missing column or a NULL yields rowId 0 or a null field. Each value is read under the same
     * column name the writers use.
     */
    public final void loadCursorValues(Cursor cursor, RecipeIngredientLineDD model) {
        final int index_rowId = cursor.getColumnIndex("id");
        if (index_rowId != -1 && !cursor.isNull(index_rowId)) {
            model.rowId = cursor.getInt(index_rowId);
        } else {
            model.rowId = 0;
        }
        final int index_position = cursor.getColumnIndex("sort");
        if (index_position != -1 && !cursor.isNull(index_position)) {
            model.position = cursor.getInt(index_position);
        } else {
            model.position = null;
        }
        final int index_unit = cursor.getColumnIndex("description");
        if (index_unit != -1 && !cursor.isNull(index_unit)) {
            model.unit = cursor.getString(index_unit);
        } else {
            model.unit = null;
        }
        final int index_quantity = cursor.getColumnIndex("quantity");
        if (index_quantity != -1 && !cursor.isNull(index_quantity)) {
            model.quantity = cursor.getDouble(index_quantity);
        } else {
            model.quantity = null;
        }
        final int index_name = cursor.getColumnIndex("unit");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }
        final int index_optional = cursor.getColumnIndex("isInfoLine");
        if (index_optional != -1 && !cursor.isNull(index_optional)) {
            // The stored int goes back through the Boolean converter, reversing the conversion
            // done on write.
            model.optional = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_optional));
        } else {
            model.optional = null;
        }
        final int index_recipeIdColumnId = cursor.getColumnIndex("recipeForeignContainer_recipeId");
        // A missing or NULL key leaves model.recipe unchanged; otherwise it gets a container
        // holding just the recipeId string.
        if (index_recipeIdColumnId != -1 && !cursor.isNull(index_recipeIdColumnId)) {
            ForeignKeyContainer foreignKeyContainerrecipe = new ForeignKeyContainer<>(RecipeDD.class);
            foreignKeyContainerrecipe.put("recipeId", cursor.getString(index_recipeIdColumnId));
            model.recipe = foreignKeyContainerrecipe;
        }
    }

    public final boolean existsInDatabase(RecipeIngredientLineDD model, DatabaseWrapper wrapper) {
        // rowId 0 or below is treated as not stored, with no query; otherwise the call counts rows
        // whose id equals rowId.
        return model.rowId > 0 && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0]))
                .from(RecipeIngredientLineDD.class).where(new SQLCondition[]{getPrimaryConditionFor(model)}).count(wrapper) > 0;
    }

    /**
     * Returns the where conditions from the {@link RecipeIngredientLineDD} primary key
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionFor(RecipeIngredientLineDD model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(RecipeIngredientLineColumns.idProperty.is(model.rowId));
        return clause;
    }

    /**
     * Each listed article goes through delete() before the superclass removes the line row. With no
     * list, only the line is handled.
     */
    public final void deleteWithChildren(RecipeIngredientLineDD model) {
        if (model.getArticles() != null) {
            for (BaseModel article : model.getArticles()) {
                // Each article goes through its own delete(), so any adapter behaviour for that
                // model applies.
                article.delete();
            }
        }
        // Reset internal list.
        model.articles = null;
        // The line row is removed only after its articles, so no stored article row still points
        // at a deleted line id.
        super.delete(model);
    }

    /**
     * Each article is saved first, then the line is saved through the superclass; with a null list
     * only the line is saved.
     */
    public final void updateWithChildren(RecipeIngredientLineDD model) {
        if (model.getArticles() != null) {
            for (BaseModel article : model.getArticles()) {
                article.save();
            }
        }
        super.save(model);
    }

    /**
     * Articles are inserted one by one in list order, and then the line itself; with a null list
     * only the line is inserted.
     */
    public final void insertWithChildren(RecipeIngredientLineDD model) {
        if (model.getArticles() != null) {
            for (BaseModel article : model.getArticles()) {
                article.insert();
            }
        }
        super.insert(model);
    }

    /**
     * Creates a new, empty {@link RecipeIngredientLineDD}.
     */
    public final RecipeIngredientLineDD createNewModel() {
        return new RecipeIngredientLineDD();
    }
}
