// Stand-in for DBFlow 3.1's Migration (not served by any registry): a schema change a DatabaseDefinition runs when the database is upgraded past the version it is registered for.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Migration {

    void onPreMigrate();

    void migrate(DatabaseWrapper database);

    void onPostMigrate();
}
