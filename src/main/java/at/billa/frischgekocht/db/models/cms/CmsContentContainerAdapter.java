/*
 * Performs the same row mapping as CmsContentAdapter, but for ModelContainer instances, which keep
 * column values in a map keyed by column name instead of in typed fields. The constructor
 * registers each column's Java type in columnMap, and the fill, bind and read methods then get and
 * put values by name. The foreign key is kept under the key cmsDataForeignKeyContainer while the
 * database column is cmsDataForeignKeyContainer__id, so reads and writes translate between the
 * two. toForeignKeyContainer reduces a CmsArticle to a container holding only its _id; CmsLink
 * uses it to reference an article.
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

public final class CmsContentContainerAdapter extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {
    public CmsContentContainerAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition options) {
        super(options);
        // Long.TYPE registers _id as the primitive long type rather than the boxed Long class.
        this.columnMap.put("_id", Long.TYPE);
        this.columnMap.put("name", String.class);
        this.columnMap.put("headline", String.class);
        this.columnMap.put("text", String.class);
        // Registered without the __id suffix and typed as ForeignKeyContainer, because the value
        // stored under this key is a nested container rather than a raw long.
        this.columnMap.put("cmsDataForeignKeyContainer", ForeignKeyContainer.class);
    }

    @Override
    public final Class<CmsArticle> getModelClass() {
        return CmsArticle.class;
    }

    @Override
    public final String getTableName() {
        return "`CmsContent`";
    }

    /**
     * Each string is fetched by column name; a null result writes an explicit NULL, the same as
     * the model adapter does for a null field.
     */
    public final void fillContentValues(ContentValues values, ModelContainer<CmsArticle, ?> container) {
        String name = container.getStringValue("name");
        if (name != null) {
            values.put(CmsContentColumns.name.getCursorKey(), name);
        } else {
            values.putNull(CmsContentColumns.name.getCursorKey());
        }
        name = container.getStringValue("headline");
        if (name != null) {
            values.put(CmsContentColumns.headline.getCursorKey(), name);
        } else {
            values.putNull(CmsContentColumns.headline.getCursorKey());
        }
        name = container.getStringValue("text");
        if (name != null) {
            values.put(CmsContentColumns.text.getCursorKey(), name);
        } else {
            values.putNull(CmsContentColumns.text.getCursorKey());
        }
        // getInstance turns the stored value into a CmsData container. When it returns null the
        // foreign key column is set to NULL; otherwise only the _id is read from the returned
        // container.
        ModelContainer modelContainer = container.getInstance(container.getValue("cmsDataForeignKeyContainer"), CmsData.class);
        if (modelContainer != null) {
            values.put(CmsContentColumns.cmsDataId.getCursorKey(), modelContainer.getLngValue("_id"));
        } else {
            values.putNull("`cmsDataForeignKeyContainer__id`");
        }
    }

    public final void fillContentValuesWithId(ContentValues values, ModelContainer<CmsArticle, ?> container) {
        values.put(CmsContentColumns.id.getCursorKey(), container.getLngValue("_id"));
        fillContentValues(values, container);
    }

    /**
     * Uses the same positions as CmsContentAdapter.bindValuesToStatement: start+1 name, start+2
     * headline, start+3 text and start+4 the parent _id. With start 0, name binds to the first
     * placeholder.
     */
    public final void bindValuesToStatement(DatabaseStatement statement, ModelContainer<CmsArticle, ?> container, int start) {
        String name = container.getStringValue("name");
        if (name != null) {
            statement.bindString(start + 1, name);
        } else {
            statement.bindNull(start + 1);
        }
        name = container.getStringValue("headline");
        if (name != null) {
            statement.bindString(start + 2, name);
        } else {
            statement.bindNull(start + 2);
        }
        name = container.getStringValue("text");
        if (name != null) {
            statement.bindString(start + 3, name);
        } else {
            statement.bindNull(start + 3);
        }
        ModelContainer modelContainer = container.getInstance(container.getValue("cmsDataForeignKeyContainer"), CmsData.class);
        if (modelContainer != null) {
            statement.bindLong(start + 4, modelContainer.getLngValue("_id"));
        } else {
            statement.bindNull(start + 4);
        }
    }

    /**
     * Same rule as in the model adapter: an _id that is not above 0 returns false before any count
     * query runs.
     */
    public final boolean hasSavedRow(ModelContainer<CmsArticle, ?> container, DatabaseWrapper databaseWrapper) {
        return container.getLngValue("_id") > 0 && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])).from(CmsArticle.class).where(new SQLCondition[]{primaryKeyCondition(container)}).count(databaseWrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup primaryKeyCondition(ModelContainer<CmsArticle, ?> container) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup conditionGroup = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        conditionGroup.and(CmsContentColumns.id.is(container.getLngValue("_id")));
        return conditionGroup;
    }

    /**
     * Missing or NULL columns are passed to putDefault rather than stored as null, so every
     * registered key receives an entry after a read.
     */
    public final void readFromCursor(Cursor cursor, ModelContainer<CmsArticle, ?> modelContainer) {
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
        index = cursor.getColumnIndex("headline");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("headline");
        } else {
            modelContainer.put("headline", cursor.getString(index));
        }
        index = cursor.getColumnIndex("text");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("text");
        } else {
            modelContainer.put("text", cursor.getString(index));
        }
        // When the key column is missing or NULL, the early return skips building a
        // ForeignKeyContainer. Otherwise a container holding only the parent _id is stored under
        // the unsuffixed key, which is the key fillContentValues reads back.
        index = cursor.getColumnIndex("cmsDataForeignKeyContainer__id");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("cmsDataForeignKeyContainer");
            return;
        }
        ForeignKeyContainer<CmsData> container = new ForeignKeyContainer(CmsData.class);
        container.put("_id", Long.valueOf(cursor.getLong(index)));
        modelContainer.put("cmsDataForeignKeyContainer", container);
    }

    /**
     * Only the primary key is copied, keyed by the id property, so the result references the
     * article without its text columns. An article with id 0 yields a container whose _id is 0.
     */
    public final ForeignKeyContainer<CmsArticle> toForeignKeyContainer(CmsArticle model) {
        ForeignKeyContainer<CmsArticle> container = new ForeignKeyContainer(CmsArticle.class);
        container.put(CmsContentColumns.id, Long.valueOf(model.id));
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
        return toForeignKeyContainer((CmsArticle) model);
    }
}
