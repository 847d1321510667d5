/*
 * DBFlow definition of the "FrischGekocht" database. The constructor registers one model adapter
 * per table and container adapters for the five models that are read or written through
 * ModelContainers. DBFlow reads getDatabaseName and getDatabaseVersion, which return the NAME and
 * VERSION constants, to open the database.
 */
package at.billa.frischgekocht.db;

import at.billa.frischgekocht.db.models.CustomerAdapter;
import at.billa.frischgekocht.db.models.GlossaryAdapter;
import at.billa.frischgekocht.db.models.HomeScreenItemAdapter;
import at.billa.frischgekocht.db.models.MagazinOverviewAdapter;
import at.billa.frischgekocht.db.models.MagazinOverviewContainerAdapter;
import at.billa.frischgekocht.db.models.MagazineAdapter;
import at.billa.frischgekocht.db.models.MagazineContainerAdapter;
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
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListContainerAdapter;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGroceryAdapter;
import at.billa.frischgekocht.timer.db.EggTimerAdapter;
import at.billa.frischgekocht.timer.db.TimerRecordAdapter;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The app's main database: CMS, home screen, topics and categories, favourites keys, customer,
 * magazines, glossary, shopping lists and timers. The saved-recipe tables live in
 * RecipeDDDatabase, whose `RecipeCategory` table has other columns than the one here.
 */
public class AppDatabase extends DatabaseDefinition {

    /**
     * DBFlow opens the database under this name, so changing it makes the app use a different
     * database than the one existing installs already hold.
     */
    public static final String NAME = "FrischGekocht";

    /**
     * No migrations are registered in this class, unlike RecipeDDDatabase, which maps its version
     * 2 to a migration list.
     */
    public static final int VERSION = 1;

    public AppDatabase(DatabaseHolder holder) {
        // Each adapter maps one model class to its table; the holder is passed so it can look up
        // that model's adapter.
        addModelAdapter(new CmsDataAdapter(holder, this), holder);
        addModelAdapter(new CmsContentAdapter(holder, this), holder);
        addModelAdapter(new CmsItemAdapter(holder, this), holder);
        addModelAdapter(new CmsContentImageAdapter(holder, this), holder);
        addModelAdapter(new HomeScreenItemAdapter(holder, this), holder);
        addModelAdapter(new RecipeTopicAdapter(holder, this), holder);
        // This is fully qualified because the recipe package has its own RecipeCategoryAdapter for
        // the other `RecipeCategory` table. Using the wrong one here would register the
        // saved-recipe columns in this database.
        addModelAdapter(new at.billa.frischgekocht.db.models.RecipeCategoryAdapter(holder, this), holder);
        addModelAdapter(new RecipeFavoritesAdapter(holder, this), holder);
        addModelAdapter(new CustomerAdapter(holder, this), holder);
        addModelAdapter(new MagazinOverviewAdapter(holder, this), holder);
        addModelAdapter(new MagazineAdapter(holder, this), holder);
        addModelAdapter(new PdfFileAdapter(holder, this), holder);
        addModelAdapter(new GlossaryAdapter(holder, this), holder);
        addModelAdapter(new GroceryAdapter(holder, this), holder);
        addModelAdapter(new ShoppingListAdapter(holder, this), holder);
        addModelAdapter(new ShoppingListGroceryAdapter(holder, this), holder);
        addModelAdapter(new TimerRecordAdapter(holder, this), holder);
        addModelAdapter(new EggTimerAdapter(holder, this), holder);

        // Container adapters are added only for models that are accessed as ModelContainers.
        // MagazineContainerAdapter, for example, reads and writes Magazine rows through
        // column-name keys.
        addModelContainerAdapter(new CmsDataContainerAdapter(holder, this));
        addModelContainerAdapter(new CmsContentContainerAdapter(holder, this));
        addModelContainerAdapter(new MagazinOverviewContainerAdapter(holder, this));
        addModelContainerAdapter(new MagazineContainerAdapter(holder, this));
        addModelContainerAdapter(new ShoppingListContainerAdapter(holder, this));
    }

    @Override
    public String getDatabaseName() {
        // Returns the constant so the name is kept in one place.
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }
}
