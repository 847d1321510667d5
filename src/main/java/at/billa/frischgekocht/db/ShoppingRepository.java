/*
 * Queries shopping lists, the entries placed on each list, and the grocery catalogue. List entries
 * (ShoppingListGrocery) are keyed by shoppingListId and carry a state column, which
 * countUncheckedGroceries tests for 0; catalogue rows (Grocery) are filtered by their own state
 * and by createdBy. No instance state is kept.
 */
package at.billa.frischgekocht.db;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import at.billa.frischgekocht.db.models.shoppinglist.Grocery;
import at.billa.frischgekocht.db.models.shoppinglist.GroceryColumns;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGrocery;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGroceryColumns;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

final public class ShoppingRepository {

    public long countUncheckedGroceries(int listId) {
        // Counts entries of listId whose state is 0; entries of other lists or with other states
        // are ignored.
        return SQLite.selectCountOf()
            .from(ShoppingListGrocery.class)
            .where(
                ShoppingListGroceryColumns.shoppingListId.is(listId)
            )
            .and(
                ShoppingListGroceryColumns.state.is(0)
            )
            .count();
    }

    public void deleteGroceriesForList(int idRec) {
        // Deletes every entry of that list but leaves the ShoppingList row itself.
        SQLite.delete(ShoppingListGrocery.class)
            .where(
                ShoppingListGroceryColumns.shoppingListId.is(idRec)
            )
            .execute();
    }

    public boolean hasGroceries() {
        // Counts the Grocery id column; true when at least one catalogue row exists.
        return SQLite.selectCountOf(GroceryColumns.id)
            .from(Grocery.class)
            .count() != 0;
    }


    public List<ShoppingListGrocery> getListGroceries(int listId) {
        return SQLite.select(new IProperty[0])
                .from(ShoppingListGrocery.class)
                .where(
                        ShoppingListGroceryColumns.shoppingListId.is(listId)
                )
                .queryList();
    }

    @Nullable
    public ShoppingListGrocery getGroceryById(long groceryId) {
        // Looks up a list entry, not a catalogue Grocery, by its id; null when none matches.
        return SQLite.select(new IProperty[0])
                .from(ShoppingListGrocery.class)
                .where(
                        ShoppingListGroceryColumns.id.is(groceryId)
                )
                .querySingle();
    }

    public List<ShoppingList> getAllShoppingLists() {
        return SQLite.select(new IProperty[0])
                .from(ShoppingList.class)
                .queryList();
    }

    public long countShoppingLists() {
        return SQLite.selectCountOf()
                .from(ShoppingList.class)
                .count();
    }


    public List<Grocery> searchGroceries(int listId, @Nullable String keyword) {
        // Starts from catalogue rows with state 1; the Where is a builder, so each and() below
        // adds a condition to this same query.
        final Where query = SQLite.select(new IProperty[0])
            .from(Grocery.class)
            .where(
                GroceryColumns.state.is(1)
            );

        // Both branches restrict createdBy to listId, so listId 0 selects rows created under 0.
        if (listId == 0) {
            query.and(
                    GroceryColumns.createdBy.eq(listId)
            );
        } else {
            query.and(
                    GroceryColumns.createdBy.is(listId)
            );
        }

        // A null or empty keyword skips the name filter; otherwise the keyword is wrapped in % for
        // a substring LIKE, so "milk" becomes "%milk%" and matches any name containing it, with
        // SQLite's LIKE ignoring ASCII case.
        if (!TextUtils.isEmpty(keyword)) {
            query.and(
                    ((com.raizlabs.android.dbflow.sql.language.property.Property) GroceryColumns.name)
                            .like("%" + keyword + "%")
            );
        }

        return query.queryList();
    }


}
