/*
 * Maps RecipeFavorites objects to and from the RecipeFavorites table for DBFlow. It supplies the
 * table's CREATE and INSERT SQL, binds a model's recipe key into the insert, copies cursor rows
 * back into a model, and builds the id condition used for lookups. After an insert, the library
 * passes the new row id to updateAutoIncrement, which stores it in favoriteId. Because recipeId is
 * UNIQUE ON CONFLICT REPLACE, inserting a recipe key that is already stored replaces that row
 * instead of failing.
 */
package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

// The Model-typed overrides delegate to the typed implementations below.
public final class RecipeFavoritesAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
	public RecipeFavoritesAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Class<RecipeFavorites> getModelClass() {
		return RecipeFavorites.class;
	}

	@Override
	public final String getTableName() {
		return "`RecipeFavorites`";
	}

	@Override
	public void updateAutoIncrement(Model model, Number value) {
		setId((RecipeFavorites) model, value);
	}

	/**
	 * intValue() keeps only the low 32 bits of the row id, matching the int field favoriteId.
	 */
	public final void setId(RecipeFavorites model, Number id) {
		model.favoriteId = id.intValue();
	}

	@Override
	public void bindToInsertValues(ContentValues values, Model model) {
		putValues(values, (RecipeFavorites) model);
	}

	/**
	 * A null recipeKey is written as an explicit SQL NULL, so the column key is present in the
	 * values in both cases.
	 */
	public final void putRecipeId(ContentValues values, RecipeFavorites model) {
		if (model.recipeKey != null) {
			values.put(RecipeFavoritesProperties.recipeId.getCursorKey(), model.recipeKey);
		} else {
			values.putNull(RecipeFavoritesProperties.recipeId.getCursorKey());
		}
	}

	/**
	 * This writes id as well as recipeId, while the insert in getInsertStatementQuery() binds only recipeId and leaves
	 * id to AUTOINCREMENT.
	 */
	public final void putValues(ContentValues values, RecipeFavorites model) {
		values.put(RecipeFavoritesProperties.id.getCursorKey(), model.favoriteId);
		putRecipeId(values, model);
	}

	@Override
	public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
		bindRecipeId(statement, (RecipeFavorites) model, start);
	}

	public final void bindRecipeId(DatabaseStatement statement, RecipeFavorites model, int start) {
		if (model.recipeKey != null) {
			// Statement indexes are 1-based, so with start 0 the recipeId binds to index 1, the
			// single ? in getInsertStatementQuery().
			statement.bindString(start + 1, model.recipeKey);
		} else {
			statement.bindNull(start + 1);
		}
	}

	@Override
	public final String getInsertStatementQuery() {
		return "INSERT INTO `RecipeFavorites`(`recipeId`) VALUES (?)";
	}

	@Override
	public final String getCreationQuery() {
		return "CREATE TABLE IF NOT EXISTS `RecipeFavorites`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`recipeId` TEXT UNIQUE ON CONFLICT REPLACE);";
	}

	@Override
	public void loadFromCursor(Cursor cursor, Model model) {
		loadFromCursor(cursor, (RecipeFavorites) model);
	}

	public final void loadFromCursor(Cursor cursor, RecipeFavorites model) {
		{
			// getColumnIndex returns -1 when the cursor lacks the column. That case and a NULL
			// value both reset favoriteId to 0, so a reused model keeps no stale id.
			int index = cursor.getColumnIndex("id");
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
	public boolean exists(Model model, DatabaseWrapper wrapper) {
		return recordExists((RecipeFavorites) model, wrapper);
	}

	public final boolean recordExists(RecipeFavorites model, DatabaseWrapper wrapper) {
		// An id of 0 or less, as for a model never inserted, returns false without touching the
		// database. Otherwise it counts rows matching the id: favoriteId 5 gives a COUNT over rows
		// where id = 5, and the result is true when that count is above 0.
		return model.favoriteId > 0 && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])).from(RecipeFavorites.class).where(new SQLCondition[]{buildPrimaryCondition(model)}).count(wrapper) > 0L;
	}

	@Override
	public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
		return buildPrimaryCondition((RecipeFavorites) model);
	}

	public final com.raizlabs.android.dbflow.sql.language.ConditionGroup buildPrimaryCondition(RecipeFavorites model) {
		com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
		// Matches on id alone, so recipeId takes no part in the primary condition.
		clause.and(RecipeFavoritesProperties.id.is(model.favoriteId));
		return clause;
	}

	@Override
	public Model newInstance() {
		return createModel();
	}

	public final RecipeFavorites createModel() {
		return new RecipeFavorites();
	}
}
