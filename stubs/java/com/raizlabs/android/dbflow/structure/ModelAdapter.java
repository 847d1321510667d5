// Stand-in for DBFlow 3.1's ModelAdapter (not served by any registry): the app's per-table adapter base; saves, inserts and deletes rows through the adapter's own SQL, bind and load methods.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<TModel extends Model> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    /**
     * The quoted table name, e.g. `Recipe`.
     */
    public abstract String getTableName();

    public abstract String getCreationQuery();

    /**
     * INSERT with one `?` per column that bindToInsertStatement binds.
     */
    public abstract String getInsertStatementQuery();

    public abstract TModel newInstance();

    public abstract ConditionGroup getPrimaryConditionClause(TModel model);

    /**
     * All columns, keyed by column name, as written by an UPDATE.
     */
    public abstract void bindToInsertValues(ContentValues contentValues, TModel model);

    /**
     * Binds the INSERT's arguments at start + 1, start + 2, ...
     */
    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void loadFromCursor(Cursor cursor, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper databaseWrapper);

    /**
     * Takes the row id of an INSERT; adapters with an auto-increment key store it in the model.
     */
    public void updateAutoIncrement(TModel model, Number id) {
    }

    /**
     * Updates the model's row when it exists, inserts it otherwise.
     */
    public void save(TModel model) {
        DatabaseWrapper database = databaseDefinition.getWritableDatabase();
        if (!exists(model, database) || !update(model, database)) {
            insertRow(model);
        }
    }

    public void insert(TModel model) {
        insertRow(model);
    }

    /**
     * The INSERT itself; save() uses it directly, so adapters that override insert() to add their
     * associations first do not insert those twice.
     */
    private void insertRow(TModel model) {
        DatabaseStatement statement = databaseDefinition.getWritableDatabase().compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id != -1) {
                updateAutoIncrement(model, id);
            }
        } finally {
            statement.close();
        }
    }

    public void delete(TModel model) {
        SQLite.delete(getModelClass()).where(getPrimaryConditionClause(model)).execute();
    }

    /**
     * UPDATE of every column in bindToInsertValues for the row matched by the primary clause;
     * false when no row changed.
     */
    private boolean update(TModel model, DatabaseWrapper database) {
        ConditionGroup primary = getPrimaryConditionClause(model);
        ContentValues values = new ContentValues();
        bindToInsertValues(values, model);
        if (primary.size() == 0 || values.size() == 0) {
            return false;
        }
        StringBuilder query = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (String key : values.keySet()) {
            query.append(args.isEmpty() ? "" : ",").append(key).append("=?");
            args.add(Condition.toDatabaseValue(values.get(key)));
        }
        query.append(" WHERE ");
        primary.appendConditionToQuery(query, args);
        return database.executeUpdateDelete(query.toString(), args.toArray()) > 0;
    }
}
