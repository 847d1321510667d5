/*
 * Maps ShoppingList objects to the ShoppingList SQLite table for DBFlow, which holds only an
 * autoincrement id and a name. The Model-typed overrides cast to ShoppingList and forward to the
 * typed methods below. Inserts bind just the name and get their id back through assignId. Rows are
 * read by loadFromCursor into instances from newInstance, and exists and getPrimaryCondition
 * identify them by id.
 */
package at.billa.frischgekocht.db.models.shoppinglist;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class ShoppingListAdapter extends ModelAdapter {
    /**
     * Every override here throws ClassCastException if it is handed a model other than a
     * ShoppingList.
     */
    @Override
    public ConditionGroup getPrimaryConditionClause(Model model) {
        return this.getPrimaryCondition((ShoppingList) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        this.bindWithId(values, (ShoppingList) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        this.loadFromCursor(cursor, (ShoppingList) model);
    }

    @Override
    public void updateAutoIncrement(Model model, Number number) {
        this.assignId((ShoppingList) model, number);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        this.bindStatement(statement, (ShoppingList) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return this.exists((ShoppingList) model, wrapper);
    }

    /**
     * Only the definition is passed on; the holder is ignored.
     */
    public ShoppingListAdapter(DatabaseHolder holder, DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<ShoppingList> getModelClass() {
        return ShoppingList.class;
    }

    @Override
    public final String getTableName() {
        return "`ShoppingList`";
    }

    /**
     * Stores the generated key; ShoppingListGroceryAdapter later binds this id as the foreign key
     * of each entry.
     */
    public final void assignId(ShoppingList list, Number number) {
        list.id = number.intValue();
    }

    /**
     * Name is the only non-key column, so this binds name alone, as NULL when it is null.
     */
    public final void bindValues(ContentValues values, ShoppingList list) {
        if (list.name != null) {
            values.put(ShoppingListProperties.name.getCursorKey(), list.name);
        } else {
            values.putNull(ShoppingListProperties.name.getCursorKey());
        }

    }

    public final void bindWithId(ContentValues values, ShoppingList list) {
        values.put(ShoppingListProperties.id.getCursorKey(), Integer.valueOf(list.id));
        this.bindValues(values, list);
    }

    /**
     * With start 0 the name goes to position 1, the sole placeholder of the insert query.
     */
    public final void bindStatement(DatabaseStatement statement, ShoppingList list, int start) {
        if (list.name != null) {
            statement.bindString(start + 1, list.name);
        } else {
            statement.bindNull(start + 1);
        }

    }

    @Override
    public final String getInsertStatementQuery() {
        // The id column is left out so SQLite assigns it through AUTOINCREMENT.
        return "INSERT INTO `ShoppingList`(`name`) VALUES (?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ShoppingList`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT);";
    }

    /**
     * A missing or NULL column loads as id 0 or a null name, and exists then treats a row with id
     * 0 as absent.
     */
    public final void loadFromCursor(Cursor cursor, ShoppingList list) {
        int index = cursor.getColumnIndex("id");
        if (index != -1 && !cursor.isNull(index)) {
            list.id = cursor.getInt(index);
        } else {
            list.id = 0;
        }

        index = cursor.getColumnIndex("name");
        if (index != -1 && !cursor.isNull(index)) {
            list.name = cursor.getString(index);
        } else {
            list.name = null;
        }

    }

    /**
     * Returns false for ids of 0 or less without running the count query.
     */
    public final boolean exists(ShoppingList list, DatabaseWrapper wrapper) {
        return list.id > 0 && (new Select(Method.count(new IProperty[0]))).from(ShoppingList.class).where(new SQLCondition[]{this.getPrimaryCondition(list)}).count(wrapper) > 0L;
    }

    /**
     * Builds a condition on id alone.
     */
    public final ConditionGroup getPrimaryCondition(ShoppingList list) {
        ConditionGroup condition = ConditionGroup.clause();
        condition.and(ShoppingListProperties.id.is(list.id));
        return condition;
    }

    /**
     * The no-arg constructor also obtains a ShoppingRepository, so each loaded row gets one.
     */
    public final ShoppingList newInstance() {
        return new ShoppingList();
    }
}
