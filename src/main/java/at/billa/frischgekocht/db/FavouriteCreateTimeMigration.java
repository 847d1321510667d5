package at.billa.frischgekocht.db;

import at.billa.frischgekocht.db.models.recipe.RecipeDD;

import com.raizlabs.android.dbflow.sql.SQLiteType;

public class FavouriteCreateTimeMigration extends com.raizlabs.android.dbflow.sql.migration.a_2<RecipeDD> {
    public FavouriteCreateTimeMigration(Class<RecipeDD> table) {
        super(table);
    }

    @Override
    public void a() {
        a(SQLiteType.INTEGER, "favouriteCreateTime");
    }
}
