/*
 * Maps Magazine rows between the `Magazine` table and a ModelContainer, a key-value holder whose
 * keys are column names. Values go out through toContentValues or bindToStatement and come back in
 * through loadFromCursor. The key strings used there must match the names registered in columnMap
 * by the constructor and the column names in MagazineProperties. A row is identified by its _id
 * column alone: getPrimaryConditionClause builds the WHERE clause and existsInDatabase counts the
 * rows that satisfy it. The overview link is held as a nested ForeignKeyContainer and stored as a
 * single id column.
 */
package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class MagazineContainerAdapter extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {
    // Untyped library overrides; each delegates to the typed method below.
    @Override
    public ConditionGroup getPrimaryConditionClause(Model model) {
        // The cast is unchecked, so a Model that is not a ModelContainer throws ClassCastException
        // here rather than in the typed method.
        return getPrimaryConditionClause((ModelContainer) model);
    }
    @Override
    public void bindToInsertValues(ContentValues contentValues, Model model) {
        toInsertValues(contentValues, (ModelContainer) model);
    }
    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (ModelContainer) model);
    }
    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        bindToStatement(statement, (ModelContainer) model, start);
    }
    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((ModelContainer) model, wrapper);
    }
    @Override
    public ForeignKeyContainer toForeignKeyContainer(Model model) {
        // Unlike the other overrides, this one casts to Magazine and not to ModelContainer,
        // because the key is read from the magazineId field of the object itself, so passing a
        // container here throws ClassCastException.
        return toForeignKeyContainer((Magazine) model);
    }

    /**
     * Registers each column key with its Java type. These are the same strings the container is
     * read and written with below, so a column added here must also be handled in toContentValues,
     * bindToStatement and loadFromCursor.
     */
    public MagazineContainerAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
        super(databaseHolder);
        this.columnMap.put("_id", Long.TYPE);
        this.columnMap.put("name", String.class);
        this.columnMap.put("pdfUrl", String.class);
        this.columnMap.put("pdfName", String.class);
        this.columnMap.put("timeStamp", Long.TYPE);
        this.columnMap.put("imageUrl", Long.TYPE);
        this.columnMap.put("playStoreID", String.class);
        this.columnMap.put("year", String.class);
        this.columnMap.put("previewImageUrls", String.class);
        this.columnMap.put("type", Integer.TYPE);
        this.columnMap.put("fileSize", Long.TYPE);
        // The foreign key is registered under its container name and type, while the table column
        // it is stored in is overviewForeignKeyContainer__id, as loadFromCursor shows.
        this.columnMap.put("overviewForeignKeyContainer", ForeignKeyContainer.class);
    }
    @Override
    public final Class<Magazine> getModelClass() {
        return Magazine.class;
    }
    @Override
    public final String getTableName() {
        return "`Magazine`";
    }

    /**
     * Copies every column from the container into contentValues, keyed by the cursor keys from
     * MagazineProperties. Long and int columns are put unconditionally. String columns become SQL
     * NULL when the container holds null, so an absent value clears the column instead of leaving
     * its key out.
     */
    public final void toContentValues(ContentValues contentValues, ModelContainer<Magazine, ?> model) {
        contentValues.put(MagazineProperties.idProperty.getCursorKey(), Long.valueOf(model.getLngValue("_id")));
        String value = model.getStringValue("name");
        if(value != null) {
            contentValues.put(MagazineProperties.nameProperty.getCursorKey(), value);
        } else {
            contentValues.putNull(MagazineProperties.nameProperty.getCursorKey());
        }
        value = model.getStringValue("pdfUrl");
        if(value != null) {
            contentValues.put(MagazineProperties.pdfUrlProperty.getCursorKey(), value);
        } else {
            contentValues.putNull(MagazineProperties.pdfUrlProperty.getCursorKey());
        }
        value = model.getStringValue("pdfName");
        if(value != null) {
            contentValues.put(MagazineProperties.pdfNameProperty.getCursorKey(), value);
        } else {
            contentValues.putNull(MagazineProperties.pdfNameProperty.getCursorKey());
        }
        contentValues.put(MagazineProperties.timeStampProperty.getCursorKey(), Long.valueOf(model.getLngValue("timeStamp")));
        // imageUrl is read with getLngValue and stored as a long, matching its Long.TYPE entry in
        // columnMap.
        contentValues.put(MagazineProperties.imageUrlProperty.getCursorKey(), Long.valueOf(model.getLngValue("imageUrl")));
        value = model.getStringValue("playStoreID");
        if(value != null) {
            contentValues.put(MagazineProperties.playStoreIdProperty.getCursorKey(), value);
        } else {
            contentValues.putNull(MagazineProperties.playStoreIdProperty.getCursorKey());
        }
        value = model.getStringValue("year");
        if(value != null) {
            contentValues.put(MagazineProperties.yearProperty.getCursorKey(), value);
        } else {
            contentValues.putNull(MagazineProperties.yearProperty.getCursorKey());
        }

        value = model.getStringValue("previewImageUrls");
        if(value != null) {
            contentValues.put(MagazineProperties.previewImageUrlsProperty.getCursorKey(), value);
        } else {
            contentValues.putNull(MagazineProperties.previewImageUrlsProperty.getCursorKey());
        }
        contentValues.put(MagazineProperties.typeProperty.getCursorKey(), Integer.valueOf(model.getIntValue("type")));
        contentValues.put(MagazineProperties.fileSizeProperty.getCursorKey(), Long.valueOf(model.getLngValue("fileSize")));
        // getInstance turns the stored overview value into a ModelContainer of MagazinOverview.
        // Only its _id is copied, so this method does not write the referenced overview row
        // itself.
        ModelContainer overviewContainer = model.getInstance(model.getValue("overviewForeignKeyContainer"), MagazinOverview.class);
        if(overviewContainer != null) {
            contentValues.put(MagazineProperties.overviewForeignKeyIdProperty.getCursorKey(), Long.valueOf(overviewContainer.getLngValue("_id")));
        } else {
            // When there is no overview, the foreign key column is set to NULL.
            contentValues.putNull("`overviewForeignKeyContainer__id`");
        }

    }

    /**
     * The insert values are exactly those that toContentValues produces; no column is treated
     * differently on insert.
     */
    public final void toInsertValues(ContentValues contentValues, ModelContainer<Magazine, ?> model) {
        this.toContentValues(contentValues, model);
    }

    /**
     * Binds twelve parameters at positions start + 1 to start + 12, in the same column order as
     * columnMap; with start = 0, name is parameter 2, fileSize is 11 and the overview id is 12.
     * Binding is positional, so this order must match the placeholder order of the statement, or
     * values land in the wrong columns.
     */
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<Magazine, ?> model, int start) {
        statement.bindLong(start + 1, model.getLngValue("_id"));
        String text = model.getStringValue("name");
        if(text != null) {
            statement.bindString(start + 2, text);
        } else {
            statement.bindNull(start + 2);
        }

        text = model.getStringValue("pdfUrl");
        if(text != null) {
            statement.bindString(start + 3, text);
        } else {
            statement.bindNull(start + 3);
        }

        String pdfName = model.getStringValue("pdfName");
        if(pdfName != null) {
            statement.bindString(start + 4, pdfName);
        } else {
            statement.bindNull(start + 4);
        }

        statement.bindLong(start + 5, model.getLngValue("timeStamp"));
        statement.bindLong(start + 6, model.getLngValue("imageUrl"));
        String playStoreId = model.getStringValue("playStoreID");
        if(playStoreId != null) {
            statement.bindString(start + 7, playStoreId);
        } else {
            statement.bindNull(start + 7);
        }
        String year = model.getStringValue("year");
        if(year != null) {
            statement.bindString(start + 8, year);
        } else {
            statement.bindNull(start + 8);
        }
        String previewImageUrls = model.getStringValue("previewImageUrls");
        if(previewImageUrls != null) {
            statement.bindString(start + 9, previewImageUrls);
        } else {
            statement.bindNull(start + 9);
        }
        // type is an int but is bound through bindLong, which widens it without loss.
        statement.bindLong(start + 10, model.getIntValue("type"));
        statement.bindLong(start + 11, model.getLngValue("fileSize"));
        ModelContainer overviewContainer = model.getInstance(model.getValue("overviewForeignKeyContainer"), MagazinOverview.class);
        if(overviewContainer != null) {
            statement.bindLong(start + 12, overviewContainer.getLngValue("_id"));
        } else {
            statement.bindNull(start + 12);
        }

    }

    /**
     * Counts the rows of Magazine that satisfy the _id condition, using the given wrapper. A count
     * of 0 returns false; 1 or more returns true.
     */
    public final boolean existsInDatabase(ModelContainer<Magazine, ?> model, DatabaseWrapper wrapper) {
        return (new Select(Method.count(new IProperty[0]))).from(Magazine.class).where(new SQLCondition[]{this.getPrimaryConditionClause(model)}).count(wrapper) > 0L;
    }

    /**
     * The key is the _id column alone, read from the container with getLngValue; no other column
     * plays any part in identifying a row.
     */
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<Magazine, ?> model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(MagazineProperties.idProperty.is(model.getLngValue("_id")));
        return clause;
    }

    /**
     * Reads each column by name, so the order of columns in the query does not matter.
     * getColumnIndex returns -1 when the projection lacks a column, and both that case and SQL
     * NULL fall back to putDefault for the key, so even a partial projection fills every key.
     */
    public final void loadFromCursor(Cursor cursor, ModelContainer<Magazine, ?> model) {
        int columnIndex = cursor.getColumnIndex("_id");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.put("_id", Long.valueOf(cursor.getLong(columnIndex)));
        } else {
            model.putDefault("_id");
        }

        columnIndex = cursor.getColumnIndex("name");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.put("name", cursor.getString(columnIndex));
        } else {
            model.putDefault("name");
        }

        columnIndex = cursor.getColumnIndex("pdfUrl");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.put("pdfUrl", cursor.getString(columnIndex));
        } else {
            model.putDefault("pdfUrl");
        }

        columnIndex = cursor.getColumnIndex("pdfName");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.put("pdfName", cursor.getString(columnIndex));
        } else {
            model.putDefault("pdfName");
        }

        columnIndex = cursor.getColumnIndex("timeStamp");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.put("timeStamp", Long.valueOf(cursor.getLong(columnIndex)));
        } else {
            model.putDefault("timeStamp");
        }

        columnIndex = cursor.getColumnIndex("imageUrl");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.put("imageUrl", Long.valueOf(cursor.getLong(columnIndex)));
        } else {
            model.putDefault("imageUrl");
        }

        columnIndex = cursor.getColumnIndex("playStoreID");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.put("playStoreID", cursor.getString(columnIndex));
        } else {
            model.putDefault("playStoreID");
        }

        columnIndex = cursor.getColumnIndex("year");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.put("year", cursor.getString(columnIndex));
        } else {
            model.putDefault("year");
        }

        columnIndex = cursor.getColumnIndex("previewImageUrls");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.put("previewImageUrls", cursor.getString(columnIndex));
        } else {
            model.putDefault("previewImageUrls");
        }

        columnIndex = cursor.getColumnIndex("type");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.put("type", Integer.valueOf(cursor.getInt(columnIndex)));
        } else {
            model.putDefault("type");
        }

        columnIndex = cursor.getColumnIndex("fileSize");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.put("fileSize", Long.valueOf(cursor.getLong(columnIndex)));
        } else {
            model.putDefault("fileSize");
        }

        // A non-null foreign key is wrapped in a new ForeignKeyContainer that carries only _id, so
        // the referenced overview is not loaded here. For example, a stored 7 yields a container
        // with _id = 7, placed under overviewForeignKeyContainer.
        columnIndex = cursor.getColumnIndex("overviewForeignKeyContainer__id");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            ForeignKeyContainer overviewContainer = new ForeignKeyContainer(MagazinOverview.class);
            overviewContainer.put("_id", Long.valueOf(cursor.getLong(columnIndex)));
            model.put("overviewForeignKeyContainer", overviewContainer);
        } else {
            model.putDefault("overviewForeignKeyContainer");
        }

    }

    /**
     * Builds a reference to a Magazine that holds only its key: the magazineId field, stored under
     * idProperty.
     */
    public final ForeignKeyContainer<Magazine> toForeignKeyContainer(Magazine magazine){
        ForeignKeyContainer foreignKeyContainer = new ForeignKeyContainer(Magazine.class);
        foreignKeyContainer.put(MagazineProperties.idProperty, Long.valueOf(magazine.magazineId));
        return foreignKeyContainer;
    }
}
