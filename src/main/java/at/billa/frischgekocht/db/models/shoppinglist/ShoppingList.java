/*
 * Represents a named shopping list whose entries are fetched from a ShoppingRepository by this
 * list's id. The groceries field caches the last fetch: getGroceries and setAllState always
 * refetch, while getRemainingCount and isAllDone fetch only when nothing is cached. Every method
 * that needs the repository goes through ensureRepository, because the transient field is null
 * after deserialization.
 */
package at.billa.frischgekocht.db.models.shoppinglist;

import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.ShoppingRepository;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ShoppingList extends BaseModel implements Serializable {
    public int id;

    public String name;

    private List<ShoppingListGrocery> groceries;

    private transient ShoppingRepository repository;

    public ShoppingList() {
        this.repository = RepositoryFactory.createShoppingRepository();
    }

    public ShoppingList(String name) {
        this.name = name;
        this.repository = RepositoryFactory.createShoppingRepository();
    }

    public List<ShoppingListGrocery> getGroceries() {
        loadGroceries();
        return groceries;
    }

    /**
     * Counts the groceries cached by getGroceries, setAllState or isAllDone, loading them only if
     * none were cached; it does not reload them first.
     */
    public int getRemainingCount() {
        if (groceries == null)
            loadGroceries();

        return solid.stream.Stream.stream(groceries).filter(g -> !g.isDone()).collect(solid.collectors.ToArrayList.toArrayList()).size();
    }

    private void loadGroceries() {
        ensureRepository();
        this.groceries = repository.getListGroceries(this.id);
    }

    /**
     * Refetches, then sets and saves each entry in turn; an empty list changes nothing.
     */
    public void setAllState(boolean done) {
        loadGroceries();
        solid.stream.Stream.stream(this.groceries).forEach((solid.functions.Action1<ShoppingListGrocery>) g -> {
            g.setState(done);
            g.save();
        });
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Entries are removed by list id before the list row itself.
     */
    @Override
    public void delete() {
        ensureRepository();
        repository.deleteGroceriesForList(this.id);
        super.delete();
    }

    /**
     * Asks the repository on each call instead of counting the cached entries.
     */
    public long getCount() {
        ensureRepository();
        return this.repository.countUncheckedGroceries(this.id);
    }

    /**
     * An empty list yields false even though its unchecked count is 0; emptiness comes from the
     * cache, the count from the repository.
     */
    public boolean isAllDone() {
        ensureRepository();

        if (groceries == null)
            loadGroceries();

        return !groceries.isEmpty() && this.repository.countUncheckedGroceries(this.id) == 0;
    }

    private void ensureRepository() {
        if (this.repository == null)
            this.repository = RepositoryFactory.createShoppingRepository();
    }
}
