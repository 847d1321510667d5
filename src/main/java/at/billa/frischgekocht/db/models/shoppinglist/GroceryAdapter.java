/*
 * Maps Grocery objects to the Grocery SQLite table for DBFlow; the overrides taking a Model cast
 * it to Grocery and forward to the typed methods below. Inserts go through bindStatement with the
 * three-column insert query, which leaves id to AUTOINCREMENT, and assignId then stores the
 * generated key on the object. Reads go through loadFromCursor, while exists and
 * getPrimaryCondition identify a row by id alone. The column keys come from GroceryColumns, so the
 * names there, in the queries and in loadFromCursor must agree.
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

public final class GroceryAdapter extends ModelAdapter {
    /**
     * Each of these overrides assumes the model is a Grocery; any other type fails with
     * ClassCastException.
     */
    @Override
    public ConditionGroup getPrimaryConditionClause(Model model) {
        return this.getPrimaryCondition((Grocery) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        this.bindWithId(values, (Grocery) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        this.loadFromCursor(cursor, (Grocery) model);
    }

    @Override
    public void updateAutoIncrement(Model model, Number number) {
        this.assignId((Grocery) model, number);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        this.bindStatement(statement, (Grocery) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return this.exists((Grocery) model, wrapper);
    }

    /**
     * The holder argument is not used; only the definition reaches the superclass.
     */
    public GroceryAdapter(DatabaseHolder holder, DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<Grocery> getModelClass() {
        return Grocery.class;
    }

    @Override
    public final String getTableName() {
        return "`Grocery`";
    }

    /**
     * Receives the AUTOINCREMENT key after an insert; intValue narrows a key beyond the int range.
     */
    public final void assignId(Grocery grocery, Number number) {
        grocery.id = number.intValue();
    }

    /**
     * Binds every column except id, and writes SQL NULL for a null name so the key is still
     * present.
     */
    public final void bindValues(ContentValues values, Grocery grocery) {
        if (grocery.name != null) {
            values.put(GroceryColumns.name.getCursorKey(), grocery.name);
        } else {
            values.putNull(GroceryColumns.name.getCursorKey());
        }

        values.put(GroceryColumns.state.getCursorKey(), Integer.valueOf(grocery.state));
        values.put(GroceryColumns.createdBy.getCursorKey(), Integer.valueOf(grocery.createdBy));
    }

    /**
     * Adds id ahead of the other columns; an unsaved grocery puts 0 there.
     */
    public final void bindWithId(ContentValues values, Grocery grocery) {
        values.put(GroceryColumns.id.getCursorKey(), Integer.valueOf(grocery.id));
        this.bindValues(values, grocery);
    }

    /**
     * Positions start+1 to start+3 follow the column order of getInsertStatementQuery (name,
     * state, createdBy); with start 0 they are 1, 2 and 3.
     */
    public final void bindStatement(DatabaseStatement statement, Grocery grocery, int start) {
        if (grocery.name != null) {
            statement.bindString(start + 1, grocery.name);
        } else {
            statement.bindNull(start + 1);
        }

        statement.bindLong(start + 2, grocery.state);
        statement.bindLong(start + 3, grocery.createdBy);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Grocery`(`name`,`state`,`createdBy`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Grocery`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`state` INTEGER,`createdBy` INTEGER);";
    }

    /**
     * Each column falls back to 0 or null when the cursor lacks it or holds NULL, so a row with a
     * NULL state loads as 0, not as the field's default of 1.
     */
    public final void loadFromCursor(Cursor cursor, Grocery grocery) {
        int index = cursor.getColumnIndex("id");
        if (index != -1 && !cursor.isNull(index)) {
            grocery.id = cursor.getInt(index);
        } else {
            grocery.id = 0;
        }

        index = cursor.getColumnIndex("name");
        if (index != -1 && !cursor.isNull(index)) {
            grocery.name = cursor.getString(index);
        } else {
            grocery.name = null;
        }

        index = cursor.getColumnIndex("state");
        if (index != -1 && !cursor.isNull(index)) {
            grocery.state = cursor.getInt(index);
        } else {
            grocery.state = 0;
        }

        index = cursor.getColumnIndex("createdBy");
        if (index != -1 && !cursor.isNull(index)) {
            grocery.createdBy = cursor.getInt(index);
        } else {
            grocery.createdBy = 0;
        }

    }

    /**
     * An id of 0 or below short-circuits to false without querying, so a never-inserted grocery
     * counts as new.
     */
    public final boolean exists(Grocery grocery, DatabaseWrapper wrapper) {
        return grocery.id > 0 && (new Select(Method.count(new IProperty[0]))).from(Grocery.class).where(new SQLCondition[]{this.getPrimaryCondition(grocery)}).count(wrapper) > 0L;
    }

    /**
     * The condition matches on id only; for example, id 7 yields a clause that matches id = 7.
     */
    public final ConditionGroup getPrimaryCondition(Grocery grocery) {
        ConditionGroup condition = ConditionGroup.clause();
        condition.and(GroceryColumns.id.is(grocery.id));
        return condition;
    }

    public final Grocery newInstance() {
        return new Grocery();
    }
}
