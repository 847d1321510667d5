/*
 * Seeds the grocery table from a bundled JSON asset when it is empty, and moves the old shopping
 * lists and their items into the new models. call first imports the groceries and deletes the
 * older grocery database. Then, if the old shopping database exists, it recreates each list with
 * its old id and copies its items, joining amount and unit into one string and re-encoding
 * thumbnails as JPEG bytes. The old file is deleted only when every read succeeded. An item whose
 * name matches no stored grocery creates one, so each item can link to a grocery row.
 */
package at.billa.frischgekocht.db.migrations;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.BaseColumns;

import at.billa.frischgekocht.db.RepositoryFactory;
import at.billa.frischgekocht.db.models.shoppinglist.Grocery;
import at.billa.frischgekocht.db.models.shoppinglist.GroceryColumns;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGrocery;
import at.billa.frischgekocht.provider.GroceryLoader;
import at.billa.frischgekocht.utils.AndroidUtils;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.BufferedSource;
import okio.Okio;

import org.droidparts.util.L;

import solid.functions.Action1;
import solid.stream.Stream;

/**
 * imports the bundled groceries and migrates the shopping lists from SHOPPING_DATABASE_NAME
 * <p>
 * - the pictures are converted to bytes and not stored in files anymore so the old-cached pictures are unused
 */
public class ShoppingMigration extends BaseMigration {

    private static final String ASSET_GROCERY = "grocery.js";
    private static final String SHOPPING_DATABASE_NAME = "shoppinglist.db";
    private static final String SHOPPINGLIST_COLUMN_NAME = "shoppinglistname";
    private static final String SHOPPINGLISTITEM_COLUMN_NAME = "shoppinglistitemname";
    private static final String SHOPPINGLISTITEM_COLUMN_AMOUNT = "amount";
    private static final String SHOPPINGLISTITEM_COLUMN_MEASUREMENT = "unit";
    private static final String SHOPPINGLISTITEM_COLUMN_CHECKED = "checked";
    private static final String SHOPPINGLIST_COLUMN_THUMBNAIL = "picturethumbnail";
    private static final String SHOPPINGLISTITEM_COLUMN_LIST_ID = "shoppinglistid";
    private Context context;
    private GroceryLoader helper;

    public ShoppingMigration(Context context) {
        super(context);
        this.context = context;
        helper = new GroceryLoader(context);
    }

    @Override
    public Void call() {

        // Groceries are imported only into an empty table, so a later run does not add duplicates.
        if (!RepositoryFactory.createShoppingRepository().hasGroceries()) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(context.getAssets().open(ASSET_GROCERY)));
                String json = source.readUtf8();

                Gson gson = new Gson();
                Grocery[] groceries = gson.fromJson(json, Grocery[].class);
                // Each grocery is saved on its own; if an error occurs part-way, the ones already
                // saved stay, and the error is logged.
                Stream.of(groceries).forEach((Action1<Grocery>) BaseModel::save);
            } catch (Exception ex) {
                L.e(ex);
            } finally {
                AndroidUtils.closeQuietly(source);
            }

            // Deleted even when the asset import failed.
            deleteDatabase("grocery.db");
        }

        if (databaseExists(SHOPPING_DATABASE_NAME)) {
            SQLiteDatabase database = openDatabase(SHOPPING_DATABASE_NAME, 1);
            boolean copied;
            // The database is closed even if copying throws. The old file is deleted only when
            // copying reports success, so a failed run leaves it for another attempt.
            try {
                copied = copyShoppingListItems(database);
            } finally {
                database.close();
            }

            if (copied) {

                deleteDatabase(SHOPPING_DATABASE_NAME);
            }
        }
        return null;
    }


    /**
     * Recreates each old list with its old _id so that item rows can be linked by their list id. A
     * read error is logged and null is returned.
     */
    private Map<Integer, ShoppingList> readShoppingLists(SQLiteDatabase db) {

        Map<Integer, ShoppingList> shoppingLists = new HashMap<>();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from shoppinglist", null);

            if (AndroidUtils.hasRows(cursor)) {
                cursor.moveToFirst();
                do {

                    String shoppingListName = cursor.getString(cursor.getColumnIndex(SHOPPINGLIST_COLUMN_NAME));
                    int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));

                    ShoppingList list = new ShoppingList(shoppingListName);
                    list.id = id;
                    // Saved at once, so lists read before an error stay in the new database even
                    // though null is then returned.
                    list.save();

                    shoppingLists.put(id, list);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            L.w(ex);
            // Null, unlike an empty map, tells the caller that reading failed, so the old database
            // is kept.
            shoppingLists = null;
        } finally {
            AndroidUtils.closeQuietly(cursor);
        }

        return shoppingLists;
    }

    /**
     * Returns false if reading the lists or the items of any list failed. No lists at all counts
     * as success.
     */
    private boolean copyShoppingListItems(SQLiteDatabase shoppingDatabase) {

        Map<Integer, ShoppingList> lists = readShoppingLists(shoppingDatabase);
        if (lists == null) {
            return false;
        }

        // An AtomicBoolean because the lambda cannot assign a captured local. A failed list sets
        // it to false while the remaining lists are still copied.
        AtomicBoolean success = new AtomicBoolean(true);

        if (!lists.isEmpty()) {

            Stream.stream(lists.entrySet()).forEach((Action1<Map.Entry<Integer, ShoppingList>>) (Map.Entry<Integer, ShoppingList> shoppingListEntry) -> {
                Cursor cursor = null;
                try {
                    // Items are selected per list by that list's old id, passed as a bound
                    // argument.
                    cursor = shoppingDatabase.rawQuery("Select * from shoppinglistitem where SHOPPINGLISTID = ?",
                            new String[]{shoppingListEntry.getKey().toString()});

                    if (AndroidUtils.hasRows(cursor)) {

                        cursor.moveToFirst();

                        do {

                            String groceryName = cursor.getString(cursor.getColumnIndex(SHOPPINGLISTITEM_COLUMN_NAME));
                            String amount = cursor.getString(cursor.getColumnIndex(SHOPPINGLISTITEM_COLUMN_AMOUNT));
                            String measurement = cursor.getString(cursor.getColumnIndex(SHOPPINGLISTITEM_COLUMN_MEASUREMENT));
                            // Only a stored 1 counts as checked.
                            boolean checked = cursor.getInt(cursor.getColumnIndex(SHOPPINGLISTITEM_COLUMN_CHECKED)) == 1;
                            // The picture is read through its URI and stored as bytes; a failed
                            // load gives an empty array and does not fail the item.
                            byte[] thumbnailData = loadThumbnail(cursor.getString(cursor.getColumnIndex(SHOPPINGLIST_COLUMN_THUMBNAIL)));
                            int shoppingListId = cursor.getInt(cursor.getColumnIndex(SHOPPINGLISTITEM_COLUMN_LIST_ID));

                            // The grocery is matched by exact name; when none exists, a new one is
                            // created with true as its second argument and saved, so the item can
                            // reference it.
                            Grocery existingGrocery = SQLite.select(new IProperty[0]).from(Grocery.class)
                                    .where(new SQLCondition[]{GroceryColumns.name.eq(groceryName)}).querySingle();
                            if (existingGrocery == null) {

                                existingGrocery = new Grocery(groceryName, true);
                                existingGrocery.save();
                            }

                            // Found by the item's own list id, which is the same key this query
                            // selected on.
                            ShoppingList shoppingList = lists.get(shoppingListId);

                            String uiAmount = joinAmount(amount, measurement);

                            ShoppingListGrocery slg = new ShoppingListGrocery(shoppingList, existingGrocery, uiAmount, thumbnailData, checked);
                            // Each item is saved as it is read, so a failure later in the list
                            // keeps the earlier items.
                            slg.save();

                        } while (cursor.moveToNext());

                    }
                } catch (Exception ex) {
                    L.w(ex);
                    success.set(false);
                } finally {
                    AndroidUtils.closeQuietly(cursor);
                }
            });
        }

        return success.get();
    }

    /**
     * Joins amount and unit with one space, e.g. 500 and g give "500 g". An amount alone gives
     * just the amount, a unit without an amount gives an empty string, and two nulls give null.
     */
    private String joinAmount(String amount, String measurement) {

        String uiAmount = null;
        if (amount != null || measurement != null) {

            StringBuilder builder = new StringBuilder();
            if (amount != null) {

                builder.append(amount);
            }
            if (measurement != null && amount != null) {

                builder.append(" ");
                builder.append(measurement);
            }
            uiAmount = builder.toString();
        }

        return uiAmount;
    }

    /**
     * Decodes the image behind the URI and re-encodes it as JPEG at quality 50. Any failure, such
     * as a null URI string or an image that cannot be decoded, is logged and yields an empty
     * array.
     */
    private byte[] loadThumbnail(String thumbnailURI) {
        byte[] thumbnail;
        try {

            ContentResolver resolver = context.getContentResolver();
            InputStream inputStream = resolver.openInputStream(Uri.parse(thumbnailURI));
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                // Closes the stream before encoding, whether or not decoding succeeded.
                inputStream.close();
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);

            thumbnail = byteArrayOutputStream.toByteArray();
        } catch (Exception ex) {
            L.w(ex);
            thumbnail = new byte[0];
        }

        return thumbnail;
    }
}
