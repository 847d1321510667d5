package at.billa.frischgekocht.db.models.cms;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

// The Model-typed overrides delegate to the typed implementations below.
public final class CmsContentImageAdapter extends com.raizlabs.android.dbflow.structure.d {
	public CmsContentImageAdapter(com.raizlabs.android.dbflow.config.c holder, com.raizlabs.android.dbflow.config.b databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Class<CmsContentImage> a() {
		return CmsContentImage.class;
	}

	@Override
	public final String b() {
		return "`CmsContentImage`";
	}

	@Override
	public void a(Model model, Number value) {
		setId((CmsContentImage) model, value);
	}

	/**
	 * longValue() keeps the full range of the number, so there is no narrowing here as there is
	 * with int keys.
	 */
	public final void setId(CmsContentImage model, Number id) {
		model.id = id.longValue();
	}

	@Override
	public void a(ContentValues values, Model model) {
		putAllValues(values, (CmsContentImage) model);
	}

	public final void putValues(ContentValues values, CmsContentImage model) {
		if (model.name != null) {
			values.put(CmsContentImageProperties.name.g(), model.name);
		} else {
			values.putNull(CmsContentImageProperties.name.g());
		}
		if (model.url != null) {
			values.put(CmsContentImageProperties.url.g(), model.url);
		} else {
			values.putNull(CmsContentImageProperties.url.g());
		}
	}

	public final void putAllValues(ContentValues values, CmsContentImage model) {
		// The key is written under "_id", the column name in the table, although the field is
		// called id.
		values.put(CmsContentImageProperties.id.g(), model.id);
		putValues(values, model);
	}

	@Override
	public void a(DatabaseStatement statement, Model model, int start) {
		bindStatement(statement, (CmsContentImage) model, start);
	}

	/**
	 * name at start+1 and url at start+2 match the two ? in c(). _id is never bound, so
	 * AUTOINCREMENT assigns it.
	 */
	public final void bindStatement(DatabaseStatement statement, CmsContentImage model, int start) {
		if (model.name != null) {
			statement.a(start + 1, model.name);
		} else {
			statement.a(start + 1);
		}
		if (model.url != null) {
			statement.a(start + 2, model.url);
		} else {
			statement.a(start + 2);
		}
	}

	@Override
	public final String c() {
		return "INSERT INTO `CmsContentImage`(`name`,`url`) VALUES (?,?)";
	}

	@Override
	public final String d() {
		// With _id as AUTOINCREMENT, SQLite never reuses the id of a deleted row.
		return "CREATE TABLE IF NOT EXISTS `CmsContentImage`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`url` TEXT);";
	}

	@Override
	public void a(Cursor cursor, Model model) {
		loadFromCursor(cursor, (CmsContentImage) model);
	}

	public final void loadFromCursor(Cursor cursor, CmsContentImage model) {
		{
			// This looks up "_id", not "id", and a cursor without that column leaves id at 0,
			// which recordExists treats as unsaved.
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
	public boolean a(Model model, DatabaseWrapper wrapper) {
		return recordExists((CmsContentImage) model, wrapper);
	}

	public final boolean recordExists(CmsContentImage model, DatabaseWrapper wrapper) {
		// An id of 0 or less counts as not saved, and the count query is skipped.
		return model.id > 0 && new com.raizlabs.android.dbflow.sql.language.m(com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0])).a(CmsContentImage.class).a(new SQLCondition[]{buildPrimaryCondition(model)}).a(wrapper) > 0L;
	}

	@Override
	public com.raizlabs.android.dbflow.sql.language.e a(Model model) {
		return buildPrimaryCondition((CmsContentImage) model);
	}

	public final com.raizlabs.android.dbflow.sql.language.e buildPrimaryCondition(CmsContentImage model) {
		com.raizlabs.android.dbflow.sql.language.e clause = com.raizlabs.android.dbflow.sql.language.e.i();
		clause.b(CmsContentImageProperties.id.a(model.id));
		return clause;
	}

	@Override
	public Model f() {
		return createModel();
	}

	public final CmsContentImage createModel() {
		return new CmsContentImage();
	}
}
