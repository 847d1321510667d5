/*
 * Adds the integer favouriteCreateTime column to the RecipeDD table in the pre-migrate step, so
 * recipe queries that order by it find the column in upgraded databases.
 */
package at.billa.frischgekocht.db;

import at.billa.frischgekocht.db.models.recipe.RecipeDD;

import com.raizlabs.android.dbflow.sql.SQLiteType;

public class FavouriteCreateTimeMigration extends com.raizlabs.android.dbflow.sql.migration.AlterTableMigration<RecipeDD> {
    public FavouriteCreateTimeMigration(Class<RecipeDD> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, "favouriteCreateTime");
    }
}
