package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Maps Glossary to the `Glossar` table. Columns name, header and text appear in this order in
 * INSERT, CREATE and both bind methods.
 */
public final class GlossaryAdapter extends com.raizlabs.android.dbflow.structure.d {

    @Override
    public com.raizlabs.android.dbflow.sql.language.e a(Model model) {
        return getPrimaryConditionClause((Glossary) model);
    }

    @Override
    public void a(ContentValues values, Model model) {
        bindInsertValues(values, (Glossary) model);
    }

    @Override
    public void a(Cursor cursor, Model model) {
        loadFromCursor(cursor, (Glossary) model);
    }

    @Override
    public void a(DatabaseStatement sqLiteStatement, Model model, int start) {
        bindToInsertStatement(sqLiteStatement, (Glossary) model, start);
    }

    @Override
    public boolean a(Model model, DatabaseWrapper wrapper) {
        return exists((Glossary) model, wrapper);
    }

    @Override
    public Model f() {
        return newInstance();
    }

    public GlossaryAdapter(com.raizlabs.android.dbflow.config.c holder, com.raizlabs.android.dbflow.config.b databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Glossary> a() {
        return Glossary.class;
    }

    @Override
    public final String b() {
        // The table name is `Glossar`, not the class name, and the backticks are part of the
        // string.
        return "`Glossar`";
    }

    public final void bindValues(ContentValues values, Glossary model) {
        if (model.name != null) {
            values.put(GlossaryTable.nameProperty.g(), model.name);
        } else {
            values.putNull(GlossaryTable.nameProperty.g());
        }
        if (model.header != null) {
            values.put(GlossaryTable.headerProperty.g(), model.header);
        } else {
            values.putNull(GlossaryTable.headerProperty.g());
        }
        if (model.text != null) {
            values.put(GlossaryTable.textProperty.g(), model.text);
        } else {
            values.putNull(GlossaryTable.textProperty.g());
        }
    }

    public final void bindInsertValues(ContentValues values, Glossary model) {
        bindValues(values, model);
    }

    /**
     * With start 0, name binds to ?1, header to ?2 and text to ?3, matching c().
     */
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Glossary model, int start) {
        if (model.name != null) {
            sqLiteStatement.a(start + 1, model.name);
        } else {
            sqLiteStatement.a(start + 1);
        }
        if (model.header != null) {
            sqLiteStatement.a(start + 2, model.header);
        } else {
            sqLiteStatement.a(start + 2);
        }
        if (model.text != null) {
            sqLiteStatement.a(start + 3, model.text);
        } else {
            sqLiteStatement.a(start + 3);
        }
    }

    @Override
    public final String c() {
        return "INSERT INTO `Glossar`(`name`,`header`,`text`) VALUES (?,?,?)";
    }

    @Override
    public final String d() {
        // name is a TEXT primary key. SQLite allows NULL in a non-integer primary key and treats
        // NULLs as distinct, so rows with a null name can repeat.
        return "CREATE TABLE IF NOT EXISTS `Glossar`(`name` TEXT,`header` TEXT,`text` TEXT, PRIMARY KEY(`name`));";
    }

    public final void loadFromCursor(Cursor cursor, Glossary model) {
        // If a column is missing or NULL, the field becomes null, so a reused model holds no stale
        // text.
        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }
        int index_header = cursor.getColumnIndex("header");
        if (index_header != -1 && !cursor.isNull(index_header)) {
            model.header = cursor.getString(index_header);
        } else {
            model.header = null;
        }
        int index_text = cursor.getColumnIndex("text");
        if (index_text != -1 && !cursor.isNull(index_text)) {
            model.text = cursor.getString(index_text);
        } else {
            model.text = null;
        }
    }

    /**
     * True when a row with this name exists. Unlike HomeScreenItemAdapter, the key is not checked
     * before querying.
     */
    public final boolean exists(Glossary model, DatabaseWrapper wrapper) {
        return new com.raizlabs.android.dbflow.sql.language.m(com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0]))
                .a(Glossary.class).a(new SQLCondition[]{getPrimaryConditionClause(model)}).a(wrapper) > 0L;
    }

    /**
     * The primary key condition is name alone, so rows that differ only in header or text count as
     * the same row.
     */
    public final com.raizlabs.android.dbflow.sql.language.e getPrimaryConditionClause(Glossary model) {
        com.raizlabs.android.dbflow.sql.language.e clause = com.raizlabs.android.dbflow.sql.language.e.i();
        clause.b(GlossaryTable.nameProperty.b(model.name));
        return clause;
    }

    public final Glossary newInstance() {
        return new Glossary();
    }
}
