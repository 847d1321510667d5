/*
 * Maps CmsLink objects to and from rows of the CmsItem SQLite table for DBFlow. The Model-typed
 * overrides cast and forward to typed methods that bind fields to ContentValues or a prepared
 * INSERT, read a Cursor back into a model, and build the _id condition used by the exists check.
 * Java fields and column names differ: sortOrder is stored in cmsId, title in action, and
 * contentContainer as the _id of a CmsArticle. The INSERT leaves out _id so that SQLite assigns
 * it, and updateAutoIncrement then writes the new id back into the model.
 */
package at.billa.frischgekocht.db.models.cms;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class CmsItemAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    /**
     * Each Model override casts to CmsLink and hands off to the typed method of the same role, so
     * any other Model type throws ClassCastException.
     */
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryConditionClause((CmsLink) model);
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Model model) {
        bindToInsertValues(contentValues, (CmsLink) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (CmsLink) model);
    }

    @Override
    public void updateAutoIncrement(Model model, Number rowid) {
        // Receives the row id that SQLite assigned, since the INSERT lists no _id column. setRowId
        // narrows it with longValue().
        setRowId((CmsLink) model, rowid);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        bindToStatement(statement, (CmsLink) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper databaseWrapper) {
        return existsInDatabase((CmsLink) model, databaseWrapper);
    }

    public CmsItemAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder config, com.raizlabs.android.dbflow.config.DatabaseDefinition modelTable) {
        super(modelTable);
    }

    @Override
    public final Class<CmsLink> getModelClass() {
        return CmsLink.class;
    }

    @Override
    public final String getTableName() {
        // Backticks quote the name so that it can go straight into SQL text.
        return "`" + "CmsItem" + "`";
    }

    public final void setRowId(CmsLink model, Number rowid) {
        model.id=rowid.longValue();
    }

    /**
     * Writes every column but _id. A null title or null contentContainer writes an explicit NULL,
     * so the key is always present.
     */
    public final void bindToContentValues(ContentValues contentValues, CmsLink model) {
        contentValues.put(CmsItemProperties.cmsId.getCursorKey(),model.sortOrder);
        if(model.title!=null){
            contentValues.put(CmsItemProperties.action.getCursorKey(),model.title);
        } else{
            contentValues.putNull(CmsItemProperties.action.getCursorKey());
        }
        if(model.contentContainer!=null){
            // Only the _id entry of the container is stored, read as a long. The CmsArticle it
            // refers to is not saved here.
            contentValues.put(CmsItemProperties.cmsContentForeignKeyContainerId.getCursorKey(),model.contentContainer.getLngValue("_id"));
        } else{
            contentValues.putNull("`cmsContentForeignKeyContainer__id`");
        }
    }

    public final void bindToInsertValues(ContentValues contentValues, CmsLink model) {
        // Adds _id before the other columns, so this path, unlike the prepared INSERT, carries the
        // model's id.
        contentValues.put(CmsItemProperties.id.getCursorKey(),model.id);
        bindToContentValues(contentValues,model);
    }

    /**
     * Binds positions start+1 to start+3 in the column order of the INSERT in getInsertStatementQuery(). Reordering
     * either side puts values in the wrong columns.
     */
    public final void bindToStatement(DatabaseStatement statement, CmsLink model, int start) {
        // sortOrder fills the cmsId column and title fills the action column, matching
        // bindToContentValues.
        statement.bindLong(start + 1,model.sortOrder);
        if(model.title!=null){
            statement.bindString(start + 2,model.title);
        } else{
            statement.bindNull(start + 2);
        }
        if(model.contentContainer!=null){
            statement.bindLong(start + 3,model.contentContainer.getLngValue("_id"));
        } else{
            statement.bindNull(start + 3);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        // _id is left out so that SQLite's AUTOINCREMENT assigns it, and updateAutoIncrement then
        // copies it to the model.
        return "INSERT INTO `CmsItem`(`cmsId`,`action`,`cmsContentForeignKeyContainer__id`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The referenced table name comes from FlowManager when the query is built. NO ACTION
        // means deleting a CmsArticle does not cascade to these rows.
        return "CREATE TABLE IF NOT EXISTS `CmsItem`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`cmsId` INTEGER,`action` TEXT,`cmsContentForeignKeyContainer__id` INTEGER, FOREIGN KEY(`cmsContentForeignKeyContainer__id`) REFERENCES "+ FlowManager.getTableName(CmsArticle.class)+"(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    public final void loadFromCursor(Cursor cursor, CmsLink model) {
        // Each column is found by name. A missing column (index -1) or SQL NULL falls back to 0 or
        // null; for example, a cursor without _id leaves id at 0.
        int indexid=cursor.getColumnIndex("_id");
        if(indexid!=-1&&!cursor.isNull(indexid)){
            model.id=cursor.getLong(indexid);
        } else {
            model.id=0;
        }
        int indexcmsId=cursor.getColumnIndex("cmsId");
        if(indexcmsId!=-1&&!cursor.isNull(indexcmsId)){
            model.sortOrder=cursor.getLong(indexcmsId);
        } else {
            model.sortOrder=0;
        }
        int indexaction=cursor.getColumnIndex("action");
        if(indexaction!=-1&&!cursor.isNull(indexaction)){
            model.title=cursor.getString(indexaction);
        } else {
            model.title=null;
        }
        int indexcmsContentForeignKeyContainer_id=cursor.getColumnIndex("cmsContentForeignKeyContainer__id");
        // Builds a container that holds only the CmsArticle _id, without loading the article. A
        // missing or NULL column leaves contentContainer as it was.
        if(indexcmsContentForeignKeyContainer_id!=-1&&!cursor.isNull(indexcmsContentForeignKeyContainer_id)){
            ForeignKeyContainer<CmsArticle> tempContainer=new ForeignKeyContainer<CmsArticle>(CmsArticle.class);
            tempContainer.put("_id",cursor.getLong(indexcmsContentForeignKeyContainer_id));
            model.contentContainer=tempContainer;
        }
    }

    public final boolean existsInDatabase(CmsLink model, DatabaseWrapper databaseWrapper) {
        // An id of 0 or less returns false without running the COUNT query. Otherwise the result
        // is true if at least one row has this _id.
        return model.id>0&&new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0]))
                .from(CmsLink.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(databaseWrapper)>0;
    }

    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(CmsLink model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause=com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(CmsItemProperties.id.is(model.id));
        return clause;
    }

    public final CmsLink newInstance() {
        return new CmsLink();
    }
}
