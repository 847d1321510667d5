package at.billa.frischgekocht.db.models.recipe;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class RecipeTagRecipeDDAdapter extends com.raizlabs.android.dbflow.structure.d {
    // Model-typed entry points of the base adapter delegate to the RecipeTagRecipeDD-typed implementations below.
    @Override
    public com.raizlabs.android.dbflow.sql.language.e a(Model model) {
        return this.getPrimaryCondition((RecipeTagRecipeDD) model);
    }

    @Override
    public void a(ContentValues contentValues, Model model) {
        this.bindToInsertValues(contentValues, (RecipeTagRecipeDD) model);
    }

    @Override
    public void a(Cursor cursor, Model model) {
        this.loadFromCursor(cursor, (RecipeTagRecipeDD) model);
    }

    @Override
    public void a(Model model, Number id) {
        this.updateAutoIncrement((RecipeTagRecipeDD) model, id);
    }

    @Override
    public void a(DatabaseStatement statement, Model model, int start) {
        this.bindToStatement(statement, (RecipeTagRecipeDD) model, start);
    }

    @Override
    public boolean a(Model model, DatabaseWrapper wrapper) {
        return this.existsInDatabase((RecipeTagRecipeDD) model, wrapper);
    }

    @Override
    public Model f() {
        return this.newInstance();
    }

    public RecipeTagRecipeDDAdapter(com.raizlabs.android.dbflow.config.c databaseDefinition, com.raizlabs.android.dbflow.config.b module) {
        super(module);
    }

    @Override
    public final Class<RecipeTagRecipeDD> a() {
        return RecipeTagRecipeDD.class;
    }

    @Override
    public final String b() {
        return "`RecipeTag_RecipeDD`";
    }

    /**
     * Writes back the generated id after insert. id is package-private, so this adapter has to
     * stay in the model's package.
     */
    public final void updateAutoIncrement(RecipeTagRecipeDD model, Number id) {
        model.id = id.longValue();
    }

    /**
     * A null recipeTagId or recipeDDId becomes SQL NULL. time is primitive and is always written.
     * Only bindToInsertValues adds id.
     */
    public final void bindToContentValues(ContentValues contentValues, RecipeTagRecipeDD model) {
        if (model.recipeTagId != null) {
            contentValues.put(RecipeTagRecipeDDProperties.recipeTagIdProperty.g(), model.recipeTagId);
        } else {
            contentValues.putNull(RecipeTagRecipeDDProperties.recipeTagIdProperty.g());
        }

        if (model.recipeDDId != null) {
            contentValues.put(RecipeTagRecipeDDProperties.recipeDDIdProperty.g(), model.recipeDDId);
        } else {
            contentValues.putNull(RecipeTagRecipeDDProperties.recipeDDIdProperty.g());
        }

        contentValues.put(RecipeTagRecipeDDProperties.timeProperty.g(), model.time);
    }

    public final void bindToInsertValues(ContentValues contentValues, RecipeTagRecipeDD model) {
        contentValues.put(RecipeTagRecipeDDProperties.idProperty.g(), model.id);
        this.bindToContentValues(contentValues, model);
    }

    /**
     * Positions 1+start to 3+start follow recipeTagId, recipeDDId and time in the INSERT
     * statement. id is left for the database to assign.
     */
    public final void bindToStatement(DatabaseStatement statement, RecipeTagRecipeDD model, int start) {
        if (model.recipeTagId != null) {
            statement.a(1 + start, model.recipeTagId);
        } else {
            statement.a(1 + start);
        }

        if (model.recipeDDId != null) {
            statement.a(2 + start, model.recipeDDId);
        } else {
            statement.a(2 + start);
        }

        statement.a(3 + start, model.time);
    }

    @Override
    public final String c() {
        // Columns and placeholders must stay in step with bindToStatement.
        return "INSERT INTO `RecipeTag_RecipeDD`(`recipeTagId`,`recipeDDId`,`time`) VALUES (?,?,?)";
    }

    @Override
    public final String d() {
        // There is no uniqueness constraint, so the same recipeTagId and recipeDDId pair can be
        // stored more than once.
        return "CREATE TABLE IF NOT EXISTS `RecipeTag_RecipeDD`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`recipeTagId` INTEGER,`recipeDDId` TEXT,`time` INTEGER);";
    }

    /**
     * Missing or NULL columns give 0 for id and time, and null for the two link fields.
     */
    public final void loadFromCursor(Cursor cursor, RecipeTagRecipeDD model) {
        int columnIndex = cursor.getColumnIndex("id");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.id = cursor.getLong(columnIndex);
        } else {
            model.id = 0L;
        }

        columnIndex = cursor.getColumnIndex("recipeTagId");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.recipeTagId = cursor.getInt(columnIndex);
        } else {
            model.recipeTagId = null;
        }

        columnIndex = cursor.getColumnIndex("recipeDDId");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.recipeDDId = cursor.getString(columnIndex);
        } else {
            model.recipeDDId = null;
        }

        columnIndex = cursor.getColumnIndex("time");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.time = cursor.getLong(columnIndex);
        } else {
            model.time = 0L;
        }

    }

    /**
     * An id of 0 or less is reported absent without running the count query.
     */
    public final boolean existsInDatabase(RecipeTagRecipeDD model, DatabaseWrapper wrapper) {
        return model.id > 0L && (new com.raizlabs.android.dbflow.sql.language.m(com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0]))).a(RecipeTagRecipeDD.class).a(new SQLCondition[]{this.getPrimaryCondition(model)}).a(wrapper) > 0L;
    }

    /**
     * Matches on id only, not on the tag and recipe pair.
     */
    public final com.raizlabs.android.dbflow.sql.language.e getPrimaryCondition(RecipeTagRecipeDD model) {
        com.raizlabs.android.dbflow.sql.language.e clause = com.raizlabs.android.dbflow.sql.language.e.i();
        clause.b(RecipeTagRecipeDDProperties.idProperty.a(model.id));
        return clause;
    }

    public final RecipeTagRecipeDD newInstance() {
        return new RecipeTagRecipeDD();
    }
}
