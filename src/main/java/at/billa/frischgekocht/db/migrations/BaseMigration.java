/*
 * Shared base for one-shot migrations run as Callable tasks. It keeps the Context and offers
 * helpers that check for, open and delete an old database file by name.
 */
package at.billa.frischgekocht.db.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.Callable;

public abstract class BaseMigration implements Callable<Void> {

    private Context context;

    public BaseMigration(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Opens the file through a helper whose onCreate and onUpgrade do nothing, so the existing
     * tables are read as they stand; SQLiteOpenHelper's default downgrade handling throws if the
     * file's version is above the one given.
     */
    protected SQLiteDatabase openDatabase(String databaseName, int version) {
        return new SQLiteOpenHelper(context, databaseName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getReadableDatabase();
    }

    protected void deleteDatabase(String name) {
        getContext().getDatabasePath(name).delete();
    }

    protected boolean databaseExists(String name) {
        return context.getDatabasePath(name).exists();
    }
}
