/*
 * Maps MagazinOverview rows to and from ModelContainer objects, which hold column values in a map
 * keyed by column name instead of in model fields. The constructor records each column's Java type
 * in columnMap. The write methods read values by column name with getLngValue, getIntValue and
 * getStringValue, and loadFromCursor stores them with put, or putDefault when a column is missing
 * or NULL. The primary-key condition on _id serves exists. toForeignKeyContainer turns a full
 * MagazinOverview object into a container that holds only its _id.
 */
package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class MagazinOverviewContainerAdapter extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {
    /**
     * The overrides cast to ModelContainer and delegate. toForeignKeyContainer instead casts to
     * MagazinOverview, because it starts from a model object rather than from a container.
     */
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryKeyCondition((ModelContainer) model);
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Model model) {
        bindContentValues(contentValues, (ModelContainer) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (ModelContainer) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement databaseStatement, Model model, int start) {
        bindStatement(databaseStatement, (ModelContainer) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return exists((ModelContainer) model, wrapper);
    }

    @Override
    public ForeignKeyContainer toForeignKeyContainer(Model model) {
        return toForeignKeyContainer((MagazinOverview) model);
    }

    /**
     * databaseHolder is ignored; the constructor registers the same six column names that the read
     * and write methods below use as keys.
     */
    public MagazinOverviewContainerAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Java type of each column, used when reading container values
        columnMap.put("_id", Long.TYPE);
        // folder_id, type and imageUrl are int and _id alone is long, matching the types
        // MagazinOverviewAdapter reads for year, issueNumber, imageId and overviewId.
        columnMap.put("folder_id", Integer.TYPE);
        columnMap.put("type", Integer.TYPE);
        columnMap.put("name", String.class);
        columnMap.put("text", String.class);
        columnMap.put("imageUrl", Integer.TYPE);
    }

    @Override
    public final Class<MagazinOverview> getModelClass() {
        return MagazinOverview.class;
    }

    @Override
    public final String getTableName() {
        return "`MagazinOverview`";
    }

    /**
     * Values come from the container map by column name, so every key must match a columnMap name
     * exactly. For example, reading folder_id here yields the overview's year.
     */
    public final void writeContentValues(ContentValues contentValues, ModelContainer<MagazinOverview, ?> model) {
        contentValues.put(MagazinOverviewProperties.idProperty.getCursorKey(), Long.valueOf(model.getLngValue("_id")));
        contentValues.put(MagazinOverviewProperties.folderIdProperty.getCursorKey(), Integer.valueOf(model.getIntValue("folder_id")));
        contentValues.put(MagazinOverviewProperties.typeProperty.getCursorKey(), Integer.valueOf(model.getIntValue("type")));
        // localName is reused for both text columns; a null value becomes an explicit null entry.
        String localName = model.getStringValue("name");
        if (localName != null) {
            contentValues.put(MagazinOverviewProperties.nameProperty.getCursorKey(), localName);
        } else {
            contentValues.putNull(MagazinOverviewProperties.nameProperty.getCursorKey());
        }
        localName = model.getStringValue("text");
        if (localName != null) {
            contentValues.put(MagazinOverviewProperties.textProperty.getCursorKey(), localName);
        } else {
            contentValues.putNull(MagazinOverviewProperties.textProperty.getCursorKey());
        }
        contentValues.put(MagazinOverviewProperties.imageUrlProperty.getCursorKey(), Integer.valueOf(model.getIntValue("imageUrl")));
    }

    public final void bindContentValues(ContentValues contentValues, ModelContainer<MagazinOverview, ?> model) {
        writeContentValues(contentValues, model);
    }

    /**
     * Binds in the column order _id, folder_id, type, name, text, imageUrl at start plus 1 through
     * start plus 6, the same positions MagazinOverviewAdapter.bindStatement uses.
     */
    public final void bindStatement(DatabaseStatement databaseStatement, ModelContainer<MagazinOverview, ?> model, int start) {
        databaseStatement.bindLong(start + 1, model.getLngValue("_id"));
        // The int values are widened to long for bindLong, so no value is lost.
        databaseStatement.bindLong(start + 2, model.getIntValue("folder_id"));
        databaseStatement.bindLong(start + 3, model.getIntValue("type"));
        String localName = model.getStringValue("name");
        if (localName != null) {
            databaseStatement.bindString(start + 4, localName);
        } else {
            databaseStatement.bindNull(start + 4);
        }
        localName = model.getStringValue("text");
        if (localName != null) {
            databaseStatement.bindString(start + 5, localName);
        } else {
            databaseStatement.bindNull(start + 5);
        }
        databaseStatement.bindLong(start + 6, model.getIntValue("imageUrl"));
    }

    /**
     * Counts rows matching the container's _id; any count above 0 gives true.
     */
    public final boolean exists(ModelContainer<MagazinOverview, ?> model, DatabaseWrapper wrapper) {
        return new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0]))
                .from(MagazinOverview.class).where(new SQLCondition[]{getPrimaryKeyCondition(model)}).count(wrapper) > 0;
    }

    /**
     * The key is read from the container map under _id rather than from a field.
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryKeyCondition(ModelContainer<MagazinOverview, ?> model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(MagazinOverviewProperties.idProperty.is(model.getLngValue("_id")));
        return clause;
    }

    /**
     * A missing or NULL column calls putDefault for that key instead of leaving the key unset.
     */
    public final void loadFromCursor(Cursor cursor, ModelContainer<MagazinOverview, ?> model) {
        int index;
        index = cursor.getColumnIndex("_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.put("_id", Long.valueOf(cursor.getLong(index)));
        } else {
            model.putDefault("_id");
        }
        index = cursor.getColumnIndex("folder_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.put("folder_id", Integer.valueOf(cursor.getInt(index)));
        } else {
            model.putDefault("folder_id");
        }
        index = cursor.getColumnIndex("type");
        if (index != -1 && !cursor.isNull(index)) {
            model.put("type", Integer.valueOf(cursor.getInt(index)));
        } else {
            model.putDefault("type");
        }
        index = cursor.getColumnIndex("name");
        if (index != -1 && !cursor.isNull(index)) {
            model.put("name", cursor.getString(index));
        } else {
            model.putDefault("name");
        }
        index = cursor.getColumnIndex("text");
        if (index != -1 && !cursor.isNull(index)) {
            model.put("text", cursor.getString(index));
        } else {
            model.putDefault("text");
        }
        index = cursor.getColumnIndex("imageUrl");
        if (index != -1 && !cursor.isNull(index)) {
            model.put("imageUrl", Integer.valueOf(cursor.getInt(index)));
        } else {
            model.putDefault("imageUrl");
        }
    }

    /**
     * Only the primary key is copied, so the container stands for the overview as a reference.
     * MagazineAdapter reads it back with getLngValue("_id") when it writes
     * overviewForeignKeyContainer__id.
     */
    public final ForeignKeyContainer<MagazinOverview> toForeignKeyContainer(MagazinOverview model) {
        ForeignKeyContainer foreignKeyContainer = new ForeignKeyContainer(MagazinOverview.class);
        // Keyed by idProperty, whose column name is _id, the same key MagazineAdapter reads from
        // the overview container.
        foreignKeyContainer.put(MagazinOverviewProperties.idProperty, Long.valueOf(model.overviewId));
        return foreignKeyContainer;
    }
}
