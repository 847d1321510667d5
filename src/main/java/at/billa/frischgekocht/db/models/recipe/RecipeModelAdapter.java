/*
 * Moves recipe objects between the database and the `Recipe` table through DBFlow's ModelAdapter
 * contract. Writes take one of two paths, bindToContentValues or bindToStatement, and reads go
 * through loadFromCursor. All three paths share the same converter instances: dates become Long
 * values, the two string lists become TEXT, and the attribute map becomes TEXT. The untyped
 * overrides cast to RecipeDD and forward to typed methods. Delete, save and insert first handle
 * each recipe's steps, categories and ingredient lines, and only then pass the recipe itself to
 * the base class.
 */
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
 * Maps RecipeDD objects to rows of the `Recipe` table. Some fields go to a column with a different
 * name (title to name, description to instructions, createdDate to createTimestamp, publishDate to
 * date). bindToContentValues, bindToStatement, loadFromCursor and the SQL in getInsertStatementQuery()
 * and getCreationQuery() must all use the same pairing.
 */
public final class RecipeModelAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    /**
     * Set once in the constructor and used for createdDate, publishDate and favouriteCreateTime in
     * both directions. getDBValue turns a Date into the Long stored in an INTEGER column, and
     * getModelValue turns that long back into a Date.
     */
    private final com.raizlabs.android.dbflow.converter.DateConverter dateConverter;
    /**
     * One instance serves both list fields, categoryIds and images.
     */
    private final StringListConverter idListConverter = new StringListConverter();
    /**
     * Turns model.attributes into the single TEXT value of the `attributes` column. On read,
     * deserialize must accept whatever serialize produced, or the map will not survive a round
     * trip.
     */
    private final RecipeAttributeMapConverter attributeConverter = new RecipeAttributeMapConverter();

    // Untyped entry points of the adapter base class, forwarding to the RecipeDD versions below.
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        // Each of these forwarders casts blindly, so passing any Model that is not a RecipeDD
        // fails with a ClassCastException.
        return getPrimaryConditionClause((RecipeDD) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        // Routing through bindValues means the ContentValues insert path uses exactly the keys and
        // null handling of bindToContentValues.
        bindValues(values, (RecipeDD) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (RecipeDD) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        // The start offset is passed through unchanged, so the caller decides where the 20 recipe
        // positions begin in the statement.
        bindToStatement(statement, (RecipeDD) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return exists((RecipeDD) model, wrapper);
    }

    @Override
    public void delete(Model model) {
        // deleteAssociations ends with super.delete(model), which reaches the base class
        // implementation rather than this override, so the call does not loop back here. The same
        // holds for insert and save below.
        deleteAssociations((RecipeDD) model);
    }

    @Override
    public void insert(Model model) {
        // Children are inserted before the recipe row; see insertAssociations.
        insertAssociations((RecipeDD) model);
    }

    @Override
    public void save(Model model) {
        // Children are saved before the recipe row; see saveAssociations.
        saveAssociations((RecipeDD) model);
    }

    public RecipeModelAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder config, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast fails at construction if the holder registers some other converter type for
        // Date. Because the field is final and set here, every bind and load method can use it
        // without a null check.
        dateConverter = (com.raizlabs.android.dbflow.converter.DateConverter) config.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<RecipeDD> getModelClass() {
        return RecipeDD.class;
    }

    @Override
    public final String getTableName() {
        // The backquoted name is the same one used in the INSERT and CREATE TABLE strings below.
        return "`Recipe`";
    }

    /**
     * Every one of the 20 columns gets an entry, either a value or an explicit NULL. A null field
     * therefore stores NULL in its column; the column is never simply left out of the values.
     */
    public final void bindToContentValues(ContentValues contentValues, RecipeDD model) {
        if (model.recipeId != null) {
            contentValues.put(RecipeDDProperties.recipeIdProperty.getCursorKey(), model.recipeId);
        } else {
            contentValues.putNull(RecipeDDProperties.recipeIdProperty.getCursorKey());
        }
        // The converter runs only for a non-null Date. Its Long result is checked again, so a
        // converter that returns null still leads to putNull rather than a boxed null.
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

        if (model.topicId != null) {
            contentValues.put(RecipeDDProperties.topicIdProperty.getCursorKey(), model.topicId);
        } else {
            contentValues.putNull(RecipeDDProperties.topicIdProperty.getCursorKey());
        }

        if (model.preparationTime != null) {
            contentValues.put(RecipeDDProperties.preparationTimeProperty.getCursorKey(), model.preparationTime);
        } else {
            contentValues.putNull(RecipeDDProperties.preparationTimeProperty.getCursorKey());
        }

        // nutritionValues is stored as the raw String, with no converter, unlike the list and map
        // fields further down.
        if (model.nutritionValues != null) {
            contentValues.put(RecipeDDProperties.nutritionValuesProperty.getCursorKey(), model.nutritionValues);
        } else {
            contentValues.putNull(RecipeDDProperties.nutritionValuesProperty.getCursorKey());
        }

        if (model.calories != null) {
            contentValues.put(RecipeDDProperties.caloriesProperty.getCursorKey(), model.calories);
        } else {
            contentValues.putNull(RecipeDDProperties.caloriesProperty.getCursorKey());
        }

        if (model.servingSize != null) {
            contentValues.put(RecipeDDProperties.servingSizeProperty.getCursorKey(), model.servingSize);
        } else {
            contentValues.putNull(RecipeDDProperties.servingSizeProperty.getCursorKey());
        }

        if (model.servingSizeUnit != null) {
            contentValues.put(RecipeDDProperties.servingSizeUnitProperty.getCursorKey(), model.servingSizeUnit);
        } else {
            contentValues.putNull(RecipeDDProperties.servingSizeUnitProperty.getCursorKey());
        }

        if (model.slug != null) {
            contentValues.put(RecipeDDProperties.slugProperty.getCursorKey(), model.slug);
        } else {
            contentValues.putNull(RecipeDDProperties.slugProperty.getCursorKey());
        }
        Long tmpPublishDate = null;
        if (model.publishDate != null) {
            tmpPublishDate = dateConverter.getDBValue(model.publishDate);
        }
        if (tmpPublishDate != null) {
            contentValues.put(RecipeDDProperties.dateProperty.getCursorKey(), tmpPublishDate);
        } else {
            contentValues.putNull(RecipeDDProperties.dateProperty.getCursorKey());
        }

        if (model.difficulty != null) {
            contentValues.put(RecipeDDProperties.difficultyProperty.getCursorKey(), model.difficulty);
        } else {
            contentValues.putNull(RecipeDDProperties.difficultyProperty.getCursorKey());
        }

        // A null categoryIds list never reaches serialize and becomes SQL NULL. A non-null list is
        // stored as whatever single string the converter builds.
        String tmpCategoryIds = null;
        if (model.categoryIds != null) {
            tmpCategoryIds = idListConverter.serialize(model.categoryIds);
        }
        if (tmpCategoryIds != null) {
            contentValues.put(RecipeDDProperties.categoryIdsProperty.getCursorKey(), tmpCategoryIds);
        } else {
            contentValues.putNull(RecipeDDProperties.categoryIdsProperty.getCursorKey());
        }


        // images uses the same converter as categoryIds, so both columns share one text format and
        // one deserialize path.
        String tmpImages = null;
        if (model.images != null) {
            tmpImages = idListConverter.serialize(model.images);
        }
        if (tmpImages != null) {
            contentValues.put(RecipeDDProperties.imagesProperty.getCursorKey(), tmpImages);
        } else {
            contentValues.putNull(RecipeDDProperties.imagesProperty.getCursorKey());
        }
        // The attribute map follows the same pattern: a null map gives NULL, otherwise the
        // converter's string is stored.
        String tmpAttributes = null;
        if (model.attributes != null) {
            tmpAttributes = attributeConverter.serialize(model.attributes);
        }
        if (tmpAttributes != null) {
            contentValues.put(RecipeDDProperties.attributesProperty.getCursorKey(), tmpAttributes);
        } else {
            contentValues.putNull(RecipeDDProperties.attributesProperty.getCursorKey());
        }

        // favouriteId is declared NOT NULL in getCreationQuery(), so a null id written through the putNull branch
        // below breaks that constraint when the row is stored.
        if (model.favouriteId != null) {
            contentValues.put(RecipeDDProperties.favouriteIdProperty.getCursorKey(), model.favouriteId);
        } else {
            contentValues.putNull(RecipeDDProperties.favouriteIdProperty.getCursorKey());
        }

        // favouriteCreateTime is handled separately from favouriteId, so a row can carry an id
        // with a NULL time, or the other way round.
        Long tmpFavouriteCreateTime = null;
        if (model.favouriteCreateTime != null) {
            tmpFavouriteCreateTime = dateConverter.getDBValue(model.favouriteCreateTime);
        }
        if (tmpFavouriteCreateTime != null) {
            contentValues.put(RecipeDDProperties.favouriteCreateTimeProperty.getCursorKey(), tmpFavouriteCreateTime);
        } else {
            contentValues.putNull(RecipeDDProperties.favouriteCreateTimeProperty.getCursorKey());
        }
        // rating and ratingCount are primitive ints, so they are always written and never NULL.
        contentValues.put(RecipeDDProperties.ratingProperty.getCursorKey(), Integer.valueOf(model.rating));
        contentValues.put(RecipeDDProperties.ratingCountProperty.getCursorKey(), Integer.valueOf(model.ratingCount));
    }

    /**
     * A thin alias so that bindToInsertValues and bindToContentValues cannot drift apart.
     */
    public final void bindValues(ContentValues contentValues, RecipeDD model) {
        bindToContentValues(contentValues, model);
    }

    /**
     * Positions are 1-based, offset by start, and must follow the column order of the INSERT in
     * getInsertStatementQuery(). With start 0, recipeId binds at 1 and ratingCount at 20; with start 5 they bind at 6 and
     * 25. Adding or moving a column means renumbering every later bind here.
     */
    public final void bindToStatement(DatabaseStatement statement, RecipeDD model, int start) {
        // recipeId is bound as TEXT at the first position. A null id binds NULL, which the WHERE
        // clause in getPrimaryConditionClause then uses to match rows.
        if (model.recipeId != null) {
            statement.bindString(1 + start, model.recipeId);
        } else {
            statement.bindNull(1 + start);
        }
        // The same double null check as in bindToContentValues. A null createdDate leaves position
        // 2+start as NULL.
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

        if (model.topicId != null) {
            statement.bindString(5 + start, model.topicId);
        } else {
            statement.bindNull(5 + start);
        }

        if (model.preparationTime != null) {
            // The Integer is unboxed and widened to long for bindLong. For example, a
            // preparationTime of 45 with start 0 becomes bindLong(6, 45).
            statement.bindLong(6 + start, model.preparationTime.intValue());
        } else {
            statement.bindNull(6 + start);
        }

        if (model.nutritionValues != null) {
            statement.bindString(7 + start, model.nutritionValues);
        } else {
            statement.bindNull(7 + start);
        }

        if (model.calories != null) {
            statement.bindLong(8 + start, model.calories.intValue());
        } else {
            statement.bindNull(8 + start);
        }

        if (model.servingSize != null) {
            statement.bindLong(9 + start, model.servingSize.intValue());
        } else {
            statement.bindNull(9 + start);
        }

        if (model.servingSizeUnit != null) {
            statement.bindString(10 + start, model.servingSizeUnit);
        } else {
            statement.bindNull(10 + start);
        }

        if (model.slug != null) {
            statement.bindString(11 + start, model.slug);
        } else {
            statement.bindNull(11 + start);
        }
        // publishDate fills position 12+start, which is the `date` column in the INSERT column
        // list.
        Long tmpPublishDate = null;
        if (model.publishDate != null) {
            tmpPublishDate = dateConverter.getDBValue(model.publishDate);
        }
        if (tmpPublishDate != null) {
            statement.bindLong(12 + start, tmpPublishDate.longValue());
        } else {
            statement.bindNull(12 + start);
        }

        if (model.difficulty != null) {
            statement.bindLong(13 + start, model.difficulty.intValue());
        } else {
            statement.bindNull(13 + start);
        }

        // The serialized categoryIds string goes to position 14+start, and images follows at
        // 15+start.
        String tmpCategoryIds = null;
        if (model.categoryIds != null) {
            tmpCategoryIds = idListConverter.serialize(model.categoryIds);
        }
        if (tmpCategoryIds != null) {
            statement.bindString(14 + start, tmpCategoryIds);
        } else {
            statement.bindNull(14 + start);
        }


        String tmpImages = null;
        if (model.images != null) {
            tmpImages = idListConverter.serialize(model.images);
        }
        if (tmpImages != null) {
            statement.bindString(15 + start, tmpImages);
        } else {
            statement.bindNull(15 + start);
        }
        String tmpAttributes = null;
        if (model.attributes != null) {
            tmpAttributes = attributeConverter.serialize(model.attributes);
        }
        if (tmpAttributes != null) {
            statement.bindString(16 + start, tmpAttributes);
        } else {
            statement.bindNull(16 + start);
        }

        // favouriteId is bound as an integer at position 17+start. The NULL branch here meets the
        // same NOT NULL column as the ContentValues path.
        if (model.favouriteId != null) {
            statement.bindLong(17 + start, model.favouriteId.intValue());
        } else {
            statement.bindNull(17 + start);
        }

        Long tmpFavouriteCreateTime = null;
        if (model.favouriteCreateTime != null) {
            tmpFavouriteCreateTime = dateConverter.getDBValue(model.favouriteCreateTime);
        }
        if (tmpFavouriteCreateTime != null) {
            statement.bindLong(18 + start, tmpFavouriteCreateTime.longValue());
        } else {
            statement.bindNull(18 + start);
        }
        // The two primitives take the last two positions and have no NULL branch. With start 0, a
        // rating of 4 and a ratingCount of 12 bind to positions 19 and 20.
        statement.bindLong(19 + start, model.rating);
        statement.bindLong(20 + start, model.ratingCount);
    }

    /**
     * Columns are found by literal names, which must match the names in getCreationQuery, not the
     * field names. Every field is assigned on each call. A missing column (index -1) or a NULL
     * value yields null, or 0 for rating and ratingCount. So a cursor holding only recipeId and
     * name leaves createdDate null and rating 0, instead of keeping earlier values.
     */
    public final void loadFromCursor(Cursor cursor, RecipeDD model) {
        int index_recipeId = cursor.getColumnIndex("recipeId");
        if (index_recipeId != -1 && !cursor.isNull(index_recipeId)) {
            model.recipeId = cursor.getString(index_recipeId);
        } else {
            model.recipeId = null;
        }
        // The `createTimestamp` column is read as a long and converted back into createdDate.
        int index_createdDate = cursor.getColumnIndex("createTimestamp");
        if (index_createdDate != -1 && !cursor.isNull(index_createdDate)) {
            model.createdDate = dateConverter.getModelValue(cursor.getLong(index_createdDate));
        } else {
            model.createdDate = null;
        }
        // The `name` column fills title, the reverse of the pairing used when writing.
        int index_title = cursor.getColumnIndex("name");
        if (index_title != -1 && !cursor.isNull(index_title)) {
            model.title = cursor.getString(index_title);
        } else {
            model.title = null;
        }
        // The `instructions` column fills description.
        int index_description = cursor.getColumnIndex("instructions");
        if (index_description != -1 && !cursor.isNull(index_description)) {
            model.description = cursor.getString(index_description);
        } else {
            model.description = null;
        }
        int index_topicId = cursor.getColumnIndex("topicId");
        if (index_topicId != -1 && !cursor.isNull(index_topicId)) {
            model.topicId = cursor.getString(index_topicId);
        } else {
            model.topicId = null;
        }
        int index_preparationTime = cursor.getColumnIndex("preparationTime");
        if (index_preparationTime != -1 && !cursor.isNull(index_preparationTime)) {
            // getInt returns a primitive that is autoboxed into the Integer field. A stored value
            // outside int range would be truncated by the cursor.
            model.preparationTime = cursor.getInt(index_preparationTime);
        } else {
            model.preparationTime = null;
        }
        int index_nutritionValues = cursor.getColumnIndex("nutritionValues");
        if (index_nutritionValues != -1 && !cursor.isNull(index_nutritionValues)) {
            model.nutritionValues = cursor.getString(index_nutritionValues);
        } else {
            model.nutritionValues = null;
        }
        int index_calories = cursor.getColumnIndex("calories");
        if (index_calories != -1 && !cursor.isNull(index_calories)) {
            model.calories = cursor.getInt(index_calories);
        } else {
            model.calories = null;
        }
        int index_servingSize = cursor.getColumnIndex("servingSize");
        if (index_servingSize != -1 && !cursor.isNull(index_servingSize)) {
            model.servingSize = cursor.getInt(index_servingSize);
        } else {
            model.servingSize = null;
        }
        int index_servingSizeUnit = cursor.getColumnIndex("servingSizeUnit");
        if (index_servingSizeUnit != -1 && !cursor.isNull(index_servingSizeUnit)) {
            model.servingSizeUnit = cursor.getString(index_servingSizeUnit);
        } else {
            model.servingSizeUnit = null;
        }
        int index_slug = cursor.getColumnIndex("slug");
        if (index_slug != -1 && !cursor.isNull(index_slug)) {
            model.slug = cursor.getString(index_slug);
        } else {
            model.slug = null;
        }
        // The `date` column fills publishDate through the same converter used for writing.
        int index_publishDate = cursor.getColumnIndex("date");
        if (index_publishDate != -1 && !cursor.isNull(index_publishDate)) {
            model.publishDate = dateConverter.getModelValue(cursor.getLong(index_publishDate));
        } else {
            model.publishDate = null;
        }
        int index_difficulty = cursor.getColumnIndex("difficulty");
        if (index_difficulty != -1 && !cursor.isNull(index_difficulty)) {
            model.difficulty = cursor.getInt(index_difficulty);
        } else {
            model.difficulty = null;
        }
        int index_categoryIds = cursor.getColumnIndex("categoryIds");
        if (index_categoryIds != -1 && !cursor.isNull(index_categoryIds)) {
            // The TEXT value is turned back into a list by the converter that serialized it.
            model.categoryIds = idListConverter.deserialize(cursor.getString(index_categoryIds));
        } else {
            model.categoryIds = null;
        }
        int index_images = cursor.getColumnIndex("images");
        if (index_images != -1 && !cursor.isNull(index_images)) {
            model.images = idListConverter.deserialize(cursor.getString(index_images));
        } else {
            model.images = null;
        }
        int index_attributes = cursor.getColumnIndex("attributes");
        if (index_attributes != -1 && !cursor.isNull(index_attributes)) {
            // The attributes string is rebuilt into a map by the same converter instance used for
            // writing.
            model.attributes = attributeConverter.deserialize(cursor.getString(index_attributes));
        } else {
            model.attributes = null;
        }
        int index_favouriteId = cursor.getColumnIndex("favouriteId");
        if (index_favouriteId != -1 && !cursor.isNull(index_favouriteId)) {
            model.favouriteId = cursor.getInt(index_favouriteId);
        } else {
            model.favouriteId = null;
        }
        int index_favouriteCreateTime = cursor.getColumnIndex("favouriteCreateTime");
        if (index_favouriteCreateTime != -1 && !cursor.isNull(index_favouriteCreateTime)) {
            model.favouriteCreateTime = dateConverter.getModelValue(cursor.getLong(index_favouriteCreateTime));
        } else {
            model.favouriteCreateTime = null;
        }
        // rating cannot hold null, so an absent or NULL column falls back to 0 and cannot be told
        // apart from a stored 0.
        int index_rating = cursor.getColumnIndex("rating");
        if (index_rating != -1 && !cursor.isNull(index_rating)) {
            model.rating = cursor.getInt(index_rating);
        } else {
            model.rating = 0;
        }
        int index_ratingCount = cursor.getColumnIndex("ratingCount");
        if (index_ratingCount != -1 && !cursor.isNull(index_ratingCount)) {
            model.ratingCount = cursor.getInt(index_ratingCount);
        } else {
            model.ratingCount = 0;
        }
    }

    /**
     * Builds a fresh SELECT COUNT(*) FROM `Recipe` WHERE recipeId = ? on each call, and reports
     * true for one or more matches. Only recipeId is compared, so a row with a different name or
     * date still counts as existing.
     */
    public final boolean exists(RecipeDD model, DatabaseWrapper wrapper) {
        return new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])).from(RecipeDD.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0;
    }

    /**
     * recipeId is the only key column, matching PRIMARY KEY(`recipeId`) in getCreationQuery(). No other field
     * plays a part in matching a row.
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(RecipeDD model) {
        // A new group is built per call, so the condition holds the recipeId value present at that
        // moment.
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(RecipeDDProperties.recipeIdProperty.eq(model.recipeId));
        return clause;
    }

    /**
     * Each child list is walked before super.delete(model) runs for the recipe. Each list field is then
     * set to null whether or not it held children. A null getter result skips that list.
     */
    public final void deleteAssociations(RecipeDD model) {
        // Each getter is called twice: once for the null check and once for the loop. Each child's
        // own delete runs before the recipe row goes.
        if (model.getSteps() != null) {
            for (BaseModel aBaseModelList : model.getSteps()) {
                aBaseModelList.delete();
            }
        }
        // Clearing the field after deleting keeps the in-memory recipe from still pointing at
        // child rows that are gone.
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
        // The recipe row is removed only after every child list has been processed.
        super.delete(model);
    }

    /**
     * Children are passed to save() before super.save(model) handles the recipe. Unlike in
     * deleteAssociations, the lists are left in place.
     */
    public final void saveAssociations(RecipeDD model) {
        // Each child's save() decides for itself whether to insert or update its row, before the
        // recipe row is written.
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
        // The recipe row is written last, after all three lists.
        super.save(model);
    }

    /**
     * Same order as saveAssociations: insert() on every child first, then super.insert(model).
     */
    public final void insertAssociations(RecipeDD model) {
        if (model.getSteps() != null) {
            for (BaseModel aBaseModelList : model.getSteps()) {
                // insert() is called on every child, so children already stored may hit their own
                // table's constraints.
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
        // The recipe insert runs after the children's inserts, so a failure here comes after the
        // children have been written.
        super.insert(model);
    }

    @Override
    public final String getInsertStatementQuery() {
        // 20 columns match 20 placeholders, and position n in bindToStatement (with start 0) fills
        // the n-th column. For example, 12 is `date`, filled from publishDate, and 17 is
        // `favouriteId`.
        return "INSERT INTO `Recipe`(`recipeId`,`createTimestamp`,`name`,`instructions`,`topicId`,`preparationTime`,`nutritionValues`,`calories`,`servingSize`,`servingSizeUnit`,`slug`,`date`,`difficulty`,`categoryIds`,`images`,`attributes`,`favouriteId`,`favouriteCreateTime`,`rating`,`ratingCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so editing this string alone does not
        // change the columns of a table that was already created. recipeId is both UNIQUE ON
        // CONFLICT FAIL and the primary key, so inserting a second row with the same id fails
        // instead of replacing the first.
        return "CREATE TABLE IF NOT EXISTS `Recipe`(`recipeId` TEXT UNIQUE ON CONFLICT FAIL,`createTimestamp` INTEGER,`name` TEXT,`instructions` TEXT,`topicId` TEXT,`preparationTime` INTEGER,`nutritionValues` TEXT,`calories` INTEGER,`servingSize` INTEGER,`servingSizeUnit` TEXT,`slug` TEXT,`date` INTEGER,`difficulty` INTEGER,`categoryIds` TEXT,`images` TEXT,`attributes` TEXT,`favouriteId` INTEGER NOT NULL,`favouriteCreateTime` INTEGER,`rating` INTEGER,`ratingCount` INTEGER, PRIMARY KEY(`recipeId`));";
    }

    public final RecipeDD newInstance() {
        // Returns an empty RecipeDD with default field values, which loadFromCursor can then fill
        // completely.
        return new RecipeDD();
    }
}
