/*
 * Maps CmsContentImage objects to and from the CmsContentImage table for DBFlow. Inserts bind only
 * name and url, the table's AUTOINCREMENT assigns _id, and the library hands the new id to
 * updateAutoIncrement, which stores it in the model's id field. Reads copy _id, name and url from
 * a cursor by column name, and lookups match on _id through the id property.
 */
package at.billa.frischgekocht.db.models.cms;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

// The Model-typed overrides delegate to the typed implementations below.
public final class CmsContentImageAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
	public CmsContentImageAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Class<CmsContentImage> getModelClass() {
		return CmsContentImage.class;
	}

	@Override
	public final String getTableName() {
		return "`CmsContentImage`";
	}

	@Override
	public void updateAutoIncrement(Model model, Number value) {
		setId((CmsContentImage) model, value);
	}

	public final void setId(CmsContentImage model, Number id) {
		// longValue keeps the full 64-bit row id, matching the long field.
		model.id = id.longValue();
	}

	@Override
	public void bindToInsertValues(ContentValues values, Model model) {
		putAllValues(values, (CmsContentImage) model);
	}

	public final void putValues(ContentValues values, CmsContentImage model) {
		if (model.name != null) {
			values.put(CmsContentImageProperties.name.getCursorKey(), model.name);
		} else {
			values.putNull(CmsContentImageProperties.name.getCursorKey());
		}
		if (model.url != null) {
			values.put(CmsContentImageProperties.url.getCursorKey(), model.url);
		} else {
			values.putNull(CmsContentImageProperties.url.getCursorKey());
		}
	}

	/**
	 * Unlike the statement path, the ContentValues path includes the id under the _id key,
	 * followed by name and url.
	 */
	public final void putAllValues(ContentValues values, CmsContentImage model) {
		values.put(CmsContentImageProperties.id.getCursorKey(), model.id);
		putValues(values, model);
	}

	@Override
	public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
		bindStatement(statement, (CmsContentImage) model, start);
	}

	/**
	 * name at start+1 and url at start+2 match the two ? in getInsertStatementQuery(). _id is never bound, so
	 * AUTOINCREMENT assigns it.
	 */
	public final void bindStatement(DatabaseStatement statement, CmsContentImage model, int start) {
		if (model.name != null) {
			statement.bindString(start + 1, model.name);
		} else {
			statement.bindNull(start + 1);
		}
		if (model.url != null) {
			statement.bindString(start + 2, model.url);
		} else {
			statement.bindNull(start + 2);
		}
	}

	@Override
	public final String getInsertStatementQuery() {
		return "INSERT INTO `CmsContentImage`(`name`,`url`) VALUES (?,?)";
	}

	@Override
	public final String getCreationQuery() {
		return "CREATE TABLE IF NOT EXISTS `CmsContentImage`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`url` TEXT);";
	}

	@Override
	public void loadFromCursor(Cursor cursor, Model model) {
		loadFromCursor(cursor, (CmsContentImage) model);
	}

	public final void loadFromCursor(Cursor cursor, CmsContentImage model) {
		{
			// The key column is named _id in SQL while the model field is id. An absent or NULL
			// _id leaves id at 0, which recordExists treats as not stored.
			int index = cursor.getColumnIndex("_id");
			if (index != -1 && !cursor.isNull(index)) {
				model.id = cursor.getLong(index);
			} else {
				model.id = 0;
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
			int index = cursor.getColumnIndex("url");
			if (index != -1 && !cursor.isNull(index)) {
				model.url = cursor.getString(index);
			} else {
				model.url = null;
			}
		}
	}

	@Override
	public boolean exists(Model model, DatabaseWrapper wrapper) {
		return recordExists((CmsContentImage) model, wrapper);
	}

	public final boolean recordExists(CmsContentImage model, DatabaseWrapper wrapper) {
		// Ids of 0 or below skip the query and return false. For id 7 it counts rows where _id = 7
		// and returns true when at least one exists.
		return model.id > 0 && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])).from(CmsContentImage.class).where(new SQLCondition[]{buildPrimaryCondition(model)}).count(wrapper) > 0L;
	}

	@Override
	public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
		return buildPrimaryCondition((CmsContentImage) model);
	}

	public final com.raizlabs.android.dbflow.sql.language.ConditionGroup buildPrimaryCondition(CmsContentImage model) {
		com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
		clause.and(CmsContentImageProperties.id.is(model.id));
		return clause;
	}

	@Override
	public Model newInstance() {
		return createModel();
	}

	public final CmsContentImage createModel() {
		return new CmsContentImage();
	}
}
