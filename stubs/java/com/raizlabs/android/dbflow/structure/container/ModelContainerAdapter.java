// Stand-in for DBFlow 3.1's ModelContainerAdapter (not served by any registry): the app's adapter base between a table and ModelContainers of it (column types, foreign key containers).
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public abstract class ModelContainerAdapter<TModel extends Model> {

    /**
     * Java type of each column, by column name; the constructor of each adapter fills it.
     */
    @SuppressWarnings("rawtypes")
    protected final Map<String, Class> columnMap = new HashMap<>();

    private final DatabaseDefinition databaseDefinition;

    public ModelContainerAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    public abstract String getTableName();

    // The Model parameters below are ModelContainers of TModel.

    public abstract ConditionGroup getPrimaryConditionClause(Model model);

    public abstract void bindToInsertValues(ContentValues contentValues, Model model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, Model model, int start);

    public abstract void loadFromCursor(Cursor cursor, Model model);

    public abstract boolean exists(Model model, DatabaseWrapper databaseWrapper);

    public abstract ForeignKeyContainer<TModel> toForeignKeyContainer(TModel model);

    @SuppressWarnings("rawtypes")
    public Class getClassForColumn(String columnName) {
        return columnMap.get(columnName);
    }
}
