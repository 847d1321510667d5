/*
 * Declares the typed column properties of the ShoppingListGrocery table, which
 * ShoppingListGroceryAdapter uses as ContentValues keys and in its primary-key condition; each
 * string must match a column name in that table's creation query.
 */
package at.billa.frischgekocht.db.models.shoppinglist;

import com.raizlabs.android.dbflow.data.Blob;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ShoppingListGroceryColumns {
    public static final BaseContentProvider.PropertyConverter typeConverter = new BaseContentProvider.PropertyConverter() {
    };
    /**
     * The key column here is _id, not id as in the Grocery and ShoppingList tables, and it is a
     * long.
     */
    public static final LongProperty id = new LongProperty(ShoppingListGrocery.class, "_id");
    public static final IntProperty groceryId = new IntProperty(ShoppingListGrocery.class, "grocery_id");
    public static final IntProperty shoppingListId = new IntProperty(ShoppingListGrocery.class, "shoppingList_id");
    public static final Property<String> amount = new Property<>(ShoppingListGrocery.class, "amount");
    public static final Property<Blob> image = new Property<>(ShoppingListGrocery.class, "image");
    public static final IntProperty state = new IntProperty(ShoppingListGrocery.class, "state");
}
