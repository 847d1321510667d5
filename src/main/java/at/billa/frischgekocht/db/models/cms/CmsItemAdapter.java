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

/**
 * Maps CmsLink objects to the CmsItem table. Field and column names differ: sortOrder is stored in
 * cmsId and title in action, and loadFromCursor reads them back the same way.
 */
public final class CmsItemAdapter extends com.raizlabs.android.dbflow.structure.d {

    @Override
    public com.raizlabs.android.dbflow.sql.language.e a(Model model) {
        return getPrimaryConditionClause((CmsLink) model);
    }

    @Override
    public void a(ContentValues contentValues, Model model) {
        bindToInsertValues(contentValues, (CmsLink) model);
    }

    @Override
    public void a(Cursor cursor, Model model) {
        loadFromCursor(cursor, (CmsLink) model);
    }

    @Override
    public void a(Model model, Number rowid) {
        setRowId((CmsLink) model, rowid);
    }

    @Override
    public void a(DatabaseStatement statement, Model model, int start) {
        bindToStatement(statement, (CmsLink) model, start);
    }

    @Override
    public boolean a(Model model, DatabaseWrapper databaseWrapper) {
        return existsInDatabase((CmsLink) model, databaseWrapper);
    }

    @Override
    public Model f() {
        return newInstance();
    }

    public CmsItemAdapter(com.raizlabs.android.dbflow.config.c config, com.raizlabs.android.dbflow.config.b modelTable) {
        super(modelTable);
    }

    @Override
    public final Class<CmsLink> a() {
        return CmsLink.class;
    }

    /**
     * Returns the table name already quoted with backticks, so it can go straight into SQL.
     */
    @Override
    public final String b() {
        return "`" + "CmsItem" + "`";
    }

    /**
     * rowid must not be null, because the id is taken from it as a long.
     */
    public final void setRowId(CmsLink model, Number rowid) {
        model.id=rowid.longValue();
    }

    /**
     * _id is left out here and bindToInsertValues adds it. A link with no contentContainer stores
     * NULL in the foreign key column.
     */
    public final void bindToContentValues(ContentValues contentValues, CmsLink model) {
        contentValues.put(CmsItemProperties.cmsId.g(),model.sortOrder);
        if(model.title!=null){
            contentValues.put(CmsItemProperties.action.g(),model.title);
        } else{
            contentValues.putNull(CmsItemProperties.action.g());
        }
        if(model.contentContainer!=null){
            contentValues.put(CmsItemProperties.cmsContentForeignKeyContainerId.g(),model.contentContainer.e("_id"));
        } else{
            contentValues.putNull("`cmsContentForeignKeyContainer__id`");
        }
    }

    /**
     * Writes id before the other columns, so an explicit id is saved along with them.
     */
    public final void bindToInsertValues(ContentValues contentValues, CmsLink model) {
        contentValues.put(CmsItemProperties.id.g(),model.id);
        bindToContentValues(contentValues,model);
    }

    /**
     * Binds positions start+1 to start+3 in the column order of the INSERT in c(). Reordering
     * either side puts values in the wrong columns.
     */
    public final void bindToStatement(DatabaseStatement statement, CmsLink model, int start) {
        statement.a(start + 1,model.sortOrder);
        if(model.title!=null){
            statement.a(start + 2,model.title);
        } else{
            statement.a(start + 2);
        }
        if(model.contentContainer!=null){
            statement.a(start + 3,model.contentContainer.e("_id"));
        } else{
            statement.a(start + 3);
        }
    }

    /**
     * _id is left out so the database assigns it through AUTOINCREMENT.
     */
    @Override
    public final String c() {
        return "INSERT INTO `CmsItem`(`cmsId`,`action`,`cmsContentForeignKeyContainer__id`) VALUES (?,?,?)";
    }

    @Override
    public final String d() {
        // The foreign key points at the _id column of CmsArticle's table, and neither update nor
        // delete cascades.
        return "CREATE TABLE IF NOT EXISTS `CmsItem`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`cmsId` INTEGER,`action` TEXT,`cmsContentForeignKeyContainer__id` INTEGER, FOREIGN KEY(`cmsContentForeignKeyContainer__id`) REFERENCES "+ FlowManager.a(CmsArticle.class)+"(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * A missing or NULL column gives 0 for the numeric fields and null for title.
     */
    public final void loadFromCursor(Cursor cursor, CmsLink model) {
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
        // When this column is missing or NULL, contentContainer keeps whatever value the model
        // already had.
        if(indexcmsContentForeignKeyContainer_id!=-1&&!cursor.isNull(indexcmsContentForeignKeyContainer_id)){
            ForeignKeyContainer<CmsArticle> tempContainer=new ForeignKeyContainer<CmsArticle>(CmsArticle.class);
            tempContainer.a("_id",cursor.getLong(indexcmsContentForeignKeyContainer_id));
            model.contentContainer=tempContainer;
        }
    }

    /**
     * An id of 0 or less returns false without running a query.
     */
    public final boolean existsInDatabase(CmsLink model, DatabaseWrapper databaseWrapper) {
        return model.id>0&&new com.raizlabs.android.dbflow.sql.language.m(com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0]))
                .a(CmsLink.class).a(new SQLCondition[]{getPrimaryConditionClause(model)}).a(databaseWrapper)>0;
    }

    public final com.raizlabs.android.dbflow.sql.language.e getPrimaryConditionClause(CmsLink model) {
        com.raizlabs.android.dbflow.sql.language.e clause=com.raizlabs.android.dbflow.sql.language.e.i();
        clause.b(CmsItemProperties.id.a(model.id));
        return clause;
    }

    public final CmsLink newInstance() {
        return new CmsLink();
    }
}
