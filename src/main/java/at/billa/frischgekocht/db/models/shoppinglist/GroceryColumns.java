/*
 * Declares the typed column properties of the Grocery table. GroceryAdapter uses them as
 * ContentValues keys and in id conditions, and ShoppingListGrocery uses name in its duplicate
 * check. Each string must match a column name in the creation query.
 */
package at.billa.frischgekocht.db.models.shoppinglist;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class GroceryColumns {
    public static final BaseContentProvider.PropertyConverter typeConverter = new BaseContentProvider.PropertyConverter() {
    };
    public static final IntProperty id = new IntProperty(Grocery.class, "id");
    public static final Property<String> name = new Property<>(Grocery.class, "name");
    public static final IntProperty state = new IntProperty(Grocery.class, "state");
    public static final IntProperty createdBy = new IntProperty(Grocery.class, "createdBy");
}
