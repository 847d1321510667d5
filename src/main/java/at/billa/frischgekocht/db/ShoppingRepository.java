package at.billa.frischgekocht.db;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import at.billa.frischgekocht.db.models.shoppinglist.Grocery;
import at.billa.frischgekocht.db.models.shoppinglist.GroceryColumns;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGrocery;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGroceryColumns;

import com.raizlabs.android.dbflow.sql.language.l;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

final public class ShoppingRepository {

    public long countUncheckedGroceries(int listId) {
        return l.b()
            .a(ShoppingListGrocery.class)
            .a(
                ShoppingListGroceryColumns.listId.a(listId)
            )
            .a(
                ShoppingListGroceryColumns.checked.a(0)
            )
            .f();
    }

    public void deleteGroceriesForList(int idRec) {
        l.a(ShoppingListGrocery.class)
            .a(
                ShoppingListGroceryColumns.listId.a(idRec)
            )
            .h();
    }

    public boolean hasGroceries() {
        return l.b(GroceryColumns.id)
            .a(Grocery.class)
            .f() != 0;
    }


    public List<ShoppingListGrocery> getListGroceries(int listId) {
        return l.a(new IProperty[0])
                .a(ShoppingListGrocery.class)
                .a(
                        ShoppingListGroceryColumns.listId.a(listId)
                )
                .c();
    }

    @Nullable
    public ShoppingListGrocery getGroceryById(long groceryId) {
        return l.a(new IProperty[0])
                .a(ShoppingListGrocery.class)
                .a(
                        ShoppingListGroceryColumns.id.a(groceryId)
                )
                .d();
    }

    public List<ShoppingList> getAllShoppingLists() {
        return l.a(new IProperty[0])
                .a(ShoppingList.class)
                .c();
    }

    public long countShoppingLists() {
        return l.b()
                .a(ShoppingList.class)
                .f();
    }


    public List<Grocery> searchGroceries(int listId, @Nullable String keyword) {
        final p query = l.a(new IProperty[0])
            .a(Grocery.class)
            .a(
                GroceryColumns.active.a(1)
            );

        if (listId == 0) {
            query.a(
                    GroceryColumns.listId.b(listId)
            );
        } else {
            query.a(
                    GroceryColumns.listId.a(listId)
            );
        }

        if (!TextUtils.isEmpty(keyword)) {
            query.a(
                    ((com.raizlabs.android.dbflow.sql.language.property.d) GroceryColumns.name)
                            .a("%" + keyword + "%")
            );
        }

        return query.c();
    }


}
