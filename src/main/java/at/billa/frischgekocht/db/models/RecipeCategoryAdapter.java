package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.e;
import com.raizlabs.android.dbflow.sql.language.i;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Field and column names differ: position is stored in count, code in imageUrl, and parentId in
 * parentCategoryId. A rename must be applied to toContentValues, bindToStatement, loadFromCursor
 * and both SQL strings together.
 */
public final class RecipeCategoryAdapter extends com.raizlabs.android.dbflow.structure.d {
    // Untyped library overrides; each delegates to the typed method below.
    @Override
    public e a(Model model) {
        return getPrimaryConditionClause((RecipeCategory) model);
    }
    @Override
    public void a(ContentValues contentValues, Model model) {
        toInsertValues(contentValues, (RecipeCategory) model);
    }
    @Override
    public void a(Cursor cursor, Model model) {
        loadFromCursor(cursor, (RecipeCategory) model);
    }
    @Override
    public void a(DatabaseStatement statement, Model model, int start) {
        bindToStatement(statement, (RecipeCategory) model, start);
    }
    @Override
    public boolean a(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((RecipeCategory) model, wrapper);
    }
    @Override
    public Model f() {
        return newRecipeCategory();
    }

    public RecipeCategoryAdapter(com.raizlabs.android.dbflow.config.c holder, com.raizlabs.android.dbflow.config.b databaseHolder) {
        super(databaseHolder);
    }
    @Override
    public final Class<RecipeCategory> a() {
        return RecipeCategory.class;
    }
    @Override
    public final String b() {
        return "`RecipeCategory`";
    }

    /**
     * Every nullable field is written, with null ones as explicit NULL, so an update clears those
     * columns instead of keeping old values.
     */
    public final void toContentValues(ContentValues contentValues, RecipeCategory model) {
        if(model.categoryId != null) {
            contentValues.put(RecipeCategoryProperties.categoryId.g(), model.categoryId);
        } else {
            contentValues.putNull(RecipeCategoryProperties.categoryId.g());
        }

        if(model.name != null) {
            contentValues.put(RecipeCategoryProperties.name.g(), model.name);
        } else {
            contentValues.putNull(RecipeCategoryProperties.name.g());
        }

        if(model.position != null) {
            contentValues.put(RecipeCategoryProperties.count.g(), model.position);
        } else {
            contentValues.putNull(RecipeCategoryProperties.count.g());
        }
        if(model.code != null) {
            contentValues.put(RecipeCategoryProperties.imageUrl.g(), model.code);
        } else {
            contentValues.putNull(RecipeCategoryProperties.imageUrl.g());
        }

        if(model.parentId != null) {
            contentValues.put(RecipeCategoryProperties.parentCategoryId.g(), model.parentId);
        } else {
            contentValues.putNull(RecipeCategoryProperties.parentCategoryId.g());
        }

    }

    public final void toInsertValues(ContentValues contentValues, RecipeCategory model) {
        this.toContentValues(contentValues, model);
    }

    /**
     * Binds five parameters at start + 1 to start + 5, in the column order of the INSERT in c().
     * With start = 0, position binds to parameter 3, the count column.
     */
    public final void bindToStatement(DatabaseStatement statement, RecipeCategory model, int start) {
        if(model.categoryId != null) {
            statement.a(start + 1, model.categoryId);
        } else {
            statement.a(start + 1);
        }

        if(model.name != null) {
            statement.a(start + 2, model.name);
        } else {
            statement.a(start + 2);
        }

        if(model.position != null) {
            // position is unboxed only after the null check, because unboxing null throws
            // NullPointerException.
            statement.a(start + 3, model.position.intValue());
        } else {
            statement.a(start + 3);
        }

        if(model.code != null) {
            statement.a(start + 4, model.code);
        } else {
            statement.a(start + 4);
        }

        if(model.parentId != null) {
            statement.a(start + 5, model.parentId);
        } else {
            statement.a(start + 5);
        }

    }
    @Override
    public final String c() {
        return "INSERT INTO `RecipeCategory`(`categoryId`,`name`,`count`,`imageUrl`,`parentCategoryId`) VALUES (?,?,?,?,?)";
    }
    @Override
    public final String d() {
        // categoryId is the primary key. IF NOT EXISTS leaves an existing table and its columns
        // unchanged.
        return "CREATE TABLE IF NOT EXISTS `RecipeCategory`(`categoryId` TEXT,`name` TEXT,`count` INTEGER,`imageUrl` TEXT,`parentCategoryId` TEXT, PRIMARY KEY(`categoryId`));";
    }

    /**
     * A column missing from the cursor or holding NULL sets its field to null, so partial
     * projections leave those fields empty.
     */
    public final void loadFromCursor(Cursor cursor, RecipeCategory model) {
        int columnIndex = cursor.getColumnIndex("categoryId");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.categoryId = cursor.getString(columnIndex);
        } else {
            model.categoryId = null;
        }

        columnIndex = cursor.getColumnIndex("name");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.name = cursor.getString(columnIndex);
        } else {
            model.name = null;
        }

        columnIndex = cursor.getColumnIndex("count");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.position = Integer.valueOf(cursor.getInt(columnIndex));
        } else {
            model.position = null;
        }
        columnIndex = cursor.getColumnIndex("imageUrl");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.code = cursor.getString(columnIndex);
        } else {
            model.code = null;
        }
        columnIndex = cursor.getColumnIndex("parentCategoryId");
        if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.parentId = cursor.getString(columnIndex);
        } else {
            model.parentId = null;
        }

    }

    public final boolean existsInDatabase(RecipeCategory model, DatabaseWrapper wrapper) {
        return (new m(i.a(new IProperty[0]))).a(RecipeCategory.class).a(new SQLCondition[]{this.getPrimaryConditionClause(model)}).a(wrapper) > 0L;
    }

    /**
     * Rows are matched on categoryId alone.
     */
    public final e getPrimaryConditionClause(RecipeCategory model) {
        e clause = e.i();
        clause.b(RecipeCategoryProperties.categoryId.b(model.categoryId));
        return clause;
    }

    public final RecipeCategory newRecipeCategory() {
        return new RecipeCategory();
    }
}
