package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

// The Model-typed overrides delegate to the typed implementations below.
public final class RecipeTopicAdapter extends com.raizlabs.android.dbflow.structure.d {
	public RecipeTopicAdapter(com.raizlabs.android.dbflow.config.c holder, com.raizlabs.android.dbflow.config.b databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Class<RecipeTopic> a() {
		return RecipeTopic.class;
	}

	@Override
	public final String b() {
		return "`RecipeTopic`";
	}

	@Override
	public void a(ContentValues values, Model model) {
		putAllValues(values, (RecipeTopic) model);
	}

	/**
	 * topicId is written like any other column because the table has no AUTOINCREMENT key, so the
	 * model must carry it.
	 */
	public final void putValues(ContentValues values, RecipeTopic model) {
		if (model.topicId != null) {
			values.put(RecipeTopicProperties.topicId.g(), model.topicId);
		} else {
			values.putNull(RecipeTopicProperties.topicId.g());
		}

		if (model.name != null) {
			values.put(RecipeTopicProperties.name.g(), model.name);
		} else {
			values.putNull(RecipeTopicProperties.name.g());
		}

		if (model.position != null) {
			// The model field position is stored in the column named count.
			values.put(RecipeTopicProperties.count.g(), model.position);
		} else {
			values.putNull(RecipeTopicProperties.count.g());
		}
	}

	public final void putAllValues(ContentValues values, RecipeTopic model) {
		putValues(values, model);
	}

	@Override
	public void a(DatabaseStatement statement, Model model, int start) {
		bindStatement(statement, (RecipeTopic) model, start);
	}

	/**
	 * Values bind at start+1 to start+3 in the order topicId, name, count, as in the insert in
	 * c(). Changing one order without the other shifts values into the wrong columns.
	 */
	public final void bindStatement(DatabaseStatement statement, RecipeTopic model, int start) {
		if (model.topicId != null) {
			statement.a(start + 1, model.topicId);
		} else {
			statement.a(start + 1);
		}

		if (model.name != null) {
			statement.a(start + 2, model.name);
		} else {
			statement.a(start + 2);
		}

		if (model.position != null) {
			statement.a(start + 3, model.position.intValue());
		} else {
			statement.a(start + 3);
		}
	}

	@Override
	public final String c() {
		return "INSERT INTO `RecipeTopic`(`topicId`,`name`,`count`) VALUES (?,?,?)";
	}

	@Override
	public final String d() {
		// topicId is a TEXT primary key without AUTOINCREMENT, which is why this adapter has no id
		// setter.
		return "CREATE TABLE IF NOT EXISTS `RecipeTopic`(`topicId` TEXT,`name` TEXT,`count` INTEGER, PRIMARY KEY(`topicId`));";
	}

	@Override
	public void a(Cursor cursor, Model model) {
		loadFromCursor(cursor, (RecipeTopic) model);
	}

	public final void loadFromCursor(Cursor cursor, RecipeTopic model) {
		{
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
				// The count column is read back into position, and an absent or NULL count yields
				// null, not 0.
				model.position = cursor.getInt(index);
			} else {
				model.position = null;
			}
		}
	}

	@Override
	public boolean a(Model model, DatabaseWrapper wrapper) {
		return recordExists((RecipeTopic) model, wrapper);
	}

	public final boolean recordExists(RecipeTopic model, DatabaseWrapper wrapper) {
		// There is no id guard here, so the query always runs, even when topicId is null.
		return new com.raizlabs.android.dbflow.sql.language.m(com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0])).a(RecipeTopic.class).a(new SQLCondition[]{buildPrimaryCondition(model)}).a(wrapper) > 0L;
	}

	@Override
	public com.raizlabs.android.dbflow.sql.language.e a(Model model) {
		return buildPrimaryCondition((RecipeTopic) model);
	}

	public final com.raizlabs.android.dbflow.sql.language.e buildPrimaryCondition(RecipeTopic model) {
		com.raizlabs.android.dbflow.sql.language.e clause = com.raizlabs.android.dbflow.sql.language.e.i();
		clause.b(RecipeTopicProperties.topicId.b(model.topicId));
		return clause;
	}

	@Override
	public Model f() {
		return createModel();
	}

	public final RecipeTopic createModel() {
		return new RecipeTopic();
	}
}
