/*
 * Maps Recipe rows between SQLite and ModelContainer holders of RecipeDD field values, for
 * DBFlow's container-based persistence. Writing goes through putContentValues, which serves both
 * insert and update through ContentValues, or through bindStatement, which binds by position. Both
 * read every column from the container by field name and convert dates to long with the shared
 * DateConverter, and lists and maps to text with the two converters. Reading goes the other way in
 * loadFromCursor, which turns each column back into its model type or falls back to the container
 * default. Row identity rests on recipeId alone: createPrimaryKeyQuery builds the clause that
 * existsInDatabase counts against, and toForeignKeyContainer carries just that key.
 */
package at.billa.frischgekocht.db.models.recipe;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import at.billa.frischgekocht.db.a.RecipeAttributeMapConverter;
import at.billa.frischgekocht.db.a.StringListConverter;

import java.util.Date;
import java.util.List;
import java.util.Map;

public final class RecipeDDAdapter extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {

    /**
     * Set once in the constructor from the database holder and used for createTimestamp, date and
     * favouriteCreateTime; it turns a Date into its stored long and back, and a null result is
     * written as SQL NULL by the branches below.
     */
    private final com.raizlabs.android.dbflow.converter.DateConverter dateConverter;

    /**
     * One instance serves both categoryIds and images; serialize produces the stored text and
     * deserialize rebuilds the list on load, so the two must stay inverse for a round trip to give
     * back an equal list.
     */
    private final StringListConverter listConverter = new StringListConverter();

    /**
     * Converts the attributes map to and from its stored text; a null serialize result is written
     * as SQL NULL.
     */
    private final RecipeAttributeMapConverter mapConverter = new RecipeAttributeMapConverter();

    // Untyped entry points of the adapter base class, delegating to the typed container methods below.
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return createPrimaryKeyQuery((ModelContainer) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        // Insert and update write the same ContentValues, including recipeId, because
        // putUpdateValues only forwards to putContentValues.
        putUpdateValues(values, (ModelContainer) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        // The cast picks the typed overload below; without it, Java overload resolution would
        // choose this method again and recurse without end.
        loadFromCursor(cursor, (ModelContainer) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
        bindStatement(statement, (ModelContainer) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((ModelContainer) model, wrapper);
    }

    @Override
    public ForeignKeyContainer toForeignKeyContainer(Model model) {
        // Unlike the other entry points this casts to RecipeDD, so it needs the model object
        // itself rather than a container.
        return toForeignKeyContainer((RecipeDD) model);
    }

    /**
     * The holder is used only to look up the Date converter; the base class receives just the
     * database definition.
     */
    public RecipeDDAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);

        // Registers each column name with the Java type of its model field, in the same order
        // bindStatement uses for its positions; list and map columns are registered with their
        // model types even though they are stored as serialized text.
        columnMap.put("recipeId", String.class);

        columnMap.put("createTimestamp", Date.class);

        columnMap.put("name", String.class);

        columnMap.put("instructions", String.class);

        columnMap.put("topicId", String.class);

        columnMap.put("preparationTime", Integer.class);

        columnMap.put("nutritionValues", String.class);

        columnMap.put("calories", Integer.class);

        columnMap.put("servingSize", Integer.class);

        columnMap.put("servingSizeUnit", String.class);

        columnMap.put("slug", String.class);

        columnMap.put("date", Date.class);

        columnMap.put("difficulty", Integer.class);

        columnMap.put("categoryIds", List.class);

        columnMap.put("images", List.class);

        columnMap.put("attributes", Map.class);

        columnMap.put("favouriteId", Integer.class);

        columnMap.put("favouriteCreateTime", Date.class);

        // rating and ratingCount are registered as primitive int, matching the write paths, which
        // never bind NULL for them.
        columnMap.put("rating", int.class);

        columnMap.put("ratingCount", int.class);

        // The cast requires the holder's converter for Date to be a DateConverter; any other
        // converter type throws ClassCastException here, while the adapter is being built.
        dateConverter = (com.raizlabs.android.dbflow.converter.DateConverter) holder.getTypeConverterForClass(Date.class);

    }

    @Override
    public final Class<RecipeDD> getModelClass() {
        return RecipeDD.class;
    }

    @Override
    public final String getTableName() {
        // The backticks quote the table name in generated SQL.
        return "`Recipe`";
    }

    /**
     * Writes one ContentValues entry for every column, keyed by the property's cursor key; a null
     * value becomes putNull rather than being left out, so an update through these values also
     * sets the column to NULL when its field is null.
     */
    public final void putContentValues(ContentValues contentValues, ModelContainer<RecipeDD, ?> container) {

        // getStringValue reads the field by name; each key string here must match the name used in
        // loadFromCursor and in the columnMap.
        String recipeIdRefValue = container.getStringValue("recipeId");
        if (recipeIdRefValue != null) {
            // The property's cursor key is the column name, used as the ContentValues key.
            contentValues.put(RecipeDDProperties.recipeIdProperty.getCursorKey(), recipeIdRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.recipeIdProperty.getCursorKey());
        }

        // DBFlow's DateConverter stores Date.getTime(), so a Date whose getTime() is 1500 is
        // written as 1500L; a null Date gives a null Long and takes the putNull branch.
        Long createTimestampRefValue = dateConverter.getDBValue((Date) container.getValue("createTimestamp"));
        if (createTimestampRefValue != null) {
            contentValues.put(RecipeDDProperties.createTimestampProperty.getCursorKey(), createTimestampRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.createTimestampProperty.getCursorKey());
        }

        String nameRefValue = container.getStringValue("name");
        if (nameRefValue != null) {
            contentValues.put(RecipeDDProperties.nameProperty.getCursorKey(), nameRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.nameProperty.getCursorKey());
        }

        String instructionsRefValue = container.getStringValue("instructions");
        if (instructionsRefValue != null) {
            contentValues.put(RecipeDDProperties.instructionsProperty.getCursorKey(), instructionsRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.instructionsProperty.getCursorKey());
        }

        String topicIdRefValue = container.getStringValue("topicId");
        if (topicIdRefValue != null) {
            contentValues.put(RecipeDDProperties.topicIdProperty.getCursorKey(), topicIdRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.topicIdProperty.getCursorKey());
        }

        Integer preparationTimeRefValue = container.getIntegerValue("preparationTime");
        if (preparationTimeRefValue != null) {
            contentValues.put(RecipeDDProperties.preparationTimeProperty.getCursorKey(), preparationTimeRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.preparationTimeProperty.getCursorKey());
        }

        String nutritionValuesRefValue = container.getStringValue("nutritionValues");
        if (nutritionValuesRefValue != null) {
            contentValues.put(RecipeDDProperties.nutritionValuesProperty.getCursorKey(), nutritionValuesRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.nutritionValuesProperty.getCursorKey());
        }

        Integer caloriesRefValue = container.getIntegerValue("calories");
        if (caloriesRefValue != null) {
            contentValues.put(RecipeDDProperties.caloriesProperty.getCursorKey(), caloriesRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.caloriesProperty.getCursorKey());
        }

        Integer servingSizeRefValue = container.getIntegerValue("servingSize");
        if (servingSizeRefValue != null) {
            contentValues.put(RecipeDDProperties.servingSizeProperty.getCursorKey(), servingSizeRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.servingSizeProperty.getCursorKey());
        }

        String servingSizeUnitRefValue = container.getStringValue("servingSizeUnit");
        if (servingSizeUnitRefValue != null) {
            contentValues.put(RecipeDDProperties.servingSizeUnitProperty.getCursorKey(), servingSizeUnitRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.servingSizeUnitProperty.getCursorKey());
        }

        String slugRefValue = container.getStringValue("slug");
        if (slugRefValue != null) {
            contentValues.put(RecipeDDProperties.slugProperty.getCursorKey(), slugRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.slugProperty.getCursorKey());
        }

        Long dateRefValue = dateConverter.getDBValue((Date) container.getValue("date"));
        if (dateRefValue != null) {
            contentValues.put(RecipeDDProperties.dateProperty.getCursorKey(), dateRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.dateProperty.getCursorKey());
        }

        Integer difficultyRefValue = container.getIntegerValue("difficulty");
        if (difficultyRefValue != null) {
            contentValues.put(RecipeDDProperties.difficultyProperty.getCursorKey(), difficultyRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.difficultyProperty.getCursorKey());
        }

        // The list is serialized before the null check, so any null serialize result ends as SQL
        // NULL in this column.
        String categoryIdsRefValue = listConverter.serialize((List) container.getValue("categoryIds"));
        if (categoryIdsRefValue != null) {
            contentValues.put(RecipeDDProperties.categoryIdsProperty.getCursorKey(), categoryIdsRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.categoryIdsProperty.getCursorKey());
        }

        String imagesRefValue = listConverter.serialize((List) container.getValue("images"));
        if (imagesRefValue != null) {
            contentValues.put(RecipeDDProperties.imagesProperty.getCursorKey(), imagesRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.imagesProperty.getCursorKey());
        }

        String attributesRefValue = mapConverter.serialize((Map) container.getValue("attributes"));
        if (attributesRefValue != null) {
            contentValues.put(RecipeDDProperties.attributesProperty.getCursorKey(), attributesRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.attributesProperty.getCursorKey());
        }

        Integer favouriteIdRefValue = container.getIntegerValue("favouriteId");
        if (favouriteIdRefValue != null) {
            contentValues.put(RecipeDDProperties.favouriteIdProperty.getCursorKey(), favouriteIdRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.favouriteIdProperty.getCursorKey());
        }

        Long favouriteCreateTimeRefValue = dateConverter.getDBValue((Date) container.getValue("favouriteCreateTime"));
        if (favouriteCreateTimeRefValue != null) {
            contentValues.put(RecipeDDProperties.favouriteCreateTimeProperty.getCursorKey(), favouriteCreateTimeRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.favouriteCreateTimeProperty.getCursorKey());
        }

        // rating and ratingCount are read as primitive int and written with no null branch, so
        // these two columns always receive a value.
        contentValues.put(RecipeDDProperties.ratingProperty.getCursorKey(), container.getIntValue("rating"));

        contentValues.put(RecipeDDProperties.ratingCountProperty.getCursorKey(), container.getIntValue("ratingCount"));
    }

    /**
     * Update and insert share this one mapping, so any change to putContentValues affects both.
     */
    public final void putUpdateValues(ContentValues values, ModelContainer<RecipeDD, ?> container) {
        putContentValues(values, container);
    }

    /**
     * Binds all 20 columns at 1-based positions start+1 through start+20, in columnMap order; with
     * start 0, recipeId goes to index 1 and ratingCount to index 20. Adding, removing or
     * reordering a column shifts every later position.
     */
    public final void bindStatement(DatabaseStatement databaseStatement, ModelContainer<RecipeDD, ?> container, int start) {

        // Same field lookup and null rule as putContentValues, but bound by position instead of by
        // column key.
        String recipeIdRefValue = container.getStringValue("recipeId");
        if (recipeIdRefValue != null) {
            databaseStatement.bindString(start + 1, recipeIdRefValue);
        } else {
            databaseStatement.bindNull(start + 1);
        }

        Long createTimestampRefValue = dateConverter.getDBValue((Date) container.getValue("createTimestamp"));
        if (createTimestampRefValue != null) {
            // Bound as long from the same converter value putContentValues uses, so both write
            // paths store the same number.
            databaseStatement.bindLong(start + 2, createTimestampRefValue.longValue());
        } else {
            databaseStatement.bindNull(start + 2);
        }

        String nameRefValue = container.getStringValue("name");
        if (nameRefValue != null) {
            databaseStatement.bindString(start + 3, nameRefValue);
        } else {
            databaseStatement.bindNull(start + 3);
        }

        String instructionsRefValue = container.getStringValue("instructions");
        if (instructionsRefValue != null) {
            databaseStatement.bindString(start + 4, instructionsRefValue);
        } else {
            databaseStatement.bindNull(start + 4);
        }

        String topicIdRefValue = container.getStringValue("topicId");
        if (topicIdRefValue != null) {
            databaseStatement.bindString(start + 5, topicIdRefValue);
        } else {
            databaseStatement.bindNull(start + 5);
        }

        Integer preparationTimeRefValue = container.getIntegerValue("preparationTime");
        if (preparationTimeRefValue != null) {
            // Integer columns go through bindLong; the int widens to long with no loss.
            databaseStatement.bindLong(start + 6, preparationTimeRefValue.intValue());
        } else {
            databaseStatement.bindNull(start + 6);
        }

        String nutritionValuesRefValue = container.getStringValue("nutritionValues");
        if (nutritionValuesRefValue != null) {
            databaseStatement.bindString(start + 7, nutritionValuesRefValue);
        } else {
            databaseStatement.bindNull(start + 7);
        }

        Integer caloriesRefValue = container.getIntegerValue("calories");
        if (caloriesRefValue != null) {
            databaseStatement.bindLong(start + 8, caloriesRefValue.intValue());
        } else {
            databaseStatement.bindNull(start + 8);
        }

        Integer servingSizeRefValue = container.getIntegerValue("servingSize");
        if (servingSizeRefValue != null) {
            databaseStatement.bindLong(start + 9, servingSizeRefValue.intValue());
        } else {
            databaseStatement.bindNull(start + 9);
        }

        String servingSizeUnitRefValue = container.getStringValue("servingSizeUnit");
        if (servingSizeUnitRefValue != null) {
            databaseStatement.bindString(start + 10, servingSizeUnitRefValue);
        } else {
            databaseStatement.bindNull(start + 10);
        }

        String slugRefValue = container.getStringValue("slug");
        if (slugRefValue != null) {
            databaseStatement.bindString(start + 11, slugRefValue);
        } else {
            databaseStatement.bindNull(start + 11);
        }

        Long dateRefValue = dateConverter.getDBValue((Date) container.getValue("date"));
        if (dateRefValue != null) {
            databaseStatement.bindLong(start + 12, dateRefValue.longValue());
        } else {
            databaseStatement.bindNull(start + 12);
        }

        Integer difficultyRefValue = container.getIntegerValue("difficulty");
        if (difficultyRefValue != null) {
            databaseStatement.bindLong(start + 13, difficultyRefValue.intValue());
        } else {
            databaseStatement.bindNull(start + 13);
        }

        // The same serialized text as the ContentValues path, bound as a string.
        String categoryIdsRefValue = listConverter.serialize((List) container.getValue("categoryIds"));
        if (categoryIdsRefValue != null) {
            databaseStatement.bindString(start + 14, categoryIdsRefValue);
        } else {
            databaseStatement.bindNull(start + 14);
        }

        String imagesRefValue = listConverter.serialize((List) container.getValue("images"));
        if (imagesRefValue != null) {
            databaseStatement.bindString(start + 15, imagesRefValue);
        } else {
            databaseStatement.bindNull(start + 15);
        }

        String attributesRefValue = mapConverter.serialize((Map) container.getValue("attributes"));
        if (attributesRefValue != null) {
            databaseStatement.bindString(start + 16, attributesRefValue);
        } else {
            databaseStatement.bindNull(start + 16);
        }

        Integer favouriteIdRefValue = container.getIntegerValue("favouriteId");
        if (favouriteIdRefValue != null) {
            databaseStatement.bindLong(start + 17, favouriteIdRefValue.intValue());
        } else {
            databaseStatement.bindNull(start + 17);
        }

        Long favouriteCreateTimeRefValue = dateConverter.getDBValue((Date) container.getValue("favouriteCreateTime"));
        if (favouriteCreateTimeRefValue != null) {
            databaseStatement.bindLong(start + 18, favouriteCreateTimeRefValue.longValue());
        } else {
            databaseStatement.bindNull(start + 18);
        }

        // No null branch: the primitive ints are bound directly at positions 19 and 20.
        databaseStatement.bindLong(start + 19, container.getIntValue("rating"));
        databaseStatement.bindLong(start + 20, container.getIntValue("ratingCount"));
    }

    /**
     * Counts rows of the RecipeDD table whose recipeId equals the container's value and reports
     * true when the count is above zero; the empty property array makes the count cover whole rows
     * rather than one column.
     */
    public final boolean existsInDatabase(ModelContainer<RecipeDD, ?> container, DatabaseWrapper wrapper) {
        return new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0])).from(RecipeDD.class).where(createPrimaryKeyQuery(container)).count(wrapper) > 0;
    }

    /**
     * The key clause holds a single condition on recipeId; existsInDatabase and the untyped
     * getPrimaryConditionClause both rely on it, so a new key column would have to be added here.
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup createPrimaryKeyQuery(ModelContainer<RecipeDD, ?> container) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup ret = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();

        // The value is read by the same field name that putContentValues writes.
        ret.and(RecipeDDProperties.recipeIdProperty.eq(container.getStringValue("recipeId")));
        return ret;
    }

    /**
     * Each column is looked up by name and its value taken only when the column is present in the
     * cursor and not NULL; an absent column (index -1) and SQL NULL both fall to putDefault, so a
     * cursor that selects only some columns still loads.
     */
    public final void loadFromCursor(Cursor cursor, ModelContainer<RecipeDD, ?> container) {

        int recipeIdIndex = cursor.getColumnIndex("recipeId");
        if (recipeIdIndex != -1 && !cursor.isNull(recipeIdIndex)) {

            container.put("recipeId", cursor.getString(recipeIdIndex));
        } else {

            // putDefault leaves the field at the container's default instead of a cursor value.
            container.putDefault("recipeId");
        }

        int createTimestampIndex = cursor.getColumnIndex("createTimestamp");
        if (createTimestampIndex != -1 && !cursor.isNull(createTimestampIndex)) {

            // The stored long is turned back into a Date by the same converter that wrote it.
            container.put("createTimestamp", dateConverter.getModelValue(Long.valueOf(cursor.getLong(createTimestampIndex))));
        } else {

            container.putDefault("createTimestamp");
        }

        int nameIndex = cursor.getColumnIndex("name");
        if (nameIndex != -1 && !cursor.isNull(nameIndex)) {

            container.put("name", cursor.getString(nameIndex));
        } else {

            container.putDefault("name");
        }

        int instructionsIndex = cursor.getColumnIndex("instructions");
        if (instructionsIndex != -1 && !cursor.isNull(instructionsIndex)) {

            container.put("instructions", cursor.getString(instructionsIndex));
        } else {

            container.putDefault("instructions");
        }

        int topicIdIndex = cursor.getColumnIndex("topicId");
        if (topicIdIndex != -1 && !cursor.isNull(topicIdIndex)) {

            container.put("topicId", cursor.getString(topicIdIndex));
        } else {

            container.putDefault("topicId");
        }

        int preparationTimeIndex = cursor.getColumnIndex("preparationTime");
        if (preparationTimeIndex != -1 && !cursor.isNull(preparationTimeIndex)) {

            // getInt reads the column and the value is boxed to Integer to match the field type.
            container.put("preparationTime", Integer.valueOf(cursor.getInt(preparationTimeIndex)));
        } else {

            container.putDefault("preparationTime");
        }

        int nutritionValuesIndex = cursor.getColumnIndex("nutritionValues");
        if (nutritionValuesIndex != -1 && !cursor.isNull(nutritionValuesIndex)) {

            container.put("nutritionValues", cursor.getString(nutritionValuesIndex));
        } else {

            container.putDefault("nutritionValues");
        }

        int caloriesIndex = cursor.getColumnIndex("calories");
        if (caloriesIndex != -1 && !cursor.isNull(caloriesIndex)) {

            container.put("calories", Integer.valueOf(cursor.getInt(caloriesIndex)));
        } else {

            container.putDefault("calories");
        }

        int servingSizeIndex = cursor.getColumnIndex("servingSize");
        if (servingSizeIndex != -1 && !cursor.isNull(servingSizeIndex)) {

            container.put("servingSize", Integer.valueOf(cursor.getInt(servingSizeIndex)));
        } else {

            container.putDefault("servingSize");
        }

        int servingSizeUnitIndex = cursor.getColumnIndex("servingSizeUnit");
        if (servingSizeUnitIndex != -1 && !cursor.isNull(servingSizeUnitIndex)) {

            container.put("servingSizeUnit", cursor.getString(servingSizeUnitIndex));
        } else {

            container.putDefault("servingSizeUnit");
        }

        int slugIndex = cursor.getColumnIndex("slug");
        if (slugIndex != -1 && !cursor.isNull(slugIndex)) {

            container.put("slug", cursor.getString(slugIndex));
        } else {

            container.putDefault("slug");
        }

        int dateIndex = cursor.getColumnIndex("date");
        if (dateIndex != -1 && !cursor.isNull(dateIndex)) {

            container.put("date", dateConverter.getModelValue(Long.valueOf(cursor.getLong(dateIndex))));
        } else {

            container.putDefault("date");
        }

        int difficultyIndex = cursor.getColumnIndex("difficulty");
        if (difficultyIndex != -1 && !cursor.isNull(difficultyIndex)) {

            container.put("difficulty", Integer.valueOf(cursor.getInt(difficultyIndex)));
        } else {

            container.putDefault("difficulty");
        }

        int categoryIdsIndex = cursor.getColumnIndex("categoryIds");
        if (categoryIdsIndex != -1 && !cursor.isNull(categoryIdsIndex)) {

            // The stored text goes back through the list converter to rebuild the list.
            container.put("categoryIds", listConverter.deserialize(cursor.getString(categoryIdsIndex)));
        } else {

            container.putDefault("categoryIds");
        }

        int imagesIndex = cursor.getColumnIndex("images");
        if (imagesIndex != -1 && !cursor.isNull(imagesIndex)) {

            container.put("images", listConverter.deserialize(cursor.getString(imagesIndex)));
        } else {

            container.putDefault("images");
        }

        int attributesIndex = cursor.getColumnIndex("attributes");
        if (attributesIndex != -1 && !cursor.isNull(attributesIndex)) {

            // The attributes text is rebuilt into a map by the same converter that serialized it.
            container.put("attributes", mapConverter.deserialize(cursor.getString(attributesIndex)));
        } else {

            container.putDefault("attributes");
        }

        int favouriteIdIndex = cursor.getColumnIndex("favouriteId");
        if (favouriteIdIndex != -1 && !cursor.isNull(favouriteIdIndex)) {

            container.put("favouriteId", Integer.valueOf(cursor.getInt(favouriteIdIndex)));
        } else {

            container.putDefault("favouriteId");
        }

        int favouriteCreateTimeIndex = cursor.getColumnIndex("favouriteCreateTime");
        if (favouriteCreateTimeIndex != -1 && !cursor.isNull(favouriteCreateTimeIndex)) {

            container.put("favouriteCreateTime", dateConverter.getModelValue(Long.valueOf(cursor.getLong(favouriteCreateTimeIndex))));
        } else {

            container.putDefault("favouriteCreateTime");
        }

        // Although it is written without a null check, rating is still guarded on read; a missing
        // or NULL column falls to the container default.
        int ratingIndex = cursor.getColumnIndex("rating");
        if (ratingIndex != -1 && !cursor.isNull(ratingIndex)) {

            container.put("rating", Integer.valueOf(cursor.getInt(ratingIndex)));
        } else {

            container.putDefault("rating");
        }

        int ratingCountIndex = cursor.getColumnIndex("ratingCount");
        if (ratingCountIndex != -1 && !cursor.isNull(ratingCountIndex)) {

            // Same guard as rating; the value is boxed to Integer before it is stored in the
            // container.
            container.put("ratingCount", Integer.valueOf(cursor.getInt(ratingCountIndex)));
        } else {

            container.putDefault("ratingCount");
        }
    }

    /**
     * Builds a container holding only the key column, which is enough to reference this recipe as
     * a foreign key.
     */
    public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<RecipeDD> toForeignKeyContainer(RecipeDD model) {
        com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<RecipeDD> foreignKeyContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(RecipeDD.class);

        // recipeId is read straight from the model field, not through a container lookup.
        foreignKeyContainer.put(RecipeDDProperties.recipeIdProperty, model.recipeId);

        return foreignKeyContainer;
    }
}
