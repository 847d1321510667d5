/*
 * Maps the ShoppingList table to and from DBFlow ModelContainers, which hold column values by name
 * ("id", "name") instead of in ShoppingList fields. Each Model-typed override casts its argument
 * and hands off to a typed helper below. The helpers for insert values, cursor loading, existence
 * checks and the primary-key condition all use the same column names that the constructor
 * registers in columnMap. An existence check runs a COUNT query built from the id condition, and
 * only when the id is positive.
 */
package at.billa.frischgekocht.db.models.shoppinglist;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class ShoppingListContainerAdapter extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {


    /**
     * Registers each column name with its Java type in columnMap, so the container treats "id" as
     * int and "name" as String.
     */
    public ShoppingListContainerAdapter(DatabaseHolder holderDBForTable, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        columnMap.put("id", int.class);
        columnMap.put("name", String.class);
    }

    @Override
    public final Class<ShoppingList> getModelClass() {
        return ShoppingList.class;
    }

    @Override
    public final String getTableName() {
        // Wraps the name in backticks so it is quoted in generated SQL, giving `ShoppingList`.
        return "`" + "ShoppingList" + "`";
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return buildPrimaryCondition((ModelContainer) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        putIdAndNameValues(values, (ModelContainer) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadValuesFromCursor(cursor, (ModelContainer) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int position) {
        // Only name is bound, at position + 1, so this statement never supplies an id value.
        bindNameToStatement(statement, (ModelContainer) model, position);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return checkExists((ModelContainer) model, wrapper);
    }

    @Override
    public ForeignKeyContainer toForeignKeyContainer(Model model) {
        // Casts to ShoppingList itself, not to ModelContainer, and dispatches to the typed
        // overload at the end of the class, which reads the model.id field.
        return toForeignKeyContainer((ShoppingList) model);
    }

    /**
     * Extracts {@link ShoppingListProperties#name} from the {@link ModelContainer} into {@link ContentValues}
     */
    public final void putNameValue(ContentValues values, final ModelContainer<ShoppingList, ?> model) {
        // A null name is written as an explicit SQL NULL through putNull, so the name key is
        // present in values either way.
        final java.lang.String name = model.getStringValue("name");
        if (name != null) {
            values.put(ShoppingListProperties.name.getCursorKey(), name);
        } else {
            values.putNull(ShoppingListProperties.name.getCursorKey());
        }
    }


    /**
     * Extracts {@link ShoppingListProperties#id} and {@link ShoppingListProperties#name} from the {@link ModelContainer} into {@link ContentValues}
     */
    public final void putIdAndNameValues(ContentValues values, final ModelContainer<ShoppingList, ?> model) {
        // The id is always written, taken as an int from the container.
        values.put(ShoppingListProperties.id.getCursorKey(), model.getIntValue("id"));
        putNameValue(values, model);
    }

    /**
     * Appends {@link ShoppingListProperties#name} to the {@link DatabaseStatement} using the {@link ModelContainer}
     */
    public final void bindNameToStatement(DatabaseStatement statement, final ModelContainer<ShoppingList, ?> model, int position) {
        final java.lang.String name = model.getStringValue("name");
        if (name != null) {
            // Statement parameters are 1-based, hence position + 1: with position 0, name is bound
            // to parameter 1.
            statement.bindString(position + 1, name);
        } else {
            statement.bindNull(position + 1);
        }
    }

    /**
     * Returns true if the {@link ModelContainer} exists in the DB.
     */
    public final boolean checkExists(final ModelContainer<ShoppingList, ?> model, DatabaseWrapper wrapper) {
        // Ids of 0 or below count as unsaved and return false without a query. For id 0 the result
        // is false with no database access. For id 5 the code counts rows matching id = 5 and
        // returns true when the count is above 0.
        final boolean hasDefaultValue = model.getIntValue("id") > 0;
        return hasDefaultValue && new Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])).from(ShoppingList.class).where(new SQLCondition[]{buildPrimaryCondition(model)}).count(wrapper) > 0;
    }

    /**
     * Extracts {@link ShoppingListProperties#id} into a condition of the {@link ModelContainer}.
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup buildPrimaryCondition(final ModelContainer<ShoppingList, ?> model) {
        // Builds a one-clause group on id, shared by getPrimaryConditionClause and checkExists.
        com.raizlabs.android.dbflow.sql.language.ConditionGroup resultConditionId = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        resultConditionId.and(ShoppingListProperties.id.is(model.getIntValue("id")));
        return resultConditionId;
    }

    /**
     * Loads {@link ShoppingListProperties#id} and {@link ShoppingListProperties#name} from the {@link Cursor} into the {@link ModelContainer}
     */
    public final void loadValuesFromCursor(final Cursor cursor, ModelContainer<ShoppingList, ?> model) {
        // getColumnIndex gives -1 when the cursor lacks the column. A missing column and an SQL
        // NULL both fall back to putDefault, so the key is always set after loading.
        int index = cursor.getColumnIndex("id");
        if (index != -1 && !cursor.isNull(index)) {
            model.put("id", cursor.getInt(index));
        } else {
            model.putDefault("id");
        }
        index = cursor.getColumnIndex("name");
        if (index != -1 && !cursor.isNull(index)) {
            model.put("name", cursor.getString(index));
        } else {
            model.putDefault("name");
        }
    }

    public final ForeignKeyContainer<ShoppingList> toForeignKeyContainer(ShoppingList model) {
        ForeignKeyContainer<ShoppingList> foreignKeyContainer = new ForeignKeyContainer<>(ShoppingList.class);
        // Copies only the id, which is the whole primary key, into the foreign-key reference.
        foreignKeyContainer.put(ShoppingListProperties.id, model.id);
        return foreignKeyContainer;
    }

}
