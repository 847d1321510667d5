/*
 * Maps MagazinOverview objects to the MagazinOverview table and back. writeContentValues and
 * bindStatement turn fields into column values, loadFromCursor turns a row back into fields, and
 * getPrimaryKeyCondition builds the _id = overviewId clause that exists and
 * getPrimaryConditionClause share. Insert, save and delete are routed through the WithChildren
 * methods. Those methods first call insert, save or delete on each magazine in the overview's list
 * and only then act on the overview row through the base class. The Model-typed overrides at the
 * top only cast and forward to the typed methods further down.
 */
package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class MagazinOverviewAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    /**
     * Each Model-typed override casts to MagazinOverview and delegates; passing a model of another
     * class throws ClassCastException.
     */
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryKeyCondition((MagazinOverview) model);
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Model model) {
        bindContentValues(contentValues, (MagazinOverview) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (MagazinOverview) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement databaseStatement, Model model, int start) {
        bindStatement(databaseStatement, (MagazinOverview) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return exists((MagazinOverview) model, wrapper);
    }

    /**
     * The three write operations go through the WithChildren methods, so every delete, insert or
     * save of an overview also touches its magazine list.
     */
    @Override
    public void delete(Model model) {
        deleteWithChildren((MagazinOverview) model);
    }

    @Override
    public void insert(Model model) {
        insertWithChildren((MagazinOverview) model);
    }

    @Override
    public void save(Model model) {
        updateWithChildren((MagazinOverview) model);
    }

    /**
     * databaseHolder is not used; only the definition reaches the base class.
     */
    public MagazinOverviewAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<MagazinOverview> getModelClass() {
        return MagazinOverview.class;
    }

    @Override
    public final String getTableName() {
        // The backticks quote the name for SQL; the same quoted name is written into
        // getInsertStatementQuery and getCreationQuery.
        return "`MagazinOverview`";
    }

    /**
     * Field names differ from column names: year goes to folder_id, issueNumber to type, subtitle
     * to text and imageId to imageUrl. bindStatement and loadFromCursor must keep exactly this
     * mapping.
     */
    public final void writeContentValues(ContentValues contentValues, MagazinOverview model) {
        // All six columns are always put, _id included, so the key comes from overviewId rather
        // than from the database.
        contentValues.put(MagazinOverviewProperties.idProperty.getCursorKey(), Long.valueOf(model.overviewId));
        contentValues.put(MagazinOverviewProperties.folderIdProperty.getCursorKey(), Integer.valueOf(model.year));
        contentValues.put(MagazinOverviewProperties.typeProperty.getCursorKey(), Integer.valueOf(model.issueNumber));
        // A null string is stored as an explicit null value, so the name and text keys are present
        // in contentValues in every case.
        if (model.title != null) {
            contentValues.put(MagazinOverviewProperties.nameProperty.getCursorKey(), model.title);
        } else {
            contentValues.putNull(MagazinOverviewProperties.nameProperty.getCursorKey());
        }
        if (model.subtitle != null) {
            contentValues.put(MagazinOverviewProperties.textProperty.getCursorKey(), model.subtitle);
        } else {
            contentValues.putNull(MagazinOverviewProperties.textProperty.getCursorKey());
        }
        contentValues.put(MagazinOverviewProperties.imageUrlProperty.getCursorKey(), Integer.valueOf(model.imageId));
    }

    /**
     * The insert-values path ends here and adds nothing beyond writeContentValues.
     */
    public final void bindContentValues(ContentValues contentValues, MagazinOverview model) {
        writeContentValues(contentValues, model);
    }

    /**
     * Positions run from start plus 1 to start plus 6 in the column order of the INSERT in getInsertStatementQuery().
     * With start 0, overviewId binds at 1 and imageId at 6. Reordering either side shifts every
     * value into the wrong column.
     */
    public final void bindStatement(DatabaseStatement databaseStatement, MagazinOverview model, int start) {
        databaseStatement.bindLong(start + 1, model.overviewId);
        databaseStatement.bindLong(start + 2, model.year);
        databaseStatement.bindLong(start + 3, model.issueNumber);
        if (model.title != null) {
            databaseStatement.bindString(start + 4, model.title);
        } else {
            databaseStatement.bindNull(start + 4);
        }
        if (model.subtitle != null) {
            databaseStatement.bindString(start + 5, model.subtitle);
        } else {
            databaseStatement.bindNull(start + 5);
        }
        databaseStatement.bindLong(start + 6, model.imageId);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Six placeholders, one per column, in the order bindStatement fills them at start plus 1
        // through start plus 6.
        return "INSERT INTO `MagazinOverview`(`_id`,`folder_id`,`type`,`name`,`text`,`imageUrl`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // _id is the only primary key column. IF NOT EXISTS leaves an existing table untouched, so
        // a changed column list here does not reach tables that were already created.
        return "CREATE TABLE IF NOT EXISTS `MagazinOverview`(`_id` INTEGER,`folder_id` INTEGER,`type` INTEGER,`name` TEXT,`text` TEXT,`imageUrl` INTEGER, PRIMARY KEY(`_id`));";
    }

    /**
     * A missing column (index -1) and a SQL NULL are treated alike: numbers become 0 and strings
     * null. For example, a row with folder_id NULL loads year 0 and cannot then be told apart from
     * a stored 0.
     */
    public final void loadFromCursor(Cursor cursor, MagazinOverview model) {
        int index = cursor.getColumnIndex("_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.overviewId = cursor.getLong(index);
        } else {
            model.overviewId = 0;
        }
        index = cursor.getColumnIndex("folder_id");
        if (index != -1 && !cursor.isNull(index)) {
            model.year = cursor.getInt(index);
        } else {
            model.year = 0;
        }
        index = cursor.getColumnIndex("type");
        if (index != -1 && !cursor.isNull(index)) {
            model.issueNumber = cursor.getInt(index);
        } else {
            model.issueNumber = 0;
        }
        index = cursor.getColumnIndex("name");
        if (index != -1 && !cursor.isNull(index)) {
            model.title = cursor.getString(index);
        } else {
            model.title = null;
        }
        index = cursor.getColumnIndex("text");
        if (index != -1 && !cursor.isNull(index)) {
            model.subtitle = cursor.getString(index);
        } else {
            model.subtitle = null;
        }
        index = cursor.getColumnIndex("imageUrl");
        if (index != -1 && !cursor.isNull(index)) {
            model.imageId = cursor.getInt(index);
        } else {
            model.imageId = 0;
        }
    }

    /**
     * Runs SELECT COUNT over rows matching the primary-key condition; a count of 1 gives true and
     * 0 gives false.
     */
    public final boolean exists(MagazinOverview model, DatabaseWrapper wrapper) {
        return new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0]))
                .from(MagazinOverview.class).where(new SQLCondition[]{getPrimaryKeyCondition(model)}).count(wrapper) > 0;
    }

    /**
     * The key condition is the single clause _id = overviewId, so two overviews with the same
     * overviewId match the same row.
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryKeyCondition(MagazinOverview model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(MagazinOverviewProperties.idProperty.is(model.overviewId));
        return clause;
    }

    // Child magazines are deleted before the overview itself.
    public final void deleteWithChildren(MagazinOverview magazinOverview) {
        if (magazinOverview.getMagazines() != null) {
            for (BaseModel childModel : magazinOverview.getMagazines()) {
                childModel.delete();
            }
        }
        // The list is cleared before super.delete runs, so it is already null even if the row
        // delete then fails.
        magazinOverview.magazines = null;
        super.delete(magazinOverview);
    }

    /**
     * Saves each child magazine first, then the overview; a null list goes straight to the
     * overview.
     */
    public final void updateWithChildren(MagazinOverview magazinOverview) {
        if (magazinOverview.getMagazines() != null) {
            for (BaseModel childModel : magazinOverview.getMagazines()) {
                childModel.save();
            }
        }
        super.save(magazinOverview);
    }

    /**
     * Same order as updateWithChildren: every child is inserted first, then the overview row
     * through the base class.
     */
    public final void insertWithChildren(MagazinOverview magazinOverview) {
        if (magazinOverview.getMagazines() != null) {
            for (BaseModel childModel : magazinOverview.getMagazines()) {
                childModel.insert();
            }
        }
        super.insert(magazinOverview);
    }

    /**
     * Returns a fresh MagazinOverview whose fields have not been read from any row.
     */
    public final MagazinOverview newInstance() {
        return new MagazinOverview();
    }
}
