/*
 * Maps RecipeCategory objects to the `RecipeCategory` table by reading and writing the model's
 * fields directly. Every column is nullable: the string fields and the boxed count are written as
 * SQL NULL when they are null, and read back as null when a column is absent or NULL. categoryId
 * is the primary key, so getPrimaryConditionClause and existsInDatabase identify a row by it
 * alone. Writes go through toContentValues, or through bindToStatement with the INSERT from
 * getInsertStatementQuery; reads go through loadFromCursor.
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
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Field and column names differ: code is stored in imageUrl, and parentId in
 * parentCategoryId. A rename must be applied to toContentValues, bindToStatement, loadFromCursor
 * and both SQL strings together.
 */
public final class RecipeCategoryAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    // Untyped library overrides; each delegates to the typed method below.
    @Override
    public ConditionGroup getPrimaryConditionClause(Model model) {
        // The cast is unchecked, so passing any other Model type throws ClassCastException here.
        return getPrimaryConditionClause((RecipeCategory) model);
    }
    @Override
    public void bindToInsertValues(ContentValues contentValues, Model model) {
        toInsertValues(contentValues, (RecipeCategory) model);
    }
    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (RecipeCategory) model);
    }
    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        bindToStatement(statement, (RecipeCategory) model, start);
    }
    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((RecipeCategory) model, wrapper);
    }
    /**
     * Returns a new RecipeCategory from newRecipeCategory, with every field null.
     */
    @Override
    public Model newInstance() {
        return newRecipeCategory();
    }

    public RecipeCategoryAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }
    @Override
    public final Class<RecipeCategory> getModelClass() {
        return RecipeCategory.class;
    }
    @Override
    public final String getTableName() {
        return "`RecipeCategory`";
    }

    /**
     * Puts all five columns and uses putNull for any null field, so the ContentValues always ends
     * up with the same five keys. count is put as its boxed Integer.
     */
    public final void toContentValues(ContentValues contentValues, RecipeCategory model) {
        if(model.categoryId != null) {
            contentValues.put(RecipeCategoryProperties.categoryId.getCursorKey(), model.categoryId);
        } else {
            contentValues.putNull(RecipeCategoryProperties.categoryId.getCursorKey());
        }

        if(model.name != null) {
            contentValues.put(RecipeCategoryProperties.name.getCursorKey(), model.name);
        } else {
            contentValues.putNull(RecipeCategoryProperties.name.getCursorKey());
        }

        if(model.count != null) {
            contentValues.put(RecipeCategoryProperties.count.getCursorKey(), model.count);
        } else {
            contentValues.putNull(RecipeCategoryProperties.count.getCursorKey());
        }
        if(model.code != null) {
            contentValues.put(RecipeCategoryProperties.imageUrl.getCursorKey(), model.code);
        } else {
            contentValues.putNull(RecipeCategoryProperties.imageUrl.getCursorKey());
        }

        if(model.parentId != null) {
            contentValues.put(RecipeCategoryProperties.parentCategoryId.getCursorKey(), model.parentId);
        } else {
            contentValues.putNull(RecipeCategoryProperties.parentCategoryId.getCursorKey());
        }

    }

    public final void toInsertValues(ContentValues contentValues, RecipeCategory model) {
        this.toContentValues(contentValues, model);
    }

    /**
     * Binds five parameters at start + 1 to start + 5, in the column order of the INSERT in getInsertStatementQuery().
     * With start = 0, count binds to parameter 3.
     */
    public final void bindToStatement(DatabaseStatement statement, RecipeCategory model, int start) {
        if(model.categoryId != null) {
            statement.bindString(start + 1, model.categoryId);
        } else {
            statement.bindNull(start + 1);
        }

        if(model.name != null) {
            statement.bindString(start + 2, model.name);
        } else {
            statement.bindNull(start + 2);
        }

        if(model.count != null) {
            // count is unboxed only after the null check, because unboxing null throws
            // NullPointerException.
            statement.bindLong(start + 3, model.count.intValue());
        } else {
            statement.bindNull(start + 3);
        }

        if(model.code != null) {
            statement.bindString(start + 4, model.code);
        } else {
            statement.bindNull(start + 4);
        }

        if(model.parentId != null) {
            statement.bindString(start + 5, model.parentId);
        } else {
            statement.bindNull(start + 5);
        }

    }
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `RecipeCategory`(`categoryId`,`name`,`count`,`imageUrl`,`parentCategoryId`) VALUES (?,?,?,?,?)";
    }
    @Override
    public final String getCreationQuery() {
        // categoryId is declared the primary key. count is the only INTEGER column; the other four
        // are TEXT.
        return "CREATE TABLE IF NOT EXISTS `RecipeCategory`(`categoryId` TEXT,`name` TEXT,`count` INTEGER,`imageUrl` TEXT,`parentCategoryId` TEXT, PRIMARY KEY(`categoryId`));";
    }

    /**
     * Looks each column up by name, so the cursor may list the columns in any order. A column
     * missing from the projection (index -1) or holding NULL sets its field to null instead of
     * leaving the old value, so a reused model object keeps no stale data.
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
            // count stays a boxed Integer, so a NULL column reads back as null rather than 0.
            model.count = Integer.valueOf(cursor.getInt(columnIndex));
        } else {
            model.count = null;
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

    /**
     * Counts the rows whose categoryId equals model.categoryId and returns true when the count is
     * 1 or more.
     */
    public final boolean existsInDatabase(RecipeCategory model, DatabaseWrapper wrapper) {
        return (new Select(Method.count(new IProperty[0]))).from(RecipeCategory.class).where(new SQLCondition[]{this.getPrimaryConditionClause(model)}).count(wrapper) > 0L;
    }

    /**
     * Only categoryId takes part in the condition. name, count, code and parentId do not affect
     * identity, so two objects with the same categoryId refer to the same row.
     */
    public final ConditionGroup getPrimaryConditionClause(RecipeCategory model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(RecipeCategoryProperties.categoryId.eq(model.categoryId));
        return clause;
    }

    public final RecipeCategory newRecipeCategory() {
        return new RecipeCategory();
    }
}
