/*
 * Performs the CmsData row mapping for ModelContainer instances, reading and writing values by
 * column name instead of through typed fields. The constructor registers both columns in
 * columnMap. The remaining methods mirror CmsDataAdapter, except that there is no cascade over
 * contents. toForeignKeyContainer reduces a CmsData model to a container holding only its _id.
 */
package at.billa.frischgekocht.db.models.cms;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class CmsDataContainerAdapter extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {
    public CmsDataContainerAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition options) {
        super(options);
        // Long.TYPE registers _id as the primitive long type.
        this.columnMap.put("_id", Long.TYPE);
        this.columnMap.put("name", String.class);
    }

    @Override
    public final Class<CmsData> getModelClass() {
        return CmsData.class;
    }

    @Override
    public final String getTableName() {
        return "`CmsData`";
    }

    /**
     * A null name from the container becomes an explicit NULL in the values.
     */
    public final void fillContentValues(ContentValues values, ModelContainer<CmsData, ?> container) {
        String name = container.getStringValue("name");
        if (name != null) {
            values.put(CmsDataColumns.name.getCursorKey(), name);
        } else {
            values.putNull(CmsDataColumns.name.getCursorKey());
        }
    }

    /**
     * The _id is read with getLngValue and placed ahead of name.
     */
    public final void fillContentValuesWithId(ContentValues values, ModelContainer<CmsData, ?> container) {
        values.put(CmsDataColumns.id.getCursorKey(), container.getLngValue("_id"));
        fillContentValues(values, container);
    }

    public final void bindValuesToStatement(DatabaseStatement statement, ModelContainer<CmsData, ?> container, int start) {
        String name = container.getStringValue("name");
        if (name != null) {
            statement.bindString(start + 1, name);
        } else {
            statement.bindNull(start + 1);
        }
    }

    /**
     * A non-positive _id returns false before the count query runs.
     */
    public final boolean hasSavedRow(ModelContainer<CmsData, ?> container, DatabaseWrapper databaseWrapper) {
        return container.getLngValue("_id") > 0 && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])).from(CmsData.class).where(new SQLCondition[]{primaryKeyCondition(container)}).count(databaseWrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup primaryKeyCondition(ModelContainer<CmsData, ?> container) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup conditionGroup = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        conditionGroup.and(CmsDataColumns.id.is(container.getLngValue("_id")));
        return conditionGroup;
    }

    /**
     * Missing or NULL columns go to putDefault instead of being stored as null, so both keys
     * receive an entry.
     */
    public final void readFromCursor(Cursor cursor, ModelContainer<CmsData, ?> modelContainer) {
        int index = cursor.getColumnIndex("_id");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("_id");
        } else {
            modelContainer.put("_id", Long.valueOf(cursor.getLong(index)));
        }
        index = cursor.getColumnIndex("name");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("name");
        } else {
            modelContainer.put("name", cursor.getString(index));
        }
    }

    /**
     * Copies only the primary key under the id property. CmsContentAdapter later reads it back
     * with getLngValue("_id") when writing an article's foreign key.
     */
    public final ForeignKeyContainer<CmsData> toForeignKeyContainer(CmsData model) {
        ForeignKeyContainer<CmsData> container = new ForeignKeyContainer(CmsData.class);
        container.put(CmsDataColumns.id, Long.valueOf(model.id));
        return container;
    }

    // Untyped entry points of the adapter, forwarding to the typed methods above.
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return primaryKeyCondition((ModelContainer) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        fillContentValuesWithId(values, (ModelContainer) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        readFromCursor(cursor, (ModelContainer) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        bindValuesToStatement(statement, (ModelContainer) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper databaseWrapper) {
        return hasSavedRow((ModelContainer) model, databaseWrapper);
    }

    @Override
    public ForeignKeyContainer toForeignKeyContainer(Model model) {
        return toForeignKeyContainer((CmsData) model);
    }
}
