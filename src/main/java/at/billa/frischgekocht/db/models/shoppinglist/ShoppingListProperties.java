/*
 * Holds static column references for the ShoppingList table, used to build conditions and as
 * ContentValues keys. Because id is an IntProperty it supports is(int) comparisons, and name is a
 * String property.
 */
package at.billa.frischgekocht.db.models.shoppinglist;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ShoppingListProperties {
    public static final BaseContentProvider.PropertyConverter typeConverter = new BaseContentProvider.PropertyConverter() {};
    public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty id = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(ShoppingList.class, "id");

    public static final Property<String> name = new Property<String>(ShoppingList.class, "name");

}
