/*
 * Maps rows of the `RecipeIngredientLine` table to and from a container keyed by column name.
 * Writes go out as ContentValues or as prepared-statement bindings, reads come in from a Cursor,
 * and existence is checked by counting rows with the same id. Each Model-typed override casts its
 * argument and hands it to a typed method below, so writes, binds, loads and lookups all use the
 * same column keys. The recipe relation travels as a nested container, of which only the recipe
 * key string is stored or restored. Keys registered in columnMap by the constructor must match the
 * keys read and written by these methods.
 */
package at.billa.frischgekocht.db.models.recipe;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Same `RecipeIngredientLine` mapping as RecipeIngredientLineAdapter, but values are read from and
 * written to a ModelContainer keyed by column name instead of RecipeIngredientLineDD fields.
 * RecipeMapper uses toForeignKeyContainer to give each article the key of its line.
 */
public final class RecipeIngredientLineContainerAdapter extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        // The clause compares only the id, so two containers holding the same id address the same
        // row.
        return getPrimaryConditionFor((ModelContainer) model);
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Model model) {
        // Insert values include id. The statement binding below leaves id out.
        writeContentValuesWithId(contentValues, (ModelContainer) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadCursorValues(cursor, (ModelContainer) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        // Here start is the index just before the first slot. The typed method adds 1 to 6 to it.
        bindStatementValues(statement, (ModelContainer) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((ModelContainer) model, wrapper);
    }

    @Override
    public ForeignKeyContainer toForeignKeyContainer(Model model) {
        // This override casts to the model class itself, not to ModelContainer, and reads its
        // rowId field.
        return toForeignKeyContainer((RecipeIngredientLineDD) model);
    }

    public RecipeIngredientLineContainerAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Java type of each column, keyed like the container values below.
        columnMap.put("id", Integer.TYPE);
        columnMap.put("sort", Integer.class);
        columnMap.put("description", String.class);
        columnMap.put("quantity", Double.class);
        columnMap.put("unit", String.class);
        columnMap.put("isInfoLine", Boolean.class);
        // The recipe relation is held as a nested container. Only its "recipeId" reaches the
        // database, in the recipeForeignContainer_recipeId column.
        columnMap.put("recipeForeignContainer", ForeignKeyContainer.class);
    }

    @Override
    public final Class<RecipeIngredientLineDD> getModelClass() {
        return RecipeIngredientLineDD.class;
    }

    @Override
    public final String getTableName() {
        return "`RecipeIngredientLine`";
    }

    /**
     * Every column but `id` is written, and a null value as SQL NULL.
     */
    public final void writeContentValues(ContentValues contentValues, ModelContainer<RecipeIngredientLineDD, ?> container) {
        Integer sort = container.getIntegerValue("sort");
        if (sort != null) {
            contentValues.put(RecipeIngredientLineColumns.sortProperty.getCursorKey(), sort);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.sortProperty.getCursorKey());
        }
        String text = container.getStringValue("description");
        if (text != null) {
            contentValues.put(RecipeIngredientLineColumns.descriptionProperty.getCursorKey(), text);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.descriptionProperty.getCursorKey());
        }
        // quantity is read as a Number, so any numeric value is stored as a double. For example,
        // an Integer 2 becomes 2.0.
        Number quantity = (Number) container.getValue("quantity");
        if (quantity != null) {
            contentValues.put(RecipeIngredientLineColumns.quantityProperty.getCursorKey(), quantity.doubleValue());
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.quantityProperty.getCursorKey());
        }
        text = container.getStringValue("unit");
        if (text != null) {
            contentValues.put(RecipeIngredientLineColumns.unitProperty.getCursorKey(), text);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.unitProperty.getCursorKey());
        }
        Integer infoLine = null;
        if (container.getValue("isInfoLine") != null) {
            // The Boolean is passed through the type converter registered for Boolean. The cast
            // requires that converter's database value to be an Integer.
            infoLine = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(container.getValue("isInfoLine"));
        }
        if (infoLine != null) {
            contentValues.put(RecipeIngredientLineColumns.isInfoLineProperty.getCursorKey(), infoLine);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.isInfoLineProperty.getCursorKey());
        }
        // The nested value is read as a RecipeDD container. A missing container and a null
        // recipeId both end in the NULL branch.
        ModelContainer recipeContainer = container.getInstance(container.getValue("recipeForeignContainer"), RecipeDD.class);
        if (recipeContainer != null && recipeContainer.getStringValue("recipeId") != null) {
            contentValues.put(RecipeIngredientLineColumns.recipeIdProperty.getCursorKey(), recipeContainer.getStringValue("recipeId"));
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.recipeIdProperty.getCursorKey());
        }
    }

    public final void writeContentValuesWithId(ContentValues contentValues, ModelContainer<RecipeIngredientLineDD, ?> container) {
        // id comes from getIntValue and is put first, even for a line that has never been saved.
        // writeContentValues then adds the six remaining columns.
        contentValues.put(RecipeIngredientLineColumns.idProperty.getCursorKey(), container.getIntValue("id"));
        writeContentValues(contentValues, container);
    }

    /**
     * Slots start + 1 to start + 6 in the column order of the INSERT in
     * RecipeIngredientLineAdapter.getInsertStatementQuery(). `id` is not bound.
     */
    public final void bindStatementValues(DatabaseStatement statement, ModelContainer<RecipeIngredientLineDD, ?> container, int start) {
        Integer sort = container.getIntegerValue("sort");
        if (sort != null) {
            // The boxed sort is unboxed and widened to long for the statement.
            statement.bindLong(start + 1, sort.intValue());
        } else {
            statement.bindNull(start + 1);
        }
        String text = container.getStringValue("description");
        if (text != null) {
            statement.bindString(start + 2, text);
        } else {
            statement.bindNull(start + 2);
        }
        Number quantity = (Number) container.getValue("quantity");
        if (quantity != null) {
            statement.bindDouble(start + 3, quantity.doubleValue());
        } else {
            statement.bindNull(start + 3);
        }
        text = container.getStringValue("unit");
        if (text != null) {
            statement.bindString(start + 4, text);
        } else {
            statement.bindNull(start + 4);
        }
        Integer infoLine = null;
        if (container.getValue("isInfoLine") != null) {
            // This is the same conversion as on the ContentValues path, so both write routes store
            // isInfoLine identically.
            infoLine = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(container.getValue("isInfoLine"));
        }
        if (infoLine != null) {
            statement.bindLong(start + 5, infoLine.intValue());
        } else {
            statement.bindNull(start + 5);
        }
        ModelContainer recipeContainer = container.getInstance(container.getValue("recipeForeignContainer"), RecipeDD.class);
        if (recipeContainer != null && recipeContainer.getStringValue("recipeId") != null) {
            // Only the key string is bound in slot start + 6. The recipe row itself is not
            // written.
            statement.bindString(start + 6, recipeContainer.getStringValue("recipeId"));
        } else {
            statement.bindNull(start + 6);
        }
    }

    /**
     * An "id" of 0 or below counts as unsaved and skips the query.
     */
    public final boolean existsInDatabase(ModelContainer<RecipeIngredientLineDD, ?> container, DatabaseWrapper wrapper) {
        // The && short-circuits, so the COUNT query runs only for a positive id. With id 7, it
        // counts rows where id = 7 and returns true for any count above zero.
        return container.getIntValue("id") > 0 && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0]))
                .from(RecipeIngredientLineDD.class).where(new SQLCondition[]{getPrimaryConditionFor(container)}).count(wrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionFor(ModelContainer<RecipeIngredientLineDD, ?> container) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // The group is built fresh on each call, so a changed id in the container is picked up the
        // next time.
        clause.and(RecipeIngredientLineColumns.idProperty.is(container.getIntValue("id")));
        return clause;
    }

    /**
     * A column missing from the cursor is handled like SQL NULL. isInfoLine is turned back into a
     * Boolean by the converter used on write.
     */
    public final void loadCursorValues(Cursor cursor, ModelContainer<RecipeIngredientLineDD, ?> container) {
        int index = cursor.getColumnIndex("id");
        // Every column follows the same pattern: store the value read from the cursor, or else
        // call putDefault for that key.
        if (index != -1 && !cursor.isNull(index)) {
            container.put("id", Integer.valueOf(cursor.getInt(index)));
        } else {
            container.putDefault("id");
        }
        index = cursor.getColumnIndex("sort");
        if (index != -1 && !cursor.isNull(index)) {
            container.put("sort", Integer.valueOf(cursor.getInt(index)));
        } else {
            container.putDefault("sort");
        }
        index = cursor.getColumnIndex("description");
        if (index != -1 && !cursor.isNull(index)) {
            container.put("description", cursor.getString(index));
        } else {
            container.putDefault("description");
        }
        index = cursor.getColumnIndex("quantity");
        if (index != -1 && !cursor.isNull(index)) {
            // quantity is always loaded as a Double, whatever numeric type was used when it was
            // written.
            container.put("quantity", Double.valueOf(cursor.getDouble(index)));
        } else {
            container.putDefault("quantity");
        }
        index = cursor.getColumnIndex("unit");
        if (index != -1 && !cursor.isNull(index)) {
            container.put("unit", cursor.getString(index));
        } else {
            container.putDefault("unit");
        }
        index = cursor.getColumnIndex("isInfoLine");
        if (index != -1 && !cursor.isNull(index)) {
            container.put("isInfoLine", FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index)));
        } else {
            container.putDefault("isInfoLine");
        }
        // Only the recipe key is wrapped; the recipe row itself is not loaded here.
        index = cursor.getColumnIndex("recipeForeignContainer_recipeId");
        // A new ForeignKeyContainer is built on each load, so any earlier nested value under this
        // key is replaced.
        if (index != -1 && !cursor.isNull(index)) {
            ForeignKeyContainer recipeContainer = new ForeignKeyContainer<>(RecipeDD.class);
            recipeContainer.put("recipeId", cursor.getString(index));
            container.put("recipeForeignContainer", recipeContainer);
        } else {
            container.putDefault("recipeForeignContainer");
        }
    }

    /**
     * Builds a reference holding only the primary key, taken from rowId, under "id" as
     * RecipeIngredientArticleAdapter reads it.
     */
    public final ForeignKeyContainer<RecipeIngredientLineDD> toForeignKeyContainer(RecipeIngredientLineDD model) {
        ForeignKeyContainer<RecipeIngredientLineDD> foreignKeyContainer = new ForeignKeyContainer<>(RecipeIngredientLineDD.class);
        // The key is rowId boxed as an Integer. For example, a rowId of 12 gives a container
        // holding id 12 and nothing else.
        foreignKeyContainer.put(RecipeIngredientLineColumns.idProperty, Integer.valueOf(model.rowId));
        return foreignKeyContainer;
    }
}
