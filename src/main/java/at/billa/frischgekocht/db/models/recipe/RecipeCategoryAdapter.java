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

/**
 * Maps RecipeCategoryDD to the RecipeCategory table. categoryId is the text primary key, so there
 * is no row id to set after an insert.
 */
public final class RecipeCategoryAdapter extends com.raizlabs.android.dbflow.structure.d {

    @Override
    public com.raizlabs.android.dbflow.sql.language.e a(Model model) {
        return getPrimaryConditionClause((RecipeCategoryDD) model);
    }

    @Override
    public void a(ContentValues contentValues, Model model) {
        bindToInsertValues(contentValues, (RecipeCategoryDD) model);
    }

    @Override
    public void a(Cursor cursor, Model model) {
        loadFromCursor(cursor, (RecipeCategoryDD) model);
    }

    @Override
    public void a(DatabaseStatement statement, Model model, int start) {
        bindToStatement(statement, (RecipeCategoryDD) model, start);
    }

    @Override
    public boolean a(Model model, DatabaseWrapper databaseWrapper) {
        return existsInDatabase((RecipeCategoryDD) model, databaseWrapper);
    }

    @Override
    public Model f() {
        return newInstance();
    }

    public RecipeCategoryAdapter(com.raizlabs.android.dbflow.config.c config, com.raizlabs.android.dbflow.config.b modelTable) {
        super(modelTable);
    }

    @Override
    public final Class<RecipeCategoryDD> a() {
        return RecipeCategoryDD.class;
    }

    @Override
    public final String b() {
        return "`" + "RecipeCategory" + "`";
    }

    /**
     * Each null field is written as SQL NULL. A missing recipe container, or one without a
     * recipeId, leaves the foreign key NULL.
     */
    public final void bindToContentValues(ContentValues contentValues, RecipeCategoryDD model) {
        if(model.categoryId!=null){
            contentValues.put(RecipeCategoryProperties.categoryId.g(),model.categoryId);
        } else{
            contentValues.putNull(RecipeCategoryProperties.categoryId.g());
        }
        if(model.name!=null){
            contentValues.put(RecipeCategoryProperties.name.g(),model.name);
        } else{
            contentValues.putNull(RecipeCategoryProperties.name.g());
        }
        if(model.count!=null){
            contentValues.put(RecipeCategoryProperties.count.g(),model.count);
        } else{
            contentValues.putNull(RecipeCategoryProperties.count.g());
        }
        if(model.slug!=null){
            contentValues.put(RecipeCategoryProperties.slug.g(),model.slug);
        } else{
            contentValues.putNull(RecipeCategoryProperties.slug.g());
        }
        if(model.recipeForeignContainer!=null){
            if(model.recipeForeignContainer.f("recipeId")!=null){
                contentValues.put(RecipeCategoryProperties.recipeForeignContainerId.g(),model.recipeForeignContainer.f("recipeId"));
            } else{
                contentValues.putNull(RecipeCategoryProperties.recipeForeignContainerId.g());
            }
        } else{
            contentValues.putNull("`recipeForeignContainer_recipeId`");
        }
    }

    /**
     * Adds nothing extra for inserts, because the key categoryId is already among the content
     * values.
     */
    public final void bindToInsertValues(ContentValues contentValues, RecipeCategoryDD model) {
        bindToContentValues(contentValues,model);
    }

    /**
     * Positions start+1 to start+5 follow the column list of the INSERT in c(). Both must change
     * together.
     */
    public final void bindToStatement(DatabaseStatement statement, RecipeCategoryDD model, int start) {
        if(model.categoryId!=null){
            statement.a(start + 1,model.categoryId);
        } else{
            statement.a(start + 1);
        }
        if(model.name!=null){
            statement.a(start + 2,model.name);
        } else{
            statement.a(start + 2);
        }
        if(model.count!=null){
            statement.a(start + 3,model.count);
        } else{
            statement.a(start + 3);
        }
        if(model.slug!=null){
            statement.a(start + 4,model.slug);
        } else{
            statement.a(start + 4);
        }
        if(model.recipeForeignContainer!=null){
            if(model.recipeForeignContainer.f("recipeId")!=null){
                statement.a(start + 5,model.recipeForeignContainer.f("recipeId"));
            } else{
                statement.a(start + 5);
            }
        } else{
            statement.a(start + 5);
        }
    }

    @Override
    public final String c() {
        return "INSERT INTO `RecipeCategory`(`categoryId`,`name`,`count`,`slug`,`recipeForeignContainer_recipeId`) VALUES (?,?,?,?,?)";
    }

    /**
     * The foreign key references RecipeDD's recipeId, a text column, not its numeric id. Because
     * categoryId alone is the primary key, each category row holds only one recipeId.
     */
    @Override
    public final String d() {
        return "CREATE TABLE IF NOT EXISTS `RecipeCategory`(`categoryId` TEXT,`name` TEXT,`count` INTEGER,`slug` TEXT,`recipeForeignContainer_recipeId` TEXT, PRIMARY KEY(`categoryId`), FOREIGN KEY(`recipeForeignContainer_recipeId`) REFERENCES "+ FlowManager.a(RecipeDD.class)+"(`recipeId`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * A missing or NULL column gives a null field, including count.
     */
    public final void loadFromCursor(Cursor cursor, RecipeCategoryDD model) {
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
        // When the foreign key column is missing or NULL, recipeForeignContainer keeps its
        // previous value.
        int indexrecipeForeignContainer_recipeId=cursor.getColumnIndex("recipeForeignContainer_recipeId");
        if(indexrecipeForeignContainer_recipeId!=-1&&!cursor.isNull(indexrecipeForeignContainer_recipeId)){
            ForeignKeyContainer<RecipeDD> tempContainer=new ForeignKeyContainer<RecipeDD>(RecipeDD.class);
            tempContainer.a("recipeId",cursor.getString(indexrecipeForeignContainer_recipeId));
            model.recipeForeignContainer=tempContainer;
        }
    }

    /**
     * Always runs a count query on categoryId. There is no shortcut before querying.
     */
    public final boolean existsInDatabase(RecipeCategoryDD model, DatabaseWrapper databaseWrapper) {
        return new com.raizlabs.android.dbflow.sql.language.m(com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0]))
                .a(RecipeCategoryDD.class).a(new SQLCondition[]{getPrimaryConditionClause(model)}).a(databaseWrapper)>0;
    }

    /**
     * Rows are identified by categoryId alone.
     */
    public final com.raizlabs.android.dbflow.sql.language.e getPrimaryConditionClause(RecipeCategoryDD model) {
        com.raizlabs.android.dbflow.sql.language.e clause=com.raizlabs.android.dbflow.sql.language.e.i();
        clause.b(RecipeCategoryProperties.categoryId.b((String)model.categoryId));
        return clause;
    }

    public final RecipeCategoryDD newInstance() {
        return new RecipeCategoryDD();
    }
}
