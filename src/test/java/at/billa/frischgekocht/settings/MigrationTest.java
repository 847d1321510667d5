package at.billa.frischgekocht.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.TestServer;
import at.billa.frischgekocht.activity.MagazinReaderActivity;
import at.billa.frischgekocht.activity.MainActivity;
import at.billa.frischgekocht.db.CookbookRepository;
import at.billa.frischgekocht.db.MagazineRepository;
import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.migrations.MigrationManager;
import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.db.models.RecipeFavorites;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGrocery;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.droidparts.bus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Migration of an older install: its databases (and magazine folder) are placed as that version left
 * them, then the migrations run as the application runs them; their rows turn up in the new tables.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    @BeforeClass
    public static void server() {
        TestServer.up();
    }

    @Test
    public void carriesOldRowsOverAndSeedsGlossary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        Await.until("the glossary seeded from the asset", () -> new CookbookRepository().getAll().size() == 2);
        Await.until("the magazines", () -> new MagazineRepository().findOverviewByNumber(0) != null
                && new MagazineRepository().findOverviewByNumber(0).getMagazine() != null);
        Magazine magazine = new MagazineRepository().findOverviewByNumber(0).getMagazine();

        SQLiteDatabase recipes = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("recipecontent.db"), null);
        recipes.execSQL("create table recipe (_id integer primary key, billarecipeid text, favorite integer)");
        recipes.execSQL("insert into recipe (billarecipeid, favorite) values ('1002', 1), ('1003', 0), ('1005', 1)");
        recipes.setVersion(2);
        recipes.close();
        SQLiteDatabase shopping = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("shoppinglist.db"), null);
        shopping.execSQL("create table shoppinglist (_id integer primary key, shoppinglistname text)");
        shopping.execSQL("create table shoppinglistitem (_id integer primary key, shoppinglistname text, shoppinglistitemname text,"
                + " amount text, unit text, checked integer, picturethumbnail text, shoppinglistid integer)");
        shopping.execSQL("insert into shoppinglist values (7, 'Wochenmarkt')");
        shopping.execSQL("insert into shoppinglistitem (shoppinglistitemname, amount, unit, checked, shoppinglistid)"
                + " values ('Karotten', '2', 'kg', 1, 7), ('Lauch', null, null, 0, 7)");
        shopping.setVersion(1);
        shopping.close();
        SQLiteDatabase magazines = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("magazin.db"), null);
        magazines.execSQL("create table magazinwrapper (_id integer primary key, title text, year integer, timestamp integer, type integer)");
        magazines.execSQL("create table magazin (_id integer primary key, pdfurl text)");
        magazines.execSQL("insert into magazinwrapper (title, year, timestamp, type) values ('Sommer', 2019, "
                + magazine.publishedAt + ", " + magazine.overviewNumber + ")");
        magazines.execSQL("insert into magazin (pdfurl) values ('http://old.example/sommer.pdf')");
        magazines.setVersion(2);
        magazines.close();
        File oldFolder = new File(app.getExternalFilesDir("magazin"), md5("Sommer"));
        oldFolder.mkdirs();
        // the PDF as the old version had saved it
        try (InputStream in = new URL(FGPropertieLoader.getInstance(app).getAssetsUrlValue() + magazine.pdfFileName).openStream();
                FileOutputStream out = new FileOutputStream(new File(oldFolder, md5("http://old.example/sommer.pdf") + ".pdf"))) {
            in.transferTo(out);
        }

        new MigrationManager(app).runMigrations();
        EventBus.postEvent("UPDATE_MAGAZINES_DATA");

        List<RecipeFavorites> favorites = SQLite.select().from(RecipeFavorites.class).queryList();
        assertEquals(2, favorites.size());
        assertEquals("BI-1002", favorites.get(0).recipeKey);
        assertEquals("BI-1005", favorites.get(1).recipeKey);
        ShoppingList list = RepositoryFactory.createShoppingRepository().getAllShoppingLists().get(0);
        assertEquals("Wochenmarkt", list.name);
        List<ShoppingListGrocery> items = RepositoryFactory.createShoppingRepository().getListGroceries(list.id);
        assertEquals(2, items.size());
        assertEquals("2 kg", items.get(0).amount);
        assertEquals(1, items.get(0).state);
        assertFalse(app.getDatabasePath("recipecontent.db").exists());
        assertFalse(app.getDatabasePath("shoppinglist.db").exists());

        Await.until("the old magazine folder moved", () -> !oldFolder.exists());
        assertTrue(new File(app.getExternalFilesDir("magazin"), "2019/" + magazine.pdfName).exists());
        assertTrue(magazine.getPdfFile().downloaded);
        MagazinReaderActivity reader = Robolectric.buildActivity(MagazinReaderActivity.class, new Intent(app, MagazinReaderActivity.class)
                .putExtra("INTENT_EXTRA_MAGAZIN_PDF_URL", magazine.pdfFileName)).setup().get();
        assertEquals(2, ((ViewPager) reader.findViewById(R.id.activity_magazin_reader_vp)).getAdapter().getCount());
    }

    @Test
    public void keepsTheOldShoppingDatabaseWhenAListCannotBeRead() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase shopping = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("shoppinglist.db"), null);
        shopping.execSQL("create table shoppinglist (_id integer primary key, shoppinglistname text)");
        shopping.execSQL("create table shoppinglistitem (_id integer primary key, shoppinglistitemname text, amount text, unit text,"
                + " checked integer, picturethumbnail text, shoppinglistid integer)");
        // the second list's name is stored as a blob, which reads as no text
        shopping.execSQL("insert into shoppinglist values (7, 'Wochenmarkt'), (8, x'00')");
        shopping.setVersion(1);
        shopping.close();

        new MigrationManager(app).runMigrations();

        assertTrue(app.getDatabasePath("shoppinglist.db").exists());
    }

    private static String md5(String text) throws Exception {
        return new String(Hex.encodeHex(MessageDigest.getInstance("MD5").digest(text.getBytes())));
    }
}
