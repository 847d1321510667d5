package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

// The Model-typed overrides delegate to the typed implementations below.
public final class RecipeFavoritesAdapter extends com.raizlabs.android.dbflow.structure.d {
	public RecipeFavoritesAdapter(com.raizlabs.android.dbflow.config.c holder, com.raizlabs.android.dbflow.config.b databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Class<RecipeFavorites> a() {
		return RecipeFavorites.class;
	}

	@Override
	public final String b() {
		return "`RecipeFavorites`";
	}

	@Override
	public void a(Model model, Number value) {
		setId((RecipeFavorites) model, value);
	}

	/**
	 * The id is narrowed with intValue(), so a Long id of 2147483648 would be stored as
	 * -2147483648.
	 */
	public final void setId(RecipeFavorites model, Number id) {
		model.favoriteId = id.intValue();
	}

	@Override
	public void a(ContentValues values, Model model) {
		putValues(values, (RecipeFavorites) model);
	}

	public final void putRecipeId(ContentValues values, RecipeFavorites model) {
		if (model.recipeKey != null) {
			values.put(RecipeFavoritesProperties.recipeId.g(), model.recipeKey);
		} else {
			values.putNull(RecipeFavoritesProperties.recipeId.g());
		}
	}

	/**
	 * This writes id as well as recipeId, while the insert in c() binds only recipeId and leaves
	 * id to AUTOINCREMENT.
	 */
	public final void putValues(ContentValues values, RecipeFavorites model) {
		values.put(RecipeFavoritesProperties.id.g(), model.favoriteId);
		putRecipeId(values, model);
	}

	@Override
	public void a(DatabaseStatement statement, Model model, int start) {
		bindRecipeId(statement, (RecipeFavorites) model, start);
	}

	public final void bindRecipeId(DatabaseStatement statement, RecipeFavorites model, int start) {
		if (model.recipeKey != null) {
			// Statement indexes are 1-based, so with start 0 the recipeId binds to index 1, the
			// single ? in c().
			statement.a(start + 1, model.recipeKey);
		} else {
			statement.a(start + 1);
		}
	}

	@Override
	public final String c() {
		return "INSERT INTO `RecipeFavorites`(`recipeId`) VALUES (?)";
	}

	@Override
	public final String d() {
		// Because recipeId is UNIQUE ON CONFLICT REPLACE, inserting a recipe that is already a
		// favorite deletes the old row and adds a new one with a new id instead of failing.
		return "CREATE TABLE IF NOT EXISTS `RecipeFavorites`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`recipeId` TEXT UNIQUE ON CONFLICT REPLACE);";
	}

	@Override
	public void a(Cursor cursor, Model model) {
		loadFromCursor(cursor, (RecipeFavorites) model);
	}

	public final void loadFromCursor(Cursor cursor, RecipeFavorites model) {
		{
			int index = cursor.getColumnIndex("id");
			// A missing column (index -1) or SQL NULL resets the field, so a reused model keeps no
			// stale value. An id of 0 means the row is unsaved.
			if (index != -1 && !cursor.isNull(index)) {
				model.favoriteId = cursor.getInt(index);
			} else {
				model.favoriteId = 0;
			}
		}
		{
			int index = cursor.getColumnIndex("recipeId");
			if (index != -1 && !cursor.isNull(index)) {
				model.recipeKey = cursor.getString(index);
			} else {
				model.recipeKey = null;
			}
		}
	}

	@Override
	public boolean a(Model model, DatabaseWrapper wrapper) {
		return recordExists((RecipeFavorites) model, wrapper);
	}

	public final boolean recordExists(RecipeFavorites model, DatabaseWrapper wrapper) {
		// An id of 0 or less counts as not saved, and the count query is skipped entirely.
		return model.favoriteId > 0 && new com.raizlabs.android.dbflow.sql.language.m(com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0])).a(RecipeFavorites.class).a(new SQLCondition[]{buildPrimaryCondition(model)}).a(wrapper) > 0L;
	}

	@Override
	public com.raizlabs.android.dbflow.sql.language.e a(Model model) {
		return buildPrimaryCondition((RecipeFavorites) model);
	}

	public final com.raizlabs.android.dbflow.sql.language.e buildPrimaryCondition(RecipeFavorites model) {
		com.raizlabs.android.dbflow.sql.language.e clause = com.raizlabs.android.dbflow.sql.language.e.i();
		// Rows are matched by id only, not by recipeId.
		clause.b(RecipeFavoritesProperties.id.a(model.favoriteId));
		return clause;
	}

	@Override
	public Model f() {
		return createModel();
	}

	public final RecipeFavorites createModel() {
		return new RecipeFavorites();
	}
}
