package at.billa.frischgekocht.db;

import at.billa.frischgekocht.db.models.CustomerAdapter;
import at.billa.frischgekocht.db.models.GlossaryAdapter;
import at.billa.frischgekocht.db.models.HomeScreenItemAdapter;
import at.billa.frischgekocht.db.models.MagazinOverviewAdapter;
import at.billa.frischgekocht.db.models.MagazinOverviewContainerAdapter;
import at.billa.frischgekocht.db.models.MagazineAdapter;
import at.billa.frischgekocht.db.models.MagazineAdapter2;
import at.billa.frischgekocht.db.models.PdfFileAdapter;
import at.billa.frischgekocht.db.models.RecipeFavoritesAdapter;
import at.billa.frischgekocht.db.models.RecipeTopicAdapter;
import at.billa.frischgekocht.db.models.cms.CmsContentAdapter;
import at.billa.frischgekocht.db.models.cms.CmsContentContainerAdapter;
import at.billa.frischgekocht.db.models.cms.CmsContentImageAdapter;
import at.billa.frischgekocht.db.models.cms.CmsDataAdapter;
import at.billa.frischgekocht.db.models.cms.CmsDataContainerAdapter;
import at.billa.frischgekocht.db.models.cms.CmsItemAdapter;
import at.billa.frischgekocht.db.models.shoppinglist.GroceryAdapter;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListAdapter;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListAdapter2;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGroceryAdapter;
import at.billa.frischgekocht.timer.db.EggTimerAdapter;
import at.billa.frischgekocht.timer.db.TimerRecordAdapter;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

/**
 * The app's main database: CMS, home screen, topics and categories, favourites keys, customer,
 * magazines, glossary, shopping lists and timers. The saved-recipe tables live in
 * RecipeDDDatabase, whose `RecipeCategory` table has other columns than the one here.
 */
public class AppDatabase extends DatabaseDefinition {

    public static final String NAME = "FrischGekocht";

    public static final int VERSION = 1;

    public AppDatabase(DatabaseHolder holder) {
        add(holder, new CmsDataAdapter(holder, this));
        add(holder, new CmsContentAdapter(holder, this));
        add(holder, new CmsItemAdapter(holder, this));
        add(holder, new CmsContentImageAdapter(holder, this));
        add(holder, new HomeScreenItemAdapter(holder, this));
        add(holder, new RecipeTopicAdapter(holder, this));
        add(holder, new at.billa.frischgekocht.db.models.RecipeCategoryAdapter(holder, this));
        add(holder, new RecipeFavoritesAdapter(holder, this));
        add(holder, new CustomerAdapter(holder, this));
        add(holder, new MagazinOverviewAdapter(holder, this));
        add(holder, new MagazineAdapter(holder, this));
        add(holder, new PdfFileAdapter(holder, this));
        add(holder, new GlossaryAdapter(holder, this));
        add(holder, new GroceryAdapter(holder, this));
        add(holder, new ShoppingListAdapter(holder, this));
        add(holder, new ShoppingListGroceryAdapter(holder, this));
        add(holder, new TimerRecordAdapter(holder, this));
        add(holder, new EggTimerAdapter(holder, this));

        addContainer(new CmsDataContainerAdapter(holder, this));
        addContainer(new CmsContentContainerAdapter(holder, this));
        addContainer(new MagazinOverviewContainerAdapter(holder, this));
        addContainer(new MagazineAdapter2(holder, this));
        addContainer(new ShoppingListAdapter2(holder, this));
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }

    private void add(DatabaseHolder holder, ModelAdapter<?> adapter) {
        holder.putDatabaseForTable(adapter.getModelClass(), this);
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    private void addContainer(ModelContainerAdapter<?> adapter) {
        modelContainerAdapters.put(adapter.getModelClass(), adapter);
    }
}
