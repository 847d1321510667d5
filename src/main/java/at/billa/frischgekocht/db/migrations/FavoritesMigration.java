/*
 * Copies the recipes marked as favorite in the old recipe database into RecipeFavorites records,
 * then deletes that database. When the file is absent, call does nothing; otherwise copyFavorites
 * reads everything before deleteDatabase removes the file.
 */
package at.billa.frischgekocht.db.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import at.billa.frischgekocht.db.models.RecipeFavorites;

/**
 * migrates favorites from old database DATABASE_NAME
 */
public class FavoritesMigration extends BaseMigration {

    private static final String DATABASE_NAME = "recipecontent.db";
    private static final int DATABASE_VERSION_2 = 2;
    private static final String RECIPE_TABLE = "recipe";
    private static final String RECIPE_COLUMN_ID = "billarecipeid";
    private static final String FAVORITE_COLUMN = "favorite";
    /**
     * Prefixed to each old recipe id to form the new recipe key, e.g. old id 42 becomes BI-42.
     */
    private static final String BillaKey = "BI-";

    public FavoritesMigration(Context context) {
        super(context);
    }

    @Override
    public Void call() {

        if (!databaseExists(DATABASE_NAME)) {
            return null;
        }
        copyFavorites();
        // Runs even when no favorites were found; an exception thrown from copyFavorites skips it
        // and leaves the file in place.
        deleteDatabase(DATABASE_NAME);
        return null;
    }


    public void copyFavorites() {
        SQLiteDatabase db = openDatabase(DATABASE_NAME, DATABASE_VERSION_2);

        // Only rows whose favorite column equals 1 are read.
        Cursor cursor = db.query(RECIPE_TABLE, new String[]{RECIPE_COLUMN_ID, FAVORITE_COLUMN}, FAVORITE_COLUMN + " = 1", null, null, null, null);
        // without any favorites there is no first row to read
        if (cursor.moveToFirst()) {
            do {
                String recipeId = cursor.getString(cursor.getColumnIndex(RECIPE_COLUMN_ID));
                new RecipeFavorites(BillaKey + recipeId).save();
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
    }

}
