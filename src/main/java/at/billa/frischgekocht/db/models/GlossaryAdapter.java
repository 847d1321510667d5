/*
 * Maps Glossary objects to the table `Glossar`, whose name differs from the class name. name is
 * the primary key and every column is TEXT. The overrides that take a Model cast and delegate to
 * the typed overloads. Writes use bindValues or bindToInsertStatement with the fixed name, header,
 * text order of getInsertStatementQuery(). loadFromCursor reads rows back, and exists counts rows
 * matching getPrimaryConditionClause.
 */
package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class GlossaryAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    /**
     * Each override casts its Model to Glossary; any other model type throws ClassCastException.
     */
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryConditionClause((Glossary) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        bindInsertValues(values, (Glossary) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (Glossary) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement sqLiteStatement, Model model, int start) {
        bindToInsertStatement(sqLiteStatement, (Glossary) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return exists((Glossary) model, wrapper);
    }

    /**
     * The holder argument is not used; only the database definition is passed on.
     */
    public GlossaryAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Glossary> getModelClass() {
        return Glossary.class;
    }

    /**
     * Queries written against Glossary.class reach the table through this name. The name must stay
     * equal to the table named in getInsertStatementQuery() and getCreationQuery().
     */
    @Override
    public final String getTableName() {
        return "`Glossar`";
    }

    /**
     * All three columns are written, the key name included. A null field becomes an explicit SQL
     * NULL, so an update overwrites a stored header or text with NULL.
     */
    public final void bindValues(ContentValues values, Glossary model) {
        if (model.name != null) {
            values.put(GlossaryTable.nameProperty.getCursorKey(), model.name);
        } else {
            values.putNull(GlossaryTable.nameProperty.getCursorKey());
        }
        if (model.header != null) {
            values.put(GlossaryTable.headerProperty.getCursorKey(), model.header);
        } else {
            values.putNull(GlossaryTable.headerProperty.getCursorKey());
        }
        if (model.text != null) {
            values.put(GlossaryTable.textProperty.getCursorKey(), model.text);
        } else {
            values.putNull(GlossaryTable.textProperty.getCursorKey());
        }
    }

    /**
     * Inserts use the same values as updates, because name is supplied by the caller rather than
     * generated.
     */
    public final void bindInsertValues(ContentValues values, Glossary model) {
        bindValues(values, model);
    }

    /**
     * With start 0, name binds to ?1, header to ?2 and text to ?3, matching getInsertStatementQuery().
     */
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Glossary model, int start) {
        if (model.name != null) {
            sqLiteStatement.bindString(start + 1, model.name);
        } else {
            sqLiteStatement.bindNull(start + 1);
        }
        if (model.header != null) {
            sqLiteStatement.bindString(start + 2, model.header);
        } else {
            sqLiteStatement.bindNull(start + 2);
        }
        if (model.text != null) {
            sqLiteStatement.bindString(start + 3, model.text);
        } else {
            sqLiteStatement.bindNull(start + 3);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Glossar`(`name`,`header`,`text`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The key is the text column name, so two entries with the same name collide. Saving a
        // second entry with an existing name targets the same row.
        return "CREATE TABLE IF NOT EXISTS `Glossar`(`name` TEXT,`header` TEXT,`text` TEXT, PRIMARY KEY(`name`));";
    }

    /**
     * Columns are found by name. A column that is absent (index -1) or NULL sets the field to
     * null, so a reused model never keeps a value from an earlier row.
     */
    public final void loadFromCursor(Cursor cursor, Glossary model) {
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
     * Counts rows whose name equals model.name and reports whether the count is above zero.
     */
    public final boolean exists(Glossary model, DatabaseWrapper wrapper) {
        return new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0]))
                .from(Glossary.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0L;
    }

    /**
     * The primary key condition holds the single clause name = model.name, built with eq.
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Glossary model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(GlossaryTable.nameProperty.eq(model.name));
        return clause;
    }

    public final Glossary newInstance() {
        return new Glossary();
    }
}
