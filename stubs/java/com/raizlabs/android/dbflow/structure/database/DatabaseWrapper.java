// Stand-in for DBFlow 3.1's DatabaseWrapper (not served by any registry): an open android.database.sqlite database; statements and queries take their arguments as bound parameters.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String query) {
        database.execSQL(query);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public DatabaseStatement compileStatement(String rawQuery) {
        return new DatabaseStatement(database.compileStatement(rawQuery));
    }

    /**
     * Runs a query whose `?` placeholders take args in order, each bound with its own type
     * (Long, Double, String, byte[] or null).
     */
    public Cursor rawQuery(String query, final Object[] args) {
        return database.rawQueryWithFactory((db, driver, editTable, sqLiteQuery) -> {
            bindArgs(sqLiteQuery, args);
            return new SQLiteCursor(driver, editTable, sqLiteQuery);
        }, query, null, null);
    }

    /**
     * Runs an UPDATE or DELETE and returns the number of rows it changed.
     */
    public int executeUpdateDelete(String query, Object[] args) {
        SQLiteStatement statement = database.compileStatement(query);
        try {
            bindArgs(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the first column of the first row as a long, 0 when there is no row.
     */
    public long simpleQueryForLong(String query, Object[] args) {
        SQLiteStatement statement = database.compileStatement(query);
        try {
            bindArgs(statement, args);
            return statement.simpleQueryForLong();
        } catch (SQLiteDoneException noRow) {
            return 0;
        } finally {
            statement.close();
        }
    }

    private static void bindArgs(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Double || arg instanceof Float) {
                program.bindDouble(i + 1, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                program.bindLong(i + 1, ((Number) arg).longValue());
            } else if (arg instanceof Boolean) {
                program.bindLong(i + 1, ((Boolean) arg) ? 1 : 0);
            } else if (arg instanceof byte[]) {
                program.bindBlob(i + 1, (byte[]) arg);
            } else {
                program.bindString(i + 1, arg.toString());
            }
        }
    }
}
