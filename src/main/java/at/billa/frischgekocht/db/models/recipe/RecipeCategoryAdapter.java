/*
 * Maps RecipeCategoryDD objects to and from rows of the RecipeCategory table for DBFlow. The Model
 * overrides cast and forward to typed methods that bind fields to ContentValues or the prepared
 * INSERT, read a Cursor back into a model, and build the categoryId condition used by the exists
 * check. categoryId is a TEXT primary key supplied by the model, so after an insert there is no
 * generated row id to write back. The link to a recipe is stored as that recipe's recipeId string
 * in recipeForeignContainer_recipeId.
 */
package at.billa.frischgekocht.db.models.recipe;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class RecipeCategoryAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    /**
     * The Model overrides cast to RecipeCategoryDD and forward, so another Model type throws
     * ClassCastException. No row-id write-back is overridden, because the key comes from the
     * model.
     */
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryConditionClause((RecipeCategoryDD) model);
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Model model) {
        bindToInsertValues(contentValues, (RecipeCategoryDD) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (RecipeCategoryDD) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        bindToStatement(statement, (RecipeCategoryDD) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper databaseWrapper) {
        return existsInDatabase((RecipeCategoryDD) model, databaseWrapper);
    }

    public RecipeCategoryAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder config, com.raizlabs.android.dbflow.config.DatabaseDefinition modelTable) {
        super(modelTable);
    }

    @Override
    public final Class<RecipeCategoryDD> getModelClass() {
        return RecipeCategoryDD.class;
    }

    @Override
    public final String getTableName() {
        return "`" + "RecipeCategory" + "`";
    }

    /**
     * Each nullable field becomes an explicit NULL when unset, so all five keys are always
     * present, categoryId included.
     */
    public final void bindToContentValues(ContentValues contentValues, RecipeCategoryDD model) {
        if(model.categoryId!=null){
            contentValues.put(RecipeCategoryProperties.categoryId.getCursorKey(),model.categoryId);
        } else{
            contentValues.putNull(RecipeCategoryProperties.categoryId.getCursorKey());
        }
        if(model.name!=null){
            contentValues.put(RecipeCategoryProperties.name.getCursorKey(),model.name);
        } else{
            contentValues.putNull(RecipeCategoryProperties.name.getCursorKey());
        }
        if(model.count!=null){
            contentValues.put(RecipeCategoryProperties.count.getCursorKey(),model.count);
        } else{
            contentValues.putNull(RecipeCategoryProperties.count.getCursorKey());
        }
        if(model.slug!=null){
            contentValues.put(RecipeCategoryProperties.slug.getCursorKey(),model.slug);
        } else{
            contentValues.putNull(RecipeCategoryProperties.slug.getCursorKey());
        }
        if(model.recipeForeignContainer!=null){
            // Only the recipeId entry is read from the container, as a String. A container without
            // that entry and a null container both give NULL.
            if(model.recipeForeignContainer.getStringValue("recipeId")!=null){
                contentValues.put(RecipeCategoryProperties.recipeForeignContainerId.getCursorKey(),model.recipeForeignContainer.getStringValue("recipeId"));
            } else{
                contentValues.putNull(RecipeCategoryProperties.recipeForeignContainerId.getCursorKey());
            }
        } else{
            contentValues.putNull("`recipeForeignContainer_recipeId`");
        }
    }

    public final void bindToInsertValues(ContentValues contentValues, RecipeCategoryDD model) {
        // Nothing is added here, because categoryId is already one of the bound columns.
        bindToContentValues(contentValues,model);
    }

    /**
     * Positions start+1 to start+5 follow the column list of the INSERT in getInsertStatementQuery(). Both must change
     * together.
     */
    public final void bindToStatement(DatabaseStatement statement, RecipeCategoryDD model, int start) {
        if(model.categoryId!=null){
            statement.bindString(start + 1,model.categoryId);
        } else{
            statement.bindNull(start + 1);
        }
        if(model.name!=null){
            statement.bindString(start + 2,model.name);
        } else{
            statement.bindNull(start + 2);
        }
        if(model.count!=null){
            // count is unboxed and widened to long; for example, Integer 7 binds as 7L in the
            // INTEGER column.
            statement.bindLong(start + 3,model.count);
        } else{
            statement.bindNull(start + 3);
        }
        if(model.slug!=null){
            statement.bindString(start + 4,model.slug);
        } else{
            statement.bindNull(start + 4);
        }
        if(model.recipeForeignContainer!=null){
            if(model.recipeForeignContainer.getStringValue("recipeId")!=null){
                // This is the same recipeId lookup as in bindToContentValues, so both insert paths
                // write the same value.
                statement.bindString(start + 5,model.recipeForeignContainer.getStringValue("recipeId"));
            } else{
                statement.bindNull(start + 5);
            }
        } else{
            statement.bindNull(start + 5);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        // The key column is listed too, since SQLite does not generate categoryId.
        return "INSERT INTO `RecipeCategory`(`categoryId`,`name`,`count`,`slug`,`recipeForeignContainer_recipeId`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // PRIMARY KEY(categoryId) allows one row per categoryId, so a category row points to at
        // most one recipe. The referenced table name comes from FlowManager.
        return "CREATE TABLE IF NOT EXISTS `RecipeCategory`(`categoryId` TEXT,`name` TEXT,`count` INTEGER,`slug` TEXT,`recipeForeignContainer_recipeId` TEXT, PRIMARY KEY(`categoryId`), FOREIGN KEY(`recipeForeignContainer_recipeId`) REFERENCES "+ FlowManager.getTableName(RecipeDD.class)+"(`recipeId`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    public final void loadFromCursor(Cursor cursor, RecipeCategoryDD model) {
        // Columns are found by name. A missing column (index -1) or SQL NULL gives null, and count
        // is read with getInt.
        int indexcategoryId=cursor.getColumnIndex("categoryId");
        if(indexcategoryId!=-1&&!cursor.isNull(indexcategoryId)){
            model.categoryId=cursor.getString(indexcategoryId);
        } else {
            model.categoryId=null;
        }
        int indexname=cursor.getColumnIndex("name");
        if(indexname!=-1&&!cursor.isNull(indexname)){
            model.name=cursor.getString(indexname);
        } else {
            model.name=null;
        }
        int indexcount=cursor.getColumnIndex("count");
        if(indexcount!=-1&&!cursor.isNull(indexcount)){
            model.count=cursor.getInt(indexcount);
        } else {
            model.count=null;
        }
        int indexslug=cursor.getColumnIndex("slug");
        if(indexslug!=-1&&!cursor.isNull(indexslug)){
            model.slug=cursor.getString(indexslug);
        } else {
            model.slug=null;
        }
        int indexrecipeForeignContainer_recipeId=cursor.getColumnIndex("recipeForeignContainer_recipeId");
        // Only recipeId goes into the container, and the RecipeDD is not loaded. A missing or NULL
        // column leaves recipeForeignContainer as it was.
        if(indexrecipeForeignContainer_recipeId!=-1&&!cursor.isNull(indexrecipeForeignContainer_recipeId)){
            ForeignKeyContainer<RecipeDD> tempContainer=new ForeignKeyContainer<RecipeDD>(RecipeDD.class);
            tempContainer.put("recipeId",cursor.getString(indexrecipeForeignContainer_recipeId));
            model.recipeForeignContainer=tempContainer;
        }
    }

    public final boolean existsInDatabase(RecipeCategoryDD model, DatabaseWrapper databaseWrapper) {
        // Runs a SELECT COUNT against categoryId on every call and returns true when the count is
        // above zero.
        return new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0]))
                .from(RecipeCategoryDD.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(databaseWrapper)>0;
    }

    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(RecipeCategoryDD model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause=com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // The condition is categoryId equal to the model's categoryId, the same column as the
        // table's PRIMARY KEY.
        clause.and(RecipeCategoryProperties.categoryId.eq((String)model.categoryId));
        return clause;
    }

    public final RecipeCategoryDD newInstance() {
        return new RecipeCategoryDD();
    }
}
