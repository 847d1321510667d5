package at.billa.frischgekocht.db.models.recipe;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Maps RecipeIngredientLineDD to the `RecipeIngredientLine` table. Unlike the other adapters, its
 * delete, insert and update also pass through the line's articles before handling the line.
 */
public final class RecipeIngredientLineAdapter extends com.raizlabs.android.dbflow.structure.d {
    @Override

    public com.raizlabs.android.dbflow.sql.language.e a(Model model) {
        return getPrimaryConditionFor((RecipeIngredientLineDD) model);
    }

    @Override

    public void a(ContentValues contentValues, Model model) {
        writeContentValuesWithId(contentValues, (RecipeIngredientLineDD) model);
    }

    @Override

    public void a(Cursor cursor, Model model) {
        loadCursorValues(cursor, (RecipeIngredientLineDD) model);
    }

    @Override

    public void a(Model model, Number id) {
        setAutoIncrementValue((RecipeIngredientLineDD) model, id);
    }

    @Override

    public void a(DatabaseStatement statement, Model model, int start) {
        bindStatementValues(statement, (RecipeIngredientLineDD) model, start);
    }

    @Override

    public boolean a(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((RecipeIngredientLineDD) model, wrapper);
    }

    @Override

    public Model f() {
        return createNewModel();
    }

    @Override

    public void b(Model model) {
        // Routed through deleteWithChildren so the articles are handled along with the line.
        deleteWithChildren((RecipeIngredientLineDD) model);
    }

    @Override

    public void c(Model model) {
        insertWithChildren((RecipeIngredientLineDD) model);
    }

    @Override

    public void d(Model model) {
        updateWithChildren((RecipeIngredientLineDD) model);
    }

    public RecipeIngredientLineAdapter(com.raizlabs.android.dbflow.config.c databaseHolder, com.raizlabs.android.dbflow.config.b databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<RecipeIngredientLineDD> a() {
        return RecipeIngredientLineDD.class;
    }

    @Override
    public final String b() {
        return "`RecipeIngredientLine`";
    }

    /**
     * The generated key is narrowed with intValue, so rowId holds it only while it stays within
     * int range.
     */
    public final void setAutoIncrementValue(RecipeIngredientLineDD model, Number id) {
        model.rowId = id.intValue();
    }

    /**
     * Column names differ from field names: position goes to `sort`, the field unit to
     * `description`, the field name to `unit`, and optional to `isInfoLine`. `id` is left out. A
     * null field is written as SQL NULL.
     */
    public final void writeContentValues(ContentValues contentValues, RecipeIngredientLineDD model) {
        if (model.position != null) {
            contentValues.put(RecipeIngredientLineColumns.sortProperty.g(), model.position);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.sortProperty.g());
        }
        if (model.unit != null) {
            contentValues.put(RecipeIngredientLineColumns.descriptionProperty.g(), model.unit);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.descriptionProperty.g());
        }
        if (model.quantity != null) {
            contentValues.put(RecipeIngredientLineColumns.quantityProperty.g(), model.quantity);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.quantityProperty.g());
        }
        if (model.name != null) {
            contentValues.put(RecipeIngredientLineColumns.unitProperty.g(), model.name);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.unitProperty.g());
        }
        // A null optional stays null and is written as NULL without reaching the converter.
        // Otherwise the converter result is cast to Integer for the INTEGER column.
        Integer optionalconverter = null;
        if (model.optional != null) {
            optionalconverter = (Integer) FlowManager.d(Boolean.class).b(model.optional);
        }
        if (optionalconverter != null) {
            contentValues.put(RecipeIngredientLineColumns.isInfoLineProperty.g(), optionalconverter);
        } else {
            contentValues.putNull(RecipeIngredientLineColumns.isInfoLineProperty.g());
        }
        // NULL is written both when there is no recipe link and when the link holds no "recipeId"
        // value.
        if (model.recipe != null) {
            if (model.recipe.f("recipeId") != null) {
                contentValues.put(RecipeIngredientLineColumns.recipeIdProperty.g(), model.recipe.f("recipeId"));
            } else {
                contentValues.putNull(RecipeIngredientLineColumns.recipeIdProperty.g());
            }
        } else {
            contentValues.putNull("`recipeForeignContainer_recipeId`");
        }
    }

    public final void writeContentValuesWithId(ContentValues contentValues, RecipeIngredientLineDD model) {
        contentValues.put(RecipeIngredientLineColumns.idProperty.g(), model.rowId);
        writeContentValues(contentValues, model);
    }

    /**
     * Slots 1 to 6 after start follow the column order of the INSERT in c(). With start 0, `sort`
     * fills slot 1 and the recipe key fills slot 6. `id` is not bound.
     */
    public final void bindStatementValues(DatabaseStatement statement, RecipeIngredientLineDD model, int start) {
        if (model.position != null) {
            statement.a(1 + start, model.position.intValue());
        } else {
            statement.a(1 + start);
        }
        if (model.unit != null) {
            statement.a(2 + start, model.unit);
        } else {
            statement.a(2 + start);
        }
        if (model.quantity != null) {
            statement.a(3 + start, model.quantity);
        } else {
            statement.a(3 + start);
        }
        if (model.name != null) {
            statement.a(4 + start, model.name);
        } else {
            statement.a(4 + start);
        }
        Integer optionalconverter = null;
        if (model.optional != null) {
            optionalconverter = (Integer) FlowManager.d(Boolean.class).b(model.optional);
        }
        if (optionalconverter != null) {
            statement.a(5 + start, optionalconverter.intValue());
        } else {
            statement.a(5 + start);
        }
        if (model.recipe != null) {
            if (model.recipe.f("recipeId") != null) {
                statement.a(6 + start, model.recipe.f("recipeId"));
            } else {
                statement.a(6 + start);
            }
        } else {
            statement.a(6 + start);
        }
    }

    @Override
    public final String c() {
        // A change to this column list needs the same change to the bind order in
        // bindStatementValues.
        return "INSERT INTO `RecipeIngredientLine`(`sort`,`description`,`quantity`,`unit`,`isInfoLine`,`recipeForeignContainer_recipeId`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String d() {
        // The recipe key is TEXT to match the string `recipeId` it references. NO ACTION means
        // deleting a recipe leaves its lines in place.
        return "CREATE TABLE IF NOT EXISTS `RecipeIngredientLine`(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`sort` INTEGER,`description` TEXT,`quantity` REAL,`unit` TEXT,`isInfoLine`" +
                " INTEGER,`recipeForeignContainer_recipeId` TEXT, FOREIGN KEY(`recipeForeignContainer_recipeId`) REFERENCES " +
                FlowManager.a(RecipeDD.class) + "(`recipeId`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * Missing or NULL columns give rowId 0 and null fields. isInfoLine is turned back into a
     * Boolean by the same converter used on write. The recipe link is set only when its column has
     * a value; otherwise model.recipe is left as it was.
     */
    public final void loadCursorValues(Cursor cursor, RecipeIngredientLineDD model) {
        final int index_rowId = cursor.getColumnIndex("id");
        if (index_rowId != -1 && !cursor.isNull(index_rowId)) {
            model.rowId = cursor.getInt(index_rowId);
        } else {
            model.rowId = 0;
        }
        final int index_position = cursor.getColumnIndex("sort");
        if (index_position != -1 && !cursor.isNull(index_position)) {
            model.position = cursor.getInt(index_position);
        } else {
            model.position = null;
        }
        final int index_unit = cursor.getColumnIndex("description");
        if (index_unit != -1 && !cursor.isNull(index_unit)) {
            model.unit = cursor.getString(index_unit);
        } else {
            model.unit = null;
        }
        final int index_quantity = cursor.getColumnIndex("quantity");
        if (index_quantity != -1 && !cursor.isNull(index_quantity)) {
            model.quantity = cursor.getDouble(index_quantity);
        } else {
            model.quantity = null;
        }
        final int index_name = cursor.getColumnIndex("unit");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }
        final int index_optional = cursor.getColumnIndex("isInfoLine");
        if (index_optional != -1 && !cursor.isNull(index_optional)) {
            model.optional = (Boolean) FlowManager.d(Boolean.class).a(cursor.getInt(index_optional));
        } else {
            model.optional = null;
        }
        final int index_recipeIdColumnId = cursor.getColumnIndex("recipeForeignContainer_recipeId");
        if (index_recipeIdColumnId != -1 && !cursor.isNull(index_recipeIdColumnId)) {
            ForeignKeyContainer foreignKeyContainerrecipe = new ForeignKeyContainer<>(RecipeDD.class);
            foreignKeyContainerrecipe.a("recipeId", cursor.getString(index_recipeIdColumnId));
            model.recipe = foreignKeyContainerrecipe;
        }
    }

    /**
     * A rowId of 0 or below counts as unsaved and skips the query entirely.
     */
    public final boolean existsInDatabase(RecipeIngredientLineDD model, DatabaseWrapper wrapper) {
        return model.rowId > 0 && new com.raizlabs.android.dbflow.sql.language.m(com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0]))
                .a(RecipeIngredientLineDD.class).a(new SQLCondition[]{getPrimaryConditionFor(model)}).a(wrapper) > 0;
    }

    /**
     * Returns the where conditions from the {@link RecipeIngredientLineDD} primary key
     */
    public final com.raizlabs.android.dbflow.sql.language.e getPrimaryConditionFor(RecipeIngredientLineDD model) {
        com.raizlabs.android.dbflow.sql.language.e clause = com.raizlabs.android.dbflow.sql.language.e.i();
        clause.b(RecipeIngredientLineColumns.idProperty.a(model.rowId));
        return clause;
    }

    /**
     * Each listed article goes through a() before the superclass removes the line row. With no
     * list, only the line is handled.
     */
    public final void deleteWithChildren(RecipeIngredientLineDD model) {
        if (model.getArticles() != null) {
            for (BaseModel article : model.getArticles()) {
                article.a();
            }
        }
        // Reset internal list.
        model.articles = null;
        super.b(model);
    }

    /**
     * Articles are handled before the line itself. A null list means only the line is updated.
     */
    public final void updateWithChildren(RecipeIngredientLineDD model) {
        if (model.getArticles() != null) {
            for (BaseModel article : model.getArticles()) {
                article.e_();
            }
        }
        super.d(model);
    }

    /**
     * Articles come first, then the line through the superclass. A null list means only the line
     * is inserted.
     */
    public final void insertWithChildren(RecipeIngredientLineDD model) {
        if (model.getArticles() != null) {
            for (BaseModel article : model.getArticles()) {
                article.g();
            }
        }
        super.c(model);
    }

    /**
     * Creates a new, empty {@link RecipeIngredientLineDD}.
     */
    public final RecipeIngredientLineDD createNewModel() {
        return new RecipeIngredientLineDD();
    }
}
