/*
 * Maps RecipeTopic objects to and from the RecipeTopic table for DBFlow. It supplies the CREATE
 * and INSERT SQL, writes a model's fields into ContentValues or an insert statement, reads a
 * cursor row back into a model, and matches rows by topicId. topicId is a text primary key set by
 * the caller, so there is no hook here that writes a generated id back into the model. count is an
 * Integer that may be null, and each write path stores a null field as SQL NULL.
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
public final class RecipeTopicAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
	public RecipeTopicAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Class<RecipeTopic> getModelClass() {
		return RecipeTopic.class;
	}

	@Override
	public final String getTableName() {
		return "`RecipeTopic`";
	}

	@Override
	public void bindToInsertValues(ContentValues values, Model model) {
		putAllValues(values, (RecipeTopic) model);
	}

	/**
	 * Writes all three columns, including the key topicId. putAllValues adds nothing further, so
	 * both produce the same values.
	 */
	public final void putValues(ContentValues values, RecipeTopic model) {
		if (model.topicId != null) {
			values.put(RecipeTopicProperties.topicId.getCursorKey(), model.topicId);
		} else {
			values.putNull(RecipeTopicProperties.topicId.getCursorKey());
		}

		if (model.name != null) {
			values.put(RecipeTopicProperties.name.getCursorKey(), model.name);
		} else {
			values.putNull(RecipeTopicProperties.name.getCursorKey());
		}

		if (model.count != null) {
			values.put(RecipeTopicProperties.count.getCursorKey(), model.count);
		} else {
			values.putNull(RecipeTopicProperties.count.getCursorKey());
		}
	}

	public final void putAllValues(ContentValues values, RecipeTopic model) {
		putValues(values, model);
	}

	@Override
	public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
		bindStatement(statement, (RecipeTopic) model, start);
	}

	/**
	 * Values bind at start+1 to start+3 in the order topicId, name, count, as in the insert in
	 * getInsertStatementQuery(). Changing one order without the other shifts values into the wrong columns.
	 */
	public final void bindStatement(DatabaseStatement statement, RecipeTopic model, int start) {
		if (model.topicId != null) {
			statement.bindString(start + 1, model.topicId);
		} else {
			statement.bindNull(start + 1);
		}

		if (model.name != null) {
			statement.bindString(start + 2, model.name);
		} else {
			statement.bindNull(start + 2);
		}

		if (model.count != null) {
			// count is bound through bindLong, widening the int value. When count is unset,
			// bindNull keeps the column NULL instead of 0.
			statement.bindLong(start + 3, model.count.intValue());
		} else {
			statement.bindNull(start + 3);
		}
	}

	@Override
	public final String getInsertStatementQuery() {
		return "INSERT INTO `RecipeTopic`(`topicId`,`name`,`count`) VALUES (?,?,?)";
	}

	@Override
	public final String getCreationQuery() {
		return "CREATE TABLE IF NOT EXISTS `RecipeTopic`(`topicId` TEXT,`name` TEXT,`count` INTEGER, PRIMARY KEY(`topicId`));";
	}

	@Override
	public void loadFromCursor(Cursor cursor, Model model) {
		loadFromCursor(cursor, (RecipeTopic) model);
	}

	public final void loadFromCursor(Cursor cursor, RecipeTopic model) {
		{
			// Each column is looked up by name, so a cursor whose projection lacks a column leaves
			// that field null instead of throwing.
			int index = cursor.getColumnIndex("topicId");
			if (index != -1 && !cursor.isNull(index)) {
				model.topicId = cursor.getString(index);
			} else {
				model.topicId = null;
			}
		}
		{
			int index = cursor.getColumnIndex("name");
			if (index != -1 && !cursor.isNull(index)) {
				model.name = cursor.getString(index);
			} else {
				model.name = null;
			}
		}
		{
			int index = cursor.getColumnIndex("count");
			if (index != -1 && !cursor.isNull(index)) {
				// An absent or NULL count yields null, not 0.
				model.count = cursor.getInt(index);
			} else {
				model.count = null;
			}
		}
	}

	@Override
	public boolean exists(Model model, DatabaseWrapper wrapper) {
		return recordExists((RecipeTopic) model, wrapper);
	}

	public final boolean recordExists(RecipeTopic model, DatabaseWrapper wrapper) {
		// No id guard comes first, so this runs a COUNT query on topicId every time, and a count
		// above 0 means the row exists.
		return new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])).from(RecipeTopic.class).where(new SQLCondition[]{buildPrimaryCondition(model)}).count(wrapper) > 0L;
	}

	@Override
	public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
		return buildPrimaryCondition((RecipeTopic) model);
	}

	public final com.raizlabs.android.dbflow.sql.language.ConditionGroup buildPrimaryCondition(RecipeTopic model) {
		com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
		// Compares the String topicId with eq. getPrimaryConditionClause returns this same clause.
		clause.and(RecipeTopicProperties.topicId.eq(model.topicId));
		return clause;
	}

	@Override
	public Model newInstance() {
		return createModel();
	}

	public final RecipeTopic createModel() {
		return new RecipeTopic();
	}
}
