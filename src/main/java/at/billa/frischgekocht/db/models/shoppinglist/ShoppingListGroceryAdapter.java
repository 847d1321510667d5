/*
 * Maps ShoppingListGrocery objects to the ShoppingListGrocery table, whose rows point at Grocery
 * and ShoppingList rows through grocery_id and shoppingList_id. Writes take the ids from the
 * referenced objects, so those objects must already hold their saved ids; ShoppingListGrocery.save
 * arranges this. Reads resolve each foreign id with a separate select, so loading one row can
 * issue two more queries. The Model-typed overrides cast and forward to the typed methods, and the
 * primary key is the long _id column.
 */
package at.billa.frischgekocht.db.models.shoppinglist;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.data.Blob;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class ShoppingListGroceryAdapter extends ModelAdapter {
    /**
     * Every override casts to ShoppingListGrocery and fails with ClassCastException on another
     * model type.
     */
    @Override
    public ConditionGroup getPrimaryConditionClause(Model model) {
        return this.getPrimaryCondition((ShoppingListGrocery) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        this.bindWithId(values, (ShoppingListGrocery) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        this.loadFromCursor(cursor, (ShoppingListGrocery) model);
    }

    @Override
    public void updateAutoIncrement(Model model, Number number) {
        this.assignId((ShoppingListGrocery) model, number);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        this.bindStatement(statement, (ShoppingListGrocery) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return this.exists((ShoppingListGrocery) model, wrapper);
    }

    /**
     * The holder parameter is unused; the definition goes to the superclass.
     */
    public ShoppingListGroceryAdapter(DatabaseHolder holder, DatabaseDefinition definition) {
        super(definition);
    }

    @Override
    public final Class<ShoppingListGrocery> getModelClass() {
        return ShoppingListGrocery.class;
    }

    @Override
    public final String getTableName() {
        return "`ShoppingListGrocery`";
    }

    /**
     * The key is kept as a long, which matches the LongProperty for _id.
     */
    public final void assignId(ShoppingListGrocery listGrocery, Number number) {
        listGrocery.id = number.longValue();
    }

    /**
     * A referenced object whose id is still 0 is stored as foreign key 0, not NULL; only a null
     * reference yields NULL.
     */
    public final void bindValues(ContentValues values, ShoppingListGrocery listGrocery) {
        if (listGrocery.grocery != null) {
            values.put(ShoppingListGroceryColumns.groceryId.getCursorKey(), Integer.valueOf(listGrocery.grocery.id));
        } else {
            values.putNull("`grocery_id`");
        }

        if (listGrocery.shoppingList != null) {
            values.put(ShoppingListGroceryColumns.shoppingListId.getCursorKey(), Integer.valueOf(listGrocery.shoppingList.id));
        } else {
            values.putNull("`shoppingList_id`");
        }

        if (listGrocery.amount != null) {
            values.put(ShoppingListGroceryColumns.amount.getCursorKey(), listGrocery.amount);
        } else {
            values.putNull(ShoppingListGroceryColumns.amount.getCursorKey());
        }

        // A null blob and a blob holding null bytes both end as SQL NULL for image.
        byte[] imageBytes = null;
        if (listGrocery.imageBlob != null) {
            imageBytes = listGrocery.imageBlob.getBlob();
        }

        if (imageBytes != null) {
            values.put(ShoppingListGroceryColumns.image.getCursorKey(), imageBytes);
        } else {
            values.putNull(ShoppingListGroceryColumns.image.getCursorKey());
        }

        values.put(ShoppingListGroceryColumns.state.getCursorKey(), Integer.valueOf(listGrocery.state));
    }

    /**
     * Puts _id first, then the five data columns.
     */
    public final void bindWithId(ContentValues values, ShoppingListGrocery listGrocery) {
        values.put(ShoppingListGroceryColumns.id.getCursorKey(), Long.valueOf(listGrocery.id));
        this.bindValues(values, listGrocery);
    }

    /**
     * Positions start+1 to start+5 follow getInsertStatementQuery: grocery_id, shoppingList_id,
     * amount, image, state.
     */
    public final void bindStatement(DatabaseStatement statement, ShoppingListGrocery listGrocery, int start) {
        if (listGrocery.grocery != null) {
            statement.bindLong(start + 1, listGrocery.grocery.id);
        } else {
            statement.bindNull(start + 1);
        }

        if (listGrocery.shoppingList != null) {
            statement.bindLong(start + 2, listGrocery.shoppingList.id);
        } else {
            statement.bindNull(start + 2);
        }

        if (listGrocery.amount != null) {
            statement.bindString(start + 3, listGrocery.amount);
        } else {
            statement.bindNull(start + 3);
        }

        byte[] imageBytes = null;
        if (listGrocery.imageBlob != null) {
            imageBytes = listGrocery.imageBlob.getBlob();
        }

        if (imageBytes != null) {
            statement.bindBlob(start + 4, imageBytes);
        } else {
            statement.bindNull(start + 4);
        }

        // Binds state at the fifth position after start, which is position 5 when start is 0.
        statement.bindLong(5 + start, listGrocery.state);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out _id so AUTOINCREMENT supplies it, and assignId then copies it back onto the
        // object.
        return "INSERT INTO `ShoppingListGrocery`(`grocery_id`,`shoppingList_id`,`amount`,`image`,`state`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Both foreign keys declare NO ACTION on update and delete, so nothing here cascades;
        // ShoppingList.delete clears its entries through the repository before removing the list.
        // The referenced table names come from FlowManager when the query is built.
        return "CREATE TABLE IF NOT EXISTS `ShoppingListGrocery`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`grocery_id` INTEGER,`shoppingList_id` INTEGER,`amount` TEXT,`image` BLOB,`state` INTEGER, FOREIGN KEY(`grocery_id`) REFERENCES " + FlowManager.getTableName(Grocery.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`shoppingList_id`) REFERENCES " + FlowManager.getTableName(ShoppingList.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * Columns are looked up by name, so their order in the cursor does not matter; for the plain
     * columns, a column absent from the projection is handled like NULL.
     */
    public final void loadFromCursor(Cursor cursor, ShoppingListGrocery listGrocery) {
        int index = cursor.getColumnIndex("_id");
        if (index != -1 && !cursor.isNull(index)) {
            listGrocery.id = cursor.getLong(index);
        } else {
            listGrocery.id = 0L;
        }

        // Loads the referenced Grocery with its own select by id; a missing or NULL column leaves
        // the field unchanged instead of clearing it, unlike the columns below.
        index = cursor.getColumnIndex("grocery_id");
        if (index != -1 && !cursor.isNull(index)) {
            listGrocery.grocery = (Grocery)(new Select()).from(Grocery.class).where().and(GroceryColumns.id.is(cursor.getInt(index))).querySingle();
        }

        // Same lookup for the list; because ShoppingList's no-arg constructor fetches a
        // repository, each loaded entry creates one.
        index = cursor.getColumnIndex("shoppingList_id");
        if (index != -1 && !cursor.isNull(index)) {
            listGrocery.shoppingList = (ShoppingList)(new Select()).from(ShoppingList.class).where().and(ShoppingListProperties.id.is(cursor.getInt(index))).querySingle();
        }

        index = cursor.getColumnIndex("amount");
        if (index != -1 && !cursor.isNull(index)) {
            listGrocery.amount = cursor.getString(index);
        } else {
            listGrocery.amount = null;
        }

        // The bytes are wrapped as stored; decoding to a Bitmap happens later in
        // ShoppingListGrocery.getBitmap.
        index = cursor.getColumnIndex("image");
        if (index != -1 && !cursor.isNull(index)) {
            listGrocery.imageBlob = new Blob(cursor.getBlob(index));
        } else {
            listGrocery.imageBlob = null;
        }

        // A NULL state loads as 0, so the entry counts as not done.
        index = cursor.getColumnIndex("state");
        if (index != -1 && !cursor.isNull(index)) {
            listGrocery.state = cursor.getInt(index);
        } else {
            listGrocery.state = 0;
        }

    }

    /**
     * Ids of 0 or below short-circuit to false and skip the count query.
     */
    public final boolean exists(ShoppingListGrocery listGrocery, DatabaseWrapper wrapper) {
        return listGrocery.id > 0L && (new Select(Method.count(new IProperty[0]))).from(ShoppingListGrocery.class).where(new SQLCondition[]{this.getPrimaryCondition(listGrocery)}).count(wrapper) > 0L;
    }

    /**
     * Matches on _id only.
     */
    public final ConditionGroup getPrimaryCondition(ShoppingListGrocery listGrocery) {
        ConditionGroup condition = ConditionGroup.clause();
        condition.and(ShoppingListGroceryColumns.id.is(listGrocery.id));
        return condition;
    }

    public final ShoppingListGrocery newInstance() {
        return new ShoppingListGrocery();
    }
}
