package at.billa.frischgekocht.db.models.recipe;

import android.content.ContentValues;
import android.database.Cursor;

import at.billa.frischgekocht.db.a.RecipeAttributeMapConverter;
import at.billa.frischgekocht.db.a.StringListConverter;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

/**
 * Maps RecipeDD objects to rows of the `Recipe` table. Most fields go to a column with a different
 * name (title to name, image to nutritionValues, author to slug, cookingTime to difficulty, id to
 * favouriteId and so on). bindToContentValues, bindToStatement, loadFromCursor and the SQL in getInsertStatementQuery()
 * and getCreationQuery() must all use the same pairing.
 */
public final class RecipeModelAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    /**
     * Looked up once from the config in the constructor and shared by all three date fields, so
     * every date column uses the same conversion for writing and reading.
     */
    private final com.raizlabs.android.dbflow.converter.DateConverter dateConverter;
    /**
     * One instance serves both list fields, attributes and tags.
     */
    private final StringListConverter idListConverter = new StringListConverter();
    private final RecipeAttributeMapConverter attributeConverter = new RecipeAttributeMapConverter();

    // Untyped entry points of the adapter base class, forwarding to the RecipeDD versions below.
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        // A model of any other class makes this cast throw ClassCastException. The same holds for
        // every forwarding method below.
        return getPrimaryConditionClause((RecipeDD) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        bindValues(values, (RecipeDD) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (RecipeDD) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        bindToStatement(statement, (RecipeDD) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return exists((RecipeDD) model, wrapper);
    }

    @Override
    public void delete(Model model) {
        deleteAssociations((RecipeDD) model);
    }

    @Override
    public void insert(Model model) {
        insertAssociations((RecipeDD) model);
    }

    @Override
    public void save(Model model) {
        saveAssociations((RecipeDD) model);
    }

    public RecipeModelAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder config, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        dateConverter = (com.raizlabs.android.dbflow.converter.DateConverter) config.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<RecipeDD> getModelClass() {
        return RecipeDD.class;
    }

    @Override
    public final String getTableName() {
        return "`Recipe`";
    }

    /**
     * Every column is written on each call, and null fields are stored as SQL NULL rather than
     * left out. The result therefore always holds all 20 columns.
     */
    public final void bindToContentValues(ContentValues contentValues, RecipeDD model) {
        if (model.recipeId != null) {
            contentValues.put(RecipeDDProperties.recipeIdProperty.getCursorKey(), model.recipeId);
        } else {
            contentValues.putNull(RecipeDDProperties.recipeIdProperty.getCursorKey());
        }
        // A null date and a null converter result both end up as NULL.
        Long tmpCreatedDate = null;
        if (model.createdDate != null) {
            tmpCreatedDate = dateConverter.getDBValue(model.createdDate);
        }
        if (tmpCreatedDate != null) {
            contentValues.put(RecipeDDProperties.createTimestampProperty.getCursorKey(), tmpCreatedDate);
        } else {
            contentValues.putNull(RecipeDDProperties.createTimestampProperty.getCursorKey());
        }

        if (model.title != null) {
            contentValues.put(RecipeDDProperties.nameProperty.getCursorKey(), model.title);
        } else {
            contentValues.putNull(RecipeDDProperties.nameProperty.getCursorKey());
        }

        if (model.description != null) {
            contentValues.put(RecipeDDProperties.instructionsProperty.getCursorKey(), model.description);
        } else {
            contentValues.putNull(RecipeDDProperties.instructionsProperty.getCursorKey());
        }

        if (model.source != null) {
            contentValues.put(RecipeDDProperties.topicIdProperty.getCursorKey(), model.source);
        } else {
            contentValues.putNull(RecipeDDProperties.topicIdProperty.getCursorKey());
        }

        if (model.preparationTime != null) {
            contentValues.put(RecipeDDProperties.preparationTimeProperty.getCursorKey(), model.preparationTime);
        } else {
            contentValues.putNull(RecipeDDProperties.preparationTimeProperty.getCursorKey());
        }

        if (model.image != null) {
            contentValues.put(RecipeDDProperties.nutritionValuesProperty.getCursorKey(), model.image);
        } else {
            contentValues.putNull(RecipeDDProperties.nutritionValuesProperty.getCursorKey());
        }

        if (model.difficulty != null) {
            contentValues.put(RecipeDDProperties.caloriesProperty.getCursorKey(), model.difficulty);
        } else {
            contentValues.putNull(RecipeDDProperties.caloriesProperty.getCursorKey());
        }

        if (model.rating != null) {
            contentValues.put(RecipeDDProperties.servingSizeProperty.getCursorKey(), model.rating);
        } else {
            contentValues.putNull(RecipeDDProperties.servingSizeProperty.getCursorKey());
        }

        if (model.notes != null) {
            contentValues.put(RecipeDDProperties.servingSizeUnitProperty.getCursorKey(), model.notes);
        } else {
            contentValues.putNull(RecipeDDProperties.servingSizeUnitProperty.getCursorKey());
        }

        if (model.author != null) {
            contentValues.put(RecipeDDProperties.slugProperty.getCursorKey(), model.author);
        } else {
            contentValues.putNull(RecipeDDProperties.slugProperty.getCursorKey());
        }
        Long tmpModifiedDate = null;
        if (model.modifiedDate != null) {
            tmpModifiedDate = dateConverter.getDBValue(model.modifiedDate);
        }
        if (tmpModifiedDate != null) {
            contentValues.put(RecipeDDProperties.dateProperty.getCursorKey(), tmpModifiedDate);
        } else {
            contentValues.putNull(RecipeDDProperties.dateProperty.getCursorKey());
        }

        if (model.cookingTime != null) {
            contentValues.put(RecipeDDProperties.difficultyProperty.getCursorKey(), model.cookingTime);
        } else {
            contentValues.putNull(RecipeDDProperties.difficultyProperty.getCursorKey());
        }

        String tmpAttributes = null;
        if (model.attributes != null) {
            tmpAttributes = idListConverter.serialize(model.attributes);
        }
        if (tmpAttributes != null) {
            contentValues.put(RecipeDDProperties.categoryIdsProperty.getCursorKey(), tmpAttributes);
        } else {
            contentValues.putNull(RecipeDDProperties.categoryIdsProperty.getCursorKey());
        }


        String tmpTags = null;
        if (model.tags != null) {
            tmpTags = idListConverter.serialize(model.tags);
        }
        if (tmpTags != null) {
            contentValues.put(RecipeDDProperties.imagesProperty.getCursorKey(), tmpTags);
        } else {
            contentValues.putNull(RecipeDDProperties.imagesProperty.getCursorKey());
        }
        String tmpExtras = null;
        if (model.extras != null) {
            tmpExtras = attributeConverter.serialize(model.extras);
        }
        if (tmpExtras != null) {
            contentValues.put(RecipeDDProperties.attributesProperty.getCursorKey(), tmpExtras);
        } else {
            contentValues.putNull(RecipeDDProperties.attributesProperty.getCursorKey());
        }

        // favouriteId is declared NOT NULL in getCreationQuery(), so a null id written through the putNull branch
        // below breaks that constraint when the row is stored.
        if (model.id != null) {
            contentValues.put(RecipeDDProperties.favouriteIdProperty.getCursorKey(), model.id);
        } else {
            contentValues.putNull(RecipeDDProperties.favouriteIdProperty.getCursorKey());
        }

        Long tmpDeletedDate = null;
        if (model.deletedDate != null) {
            tmpDeletedDate = dateConverter.getDBValue(model.deletedDate);
        }
        if (tmpDeletedDate != null) {
            contentValues.put(RecipeDDProperties.favouriteCreateTimeProperty.getCursorKey(), tmpDeletedDate);
        } else {
            contentValues.putNull(RecipeDDProperties.favouriteCreateTimeProperty.getCursorKey());
        }
        // servings and position are primitive ints, so they are always written and never NULL.
        // They land in the rating and ratingCount columns.
        contentValues.put(RecipeDDProperties.ratingProperty.getCursorKey(), Integer.valueOf(model.servings));
        contentValues.put(RecipeDDProperties.ratingCountProperty.getCursorKey(), Integer.valueOf(model.position));
    }

    public final void bindValues(ContentValues contentValues, RecipeDD model) {
        bindToContentValues(contentValues, model);
    }

    /**
     * Positions are 1-based, offset by start, and must follow the column order of the INSERT in
     * getInsertStatementQuery(). With start 0, recipeId binds at 1 and position at 20; with start 5 they bind at 6 and
     * 25. Adding or moving a column means renumbering every later bind here.
     */
    public final void bindToStatement(DatabaseStatement statement, RecipeDD model, int start) {
        if (model.recipeId != null) {
            statement.bindString(1 + start, model.recipeId);
        } else {
            statement.bindNull(1 + start);
        }
        Long tmpCreatedDate = null;
        if (model.createdDate != null) {
            tmpCreatedDate = dateConverter.getDBValue(model.createdDate);
        }
        if (tmpCreatedDate != null) {
            statement.bindLong(2 + start, tmpCreatedDate.longValue());
        } else {
            statement.bindNull(2 + start);
        }

        if (model.title != null) {
            statement.bindString(3 + start, model.title);
        } else {
            statement.bindNull(3 + start);
        }

        if (model.description != null) {
            statement.bindString(4 + start, model.description);
        } else {
            statement.bindNull(4 + start);
        }

        if (model.source != null) {
            statement.bindString(5 + start, model.source);
        } else {
            statement.bindNull(5 + start);
        }

        if (model.preparationTime != null) {
            // Integer fields are unboxed only after the null check, so intValue() is never called
            // on null.
            statement.bindLong(6 + start, model.preparationTime.intValue());
        } else {
            statement.bindNull(6 + start);
        }

        if (model.image != null) {
            statement.bindString(7 + start, model.image);
        } else {
            statement.bindNull(7 + start);
        }

        if (model.difficulty != null) {
            statement.bindLong(8 + start, model.difficulty.intValue());
        } else {
            statement.bindNull(8 + start);
        }

        if (model.rating != null) {
            statement.bindLong(9 + start, model.rating.intValue());
        } else {
            statement.bindNull(9 + start);
        }

        if (model.notes != null) {
            statement.bindString(10 + start, model.notes);
        } else {
            statement.bindNull(10 + start);
        }

        if (model.author != null) {
            statement.bindString(11 + start, model.author);
        } else {
            statement.bindNull(11 + start);
        }
        Long tmpModifiedDate = null;
        if (model.modifiedDate != null) {
            tmpModifiedDate = dateConverter.getDBValue(model.modifiedDate);
        }
        if (tmpModifiedDate != null) {
            statement.bindLong(12 + start, tmpModifiedDate.longValue());
        } else {
            statement.bindNull(12 + start);
        }

        if (model.cookingTime != null) {
            statement.bindLong(13 + start, model.cookingTime.intValue());
        } else {
            statement.bindNull(13 + start);
        }

        String tmpAttributes = null;
        if (model.attributes != null) {
            tmpAttributes = idListConverter.serialize(model.attributes);
        }
        if (tmpAttributes != null) {
            statement.bindString(14 + start, tmpAttributes);
        } else {
            statement.bindNull(14 + start);
        }


        String tmpTags = null;
        if (model.tags != null) {
            tmpTags = idListConverter.serialize(model.tags);
        }
        if (tmpTags != null) {
            statement.bindString(15 + start, tmpTags);
        } else {
            statement.bindNull(15 + start);
        }
        String tmpExtras = null;
        if (model.extras != null) {
            tmpExtras = attributeConverter.serialize(model.extras);
        }
        if (tmpExtras != null) {
            statement.bindString(16 + start, tmpExtras);
        } else {
            statement.bindNull(16 + start);
        }

        if (model.id != null) {
            statement.bindLong(17 + start, model.id.intValue());
        } else {
            statement.bindNull(17 + start);
        }

        Long tmpDeletedDate = null;
        if (model.deletedDate != null) {
            tmpDeletedDate = dateConverter.getDBValue(model.deletedDate);
        }
        if (tmpDeletedDate != null) {
            statement.bindLong(18 + start, tmpDeletedDate.longValue());
        } else {
            statement.bindNull(18 + start);
        }
        // No null branch is needed, since both fields are primitive.
        statement.bindLong(19 + start, model.servings);
        statement.bindLong(20 + start, model.position);
    }

    /**
     * A column not present in the cursor gets index -1 from getColumnIndex, and its field is reset
     * as if the value were NULL. Every field is assigned on each call, so nothing from an earlier
     * load survives.
     */
    public final void loadFromCursor(Cursor cursor, RecipeDD model) {
        int index_recipeId = cursor.getColumnIndex("recipeId");
        if (index_recipeId != -1 && !cursor.isNull(index_recipeId)) {
            model.recipeId = cursor.getString(index_recipeId);
        } else {
            model.recipeId = null;
        }
        int index_createdDate = cursor.getColumnIndex("createTimestamp");
        if (index_createdDate != -1 && !cursor.isNull(index_createdDate)) {
            model.createdDate = dateConverter.getModelValue(cursor.getLong(index_createdDate));
        } else {
            model.createdDate = null;
        }
        int index_title = cursor.getColumnIndex("name");
        if (index_title != -1 && !cursor.isNull(index_title)) {
            model.title = cursor.getString(index_title);
        } else {
            model.title = null;
        }
        int index_description = cursor.getColumnIndex("instructions");
        if (index_description != -1 && !cursor.isNull(index_description)) {
            model.description = cursor.getString(index_description);
        } else {
            model.description = null;
        }
        int index_source = cursor.getColumnIndex("topicId");
        if (index_source != -1 && !cursor.isNull(index_source)) {
            model.source = cursor.getString(index_source);
        } else {
            model.source = null;
        }
        int index_preparationTime = cursor.getColumnIndex("preparationTime");
        if (index_preparationTime != -1 && !cursor.isNull(index_preparationTime)) {
            model.preparationTime = cursor.getInt(index_preparationTime);
        } else {
            model.preparationTime = null;
        }
        int index_image = cursor.getColumnIndex("nutritionValues");
        if (index_image != -1 && !cursor.isNull(index_image)) {
            model.image = cursor.getString(index_image);
        } else {
            model.image = null;
        }
        int index_difficulty = cursor.getColumnIndex("calories");
        if (index_difficulty != -1 && !cursor.isNull(index_difficulty)) {
            model.difficulty = cursor.getInt(index_difficulty);
        } else {
            model.difficulty = null;
        }
        int index_rating = cursor.getColumnIndex("servingSize");
        if (index_rating != -1 && !cursor.isNull(index_rating)) {
            model.rating = cursor.getInt(index_rating);
        } else {
            model.rating = null;
        }
        int index_notes = cursor.getColumnIndex("servingSizeUnit");
        if (index_notes != -1 && !cursor.isNull(index_notes)) {
            model.notes = cursor.getString(index_notes);
        } else {
            model.notes = null;
        }
        int index_author = cursor.getColumnIndex("slug");
        if (index_author != -1 && !cursor.isNull(index_author)) {
            model.author = cursor.getString(index_author);
        } else {
            model.author = null;
        }
        int index_modifiedDate = cursor.getColumnIndex("date");
        if (index_modifiedDate != -1 && !cursor.isNull(index_modifiedDate)) {
            model.modifiedDate = dateConverter.getModelValue(cursor.getLong(index_modifiedDate));
        } else {
            model.modifiedDate = null;
        }
        int index_cookingTime = cursor.getColumnIndex("difficulty");
        if (index_cookingTime != -1 && !cursor.isNull(index_cookingTime)) {
            model.cookingTime = cursor.getInt(index_cookingTime);
        } else {
            model.cookingTime = null;
        }
        int index_attributes = cursor.getColumnIndex("categoryIds");
        if (index_attributes != -1 && !cursor.isNull(index_attributes)) {
            // The stored text goes back through the converter that produced it when the row was
            // written. Only non-null column values reach it.
            model.attributes = idListConverter.deserialize(cursor.getString(index_attributes));
        } else {
            model.attributes = null;
        }
        int index_tags = cursor.getColumnIndex("images");
        if (index_tags != -1 && !cursor.isNull(index_tags)) {
            model.tags = idListConverter.deserialize(cursor.getString(index_tags));
        } else {
            model.tags = null;
        }
        int index_extras = cursor.getColumnIndex("attributes");
        if (index_extras != -1 && !cursor.isNull(index_extras)) {
            model.extras = attributeConverter.deserialize(cursor.getString(index_extras));
        } else {
            model.extras = null;
        }
        int index_id = cursor.getColumnIndex("favouriteId");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getInt(index_id);
        } else {
            model.id = null;
        }
        int index_deletedDate = cursor.getColumnIndex("favouriteCreateTime");
        if (index_deletedDate != -1 && !cursor.isNull(index_deletedDate)) {
            model.deletedDate = dateConverter.getModelValue(cursor.getLong(index_deletedDate));
        } else {
            model.deletedDate = null;
        }
        // rating and ratingCount may be NULL in the table, but the fields are primitive. So a NULL
        // value or a missing column reads back as 0, and the next save writes 0.
        int index_servings = cursor.getColumnIndex("rating");
        if (index_servings != -1 && !cursor.isNull(index_servings)) {
            model.servings = cursor.getInt(index_servings);
        } else {
            model.servings = 0;
        }
        int index_position = cursor.getColumnIndex("ratingCount");
        if (index_position != -1 && !cursor.isNull(index_position)) {
            model.position = cursor.getInt(index_position);
        } else {
            model.position = 0;
        }
    }

    /**
     * A row's existence depends only on recipeId, through the clause from
     * getPrimaryConditionClause. Returns true only when the query result is above zero.
     */
    public final boolean exists(RecipeDD model, DatabaseWrapper wrapper) {
        return new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])).from(RecipeDD.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0;
    }

    /**
     * recipeId is the only key column, matching PRIMARY KEY(`recipeId`) in getCreationQuery(). No other field
     * plays a part in matching a row.
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(RecipeDD model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(RecipeDDProperties.recipeIdProperty.eq(model.recipeId));
        return clause;
    }

    /**
     * Each child list is walked before super.delete(model) runs for the recipe. Each list field is then
     * set to null whether or not it held children. A null getter result skips that list.
     */
    public final void deleteAssociations(RecipeDD model) {
        if (model.getSteps() != null) {
            for (BaseModel aBaseModelList : model.getSteps()) {
                aBaseModelList.delete();
            }
        }
        model.steps = null;
        if (model.getCategories() != null) {
            for (BaseModel aBaseModelList : model.getCategories()) {
                aBaseModelList.delete();
            }
        }
        model.categories = null;
        if (model.getIngredientLines() != null) {
            for (BaseModel aBaseModelList : model.getIngredientLines()) {
                aBaseModelList.delete();
            }
        }
        model.ingredientLines = null;
        super.delete(model);
    }

    /**
     * Children are passed to save() before super.save(model) handles the recipe. Unlike in
     * deleteAssociations, the lists are left in place.
     */
    public final void saveAssociations(RecipeDD model) {
        if (model.getSteps() != null) {
            for (BaseModel aBaseModelList : model.getSteps()) {
                aBaseModelList.save();
            }
        }
        if (model.getCategories() != null) {
            for (BaseModel aBaseModelList : model.getCategories()) {
                aBaseModelList.save();
            }
        }
        if (model.getIngredientLines() != null) {
            for (BaseModel aBaseModelList : model.getIngredientLines()) {
                aBaseModelList.save();
            }
        }
        super.save(model);
    }

    /**
     * Same order as saveAssociations: insert() on every child first, then super.insert(model).
     */
    public final void insertAssociations(RecipeDD model) {
        if (model.getSteps() != null) {
            for (BaseModel aBaseModelList : model.getSteps()) {
                aBaseModelList.insert();
            }
        }
        if (model.getCategories() != null) {
            for (BaseModel aBaseModelList : model.getCategories()) {
                aBaseModelList.insert();
            }
        }
        if (model.getIngredientLines() != null) {
            for (BaseModel aBaseModelList : model.getIngredientLines()) {
                aBaseModelList.insert();
            }
        }
        super.insert(model);
    }

    @Override
    public final String getInsertStatementQuery() {
        // This column order defines the bind positions in bindToStatement. There are 20 columns
        // and 20 placeholders, and both counts must change together.
        return "INSERT INTO `Recipe`(`recipeId`,`createTimestamp`,`name`,`instructions`,`topicId`,`preparationTime`,`nutritionValues`,`calories`,`servingSize`,`servingSizeUnit`,`slug`,`date`,`difficulty`,`categoryIds`,`images`,`attributes`,`favouriteId`,`favouriteCreateTime`,`rating`,`ratingCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // recipeId is both UNIQUE ON CONFLICT FAIL and the primary key, so inserting a recipeId
        // that already exists fails instead of replacing the row. Because of IF NOT EXISTS,
        // editing this text has no effect on a table that already exists.
        return "CREATE TABLE IF NOT EXISTS `Recipe`(`recipeId` TEXT UNIQUE ON CONFLICT FAIL,`createTimestamp` INTEGER,`name` TEXT,`instructions` TEXT,`topicId` TEXT,`preparationTime` INTEGER,`nutritionValues` TEXT,`calories` INTEGER,`servingSize` INTEGER,`servingSizeUnit` TEXT,`slug` TEXT,`date` INTEGER,`difficulty` INTEGER,`categoryIds` TEXT,`images` TEXT,`attributes` TEXT,`favouriteId` INTEGER NOT NULL,`favouriteCreateTime` INTEGER,`rating` INTEGER,`ratingCount` INTEGER, PRIMARY KEY(`recipeId`));";
    }

    public final RecipeDD newInstance() {
        return new RecipeDD();
    }
}
