/*
 * Maps Magazine objects to the Magazine table in both directions. writeContentValues and
 * bindStatement turn fields into column values, loadFromCursor turns a row back into fields, and
 * getPrimaryKeyCondition builds the _id = magazineId clause that exists uses. Each magazine refers
 * to its MagazinOverview through the column overviewForeignKeyContainer__id, which holds the
 * overview's _id. Writing reads that key from the overview container; reading rebuilds a
 * ForeignKeyContainer holding only the key. MagazinOverviewAdapter calls insert, save and delete
 * on each magazine of an overview before acting on the overview itself.
 */
package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class MagazineAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    /**
     * The Model-typed overrides cast to Magazine and delegate to the typed methods; a model of
     * another class throws ClassCastException.
     */
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryKeyCondition((Magazine) model);
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Model model) {
        bindContentValues(contentValues, (Magazine) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (Magazine) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement databaseStatement, Model model, int start) {
        bindStatement(databaseStatement, (Magazine) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return exists((Magazine) model, wrapper);
    }

    /**
     * databaseHolder is not used; only the definition reaches the base class.
     */
    public MagazineAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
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
     * Columns are filled from fields with other names: pdfUrl holds pdfFileName,
     * imageUrl holds imageId, playStoreID holds thumbnailUrl, year holds subtitle,
     * previewImageUrls holds pageNumbersText and type holds overviewNumber. Keep bindStatement and
     * loadFromCursor in step with this.
     */
    public final void writeContentValues(ContentValues contentValues, Magazine model) {
        contentValues.put(MagazineProperties.idProperty.getCursorKey(), Long.valueOf(model.magazineId));
        if (model.title != null) {
            contentValues.put(MagazineProperties.nameProperty.getCursorKey(), model.title);
        } else {
            contentValues.putNull(MagazineProperties.nameProperty.getCursorKey());
        }
        if (model.pdfFileName != null) {
            contentValues.put(MagazineProperties.pdfUrlProperty.getCursorKey(), model.pdfFileName);
        } else {
            contentValues.putNull(MagazineProperties.pdfUrlProperty.getCursorKey());
        }
        if (model.pdfName != null) {
            contentValues.put(MagazineProperties.pdfNameProperty.getCursorKey(), model.pdfName);
        } else {
            contentValues.putNull(MagazineProperties.pdfNameProperty.getCursorKey());
        }
        // publishedAt goes to timeStamp as a long. imageId is also a long here and goes to the
        // INTEGER column imageUrl.
        contentValues.put(MagazineProperties.timeStampProperty.getCursorKey(), Long.valueOf(model.publishedAt));
        contentValues.put(MagazineProperties.imageUrlProperty.getCursorKey(), Long.valueOf(model.imageId));
        if (model.thumbnailUrl != null) {
            contentValues.put(MagazineProperties.playStoreIdProperty.getCursorKey(), model.thumbnailUrl);
        } else {
            contentValues.putNull(MagazineProperties.playStoreIdProperty.getCursorKey());
        }
        if (model.subtitle != null) {
            contentValues.put(MagazineProperties.yearProperty.getCursorKey(), model.subtitle);
        } else {
            contentValues.putNull(MagazineProperties.yearProperty.getCursorKey());
        }
        if (model.pageNumbersText != null) {
            contentValues.put(MagazineProperties.previewImageUrlsProperty.getCursorKey(), model.pageNumbersText);
        } else {
            contentValues.putNull(MagazineProperties.previewImageUrlsProperty.getCursorKey());
        }
        contentValues.put(MagazineProperties.typeProperty.getCursorKey(), Integer.valueOf(model.overviewNumber));
        contentValues.put(MagazineProperties.fileSizeProperty.getCursorKey(), Long.valueOf(model.size));
        // With an overview, its _id is read from the container; without one the foreign key column
        // is set to null, so a magazine row can exist with no overview.
        if (model.getOverview() != null) {
            contentValues.put(MagazineProperties.overviewForeignKeyIdProperty.getCursorKey(), Long.valueOf(model.getOverview().getLngValue("_id")));
        } else {
            contentValues.putNull("`overviewForeignKeyContainer__id`");
        }
    }

    public final void bindContentValues(ContentValues contentValues, Magazine model) {
        writeContentValues(contentValues, model);
    }

    /**
     * Twelve positions, start plus 1 to start plus 12, in the column order of the INSERT in getInsertStatementQuery().
     * With start 0, magazineId binds at 1 and the overview key at 12.
     */
    public final void bindStatement(DatabaseStatement databaseStatement, Magazine model, int start) {
        databaseStatement.bindLong(start + 1, model.magazineId);
        if (model.title != null) {
            databaseStatement.bindString(start + 2, model.title);
        } else {
            databaseStatement.bindNull(start + 2);
        }
        if (model.pdfFileName != null) {
            databaseStatement.bindString(start + 3, model.pdfFileName);
        } else {
            databaseStatement.bindNull(start + 3);
        }
        if (model.pdfName != null) {
            databaseStatement.bindString(start + 4, model.pdfName);
        } else {
            databaseStatement.bindNull(start + 4);
        }
        // Positions 5, 6, 10 and 11 always carry numbers; the other string positions and position
        // 12 can be NULL.
        databaseStatement.bindLong(start + 5, model.publishedAt);
        databaseStatement.bindLong(start + 6, model.imageId);
        if (model.thumbnailUrl != null) {
            databaseStatement.bindString(start + 7, model.thumbnailUrl);
        } else {
            databaseStatement.bindNull(start + 7);
        }
        if (model.subtitle != null) {
            databaseStatement.bindString(start + 8, model.subtitle);
        } else {
            databaseStatement.bindNull(start + 8);
        }
        if (model.pageNumbersText != null) {
            databaseStatement.bindString(start + 9, model.pageNumbersText);
        } else {
            databaseStatement.bindNull(start + 9);
        }
        // overviewNumber is an int widened to long for binding into the type column.
        databaseStatement.bindLong(start + 10, model.overviewNumber);
        databaseStatement.bindLong(start + 11, model.size);
        // Position 12 is the last one; it is NULL when the magazine has no overview, just as in
        // writeContentValues.
        if (model.getOverview() != null) {
            databaseStatement.bindLong(start + 12, model.getOverview().getLngValue("_id"));
        } else {
            databaseStatement.bindNull(start + 12);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        // Twelve columns and twelve placeholders; bindStatement must fill exactly these, in this
        // order.
        return "INSERT INTO `Magazine`(`_id`,`name`,`pdfUrl`,`pdfName`,`timeStamp`,`imageUrl`,`playStoreID`,`year`,`previewImageUrls`,`type`,`fileSize`,`overviewForeignKeyContainer__id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The referenced table name comes from FlowManager when the query is built. With NO ACTION
        // on delete the database does not cascade an overview delete to its magazines;
        // MagazinOverviewAdapter.deleteWithChildren deletes each magazine before the overview.
        return "CREATE TABLE IF NOT EXISTS `Magazine`(`_id` INTEGER,`name` TEXT,`pdfUrl` TEXT,`pdfName` TEXT,`timeStamp` INTEGER,`imageUrl` INTEGER,`playStoreID` TEXT,`year` TEXT,`previewImageUrls` TEXT,`type` INTEGER,`fileSize` INTEGER,`overviewForeignKeyContainer__id` INTEGER, PRIMARY KEY(`_id`), FOREIGN KEY(`overviewForeignKeyContainer__id`) REFERENCES " + FlowManager.getTableName(MagazinOverview.class) + "(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * A missing column (index -1) or a SQL NULL gives 0 or null. For example, a row with fileSize
     * NULL loads size 0. Columns are read in table order, ending with the foreign key.
     */
    public final void loadFromCursor(Cursor cursor, Magazine model) {
        int index = cursor.getColumnIndex("_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.magazineId = cursor.getLong(index);
        } else {
            model.magazineId = 0;
        }
        index = cursor.getColumnIndex("name");
        if (index != -1 && !cursor.isNull(index)) {
            model.title = cursor.getString(index);
        } else {
            model.title = null;
        }
        index = cursor.getColumnIndex("pdfUrl");
        if (index != -1 && !cursor.isNull(index)) {
            model.pdfFileName = cursor.getString(index);
        } else {
            model.pdfFileName = null;
        }
        index = cursor.getColumnIndex("pdfName");
        if (index != -1 && !cursor.isNull(index)) {
            model.pdfName = cursor.getString(index);
        } else {
            model.pdfName = null;
        }
        index = cursor.getColumnIndex("timeStamp");
        if (index != -1 && !cursor.isNull(index)) {
            model.publishedAt = cursor.getLong(index);
        } else {
            model.publishedAt = 0;
        }
        // Read with getLong because imageId is a long here, unlike the int imageId that
        // MagazinOverviewAdapter loads from its imageUrl column.
        index = cursor.getColumnIndex("imageUrl");
        if (index != -1 && !cursor.isNull(index)) {
            model.imageId = cursor.getLong(index);
        } else {
            model.imageId = 0;
        }
        index = cursor.getColumnIndex("playStoreID");
        if (index != -1 && !cursor.isNull(index)) {
            model.thumbnailUrl = cursor.getString(index);
        } else {
            model.thumbnailUrl = null;
        }
        index = cursor.getColumnIndex("year");
        if (index != -1 && !cursor.isNull(index)) {
            model.subtitle = cursor.getString(index);
        } else {
            model.subtitle = null;
        }
        index = cursor.getColumnIndex("previewImageUrls");
        if (index != -1 && !cursor.isNull(index)) {
            model.pageNumbersText = cursor.getString(index);
        } else {
            model.pageNumbersText = null;
        }
        index = cursor.getColumnIndex("type");
        if (index != -1 && !cursor.isNull(index)) {
            model.overviewNumber = cursor.getInt(index);
        } else {
            model.overviewNumber = 0;
        }
        index = cursor.getColumnIndex("fileSize");
        if (index != -1 && !cursor.isNull(index)) {
            model.size = cursor.getLong(index);
        } else {
            model.size = 0;
        }
        // When the key column is missing or NULL the method returns early and never calls
        // setOverview, so any overview the object already held stays in place.
        int index2 = cursor.getColumnIndex("overviewForeignKeyContainer__id");
        if (index2 == -1 || cursor.isNull(index2)) {
            return;
        }
        // Only the overview's key is loaded; the overview itself is fetched lazily.
        ForeignKeyContainer foreignKeyContainer = new ForeignKeyContainer(MagazinOverview.class);
        foreignKeyContainer.put("_id", Long.valueOf(cursor.getLong(index2)));
        model.setOverview(foreignKeyContainer);
    }

    /**
     * Counts Magazine rows with the same _id; any count above 0 gives true.
     */
    public final boolean exists(Magazine model, DatabaseWrapper wrapper) {
        return new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0]))
                .from(Magazine.class).where(new SQLCondition[]{getPrimaryKeyCondition(model)}).count(wrapper) > 0;
    }

    /**
     * Only magazineId is part of the key; the overview reference plays no part in matching rows.
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryKeyCondition(Magazine model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(MagazineProperties.idProperty.is(model.magazineId));
        return clause;
    }

    /**
     * Returns a fresh Magazine whose fields have not been read from any row.
     */
    public final Magazine newInstance() {
        return new Magazine();
    }
}
