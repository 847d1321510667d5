// Stand-in for DBFlow 3.1's SQLiteType (not served by any registry): the SQLite column type written by AlterTableMigration.addColumn.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER
}
