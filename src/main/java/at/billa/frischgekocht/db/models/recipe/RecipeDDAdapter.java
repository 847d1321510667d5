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

/**
 * Maps a RecipeDD container to and from the `Recipe` table with twenty columns in one fixed order.
 * The constructor, putContentValues, bindStatement and loadFromCursor all follow that order, so a
 * column added or moved must change in all four.
 */
public final class RecipeDDAdapter extends com.raizlabs.android.dbflow.structure.container.b {

    /**
     * One converter for all three Date columns: createTimestamp, date and favouriteCreateTime.
     * Each is written as a Long and read back from a long.
     */
    private final com.raizlabs.android.dbflow.a.c dateConverter;

    /**
     * categoryIds and images are both stored as a single text column through this converter.
     */
    private final StringListConverter listConverter = new StringListConverter();

    /**
     * attributes is stored as a single text column through this converter.
     */
    private final RecipeAttributeMapConverter mapConverter = new RecipeAttributeMapConverter();

    // Untyped entry points of the adapter base class, delegating to the typed container methods below.
    @Override
    public com.raizlabs.android.dbflow.sql.language.e a(Model model) {
        return createPrimaryKeyQuery((ModelContainer) model);
    }

    @Override
    public void a(ContentValues values, Model model) {
        putUpdateValues(values, (ModelContainer) model);
    }

    @Override
    public void a(Cursor cursor, Model model) {
        loadFromCursor(cursor, (ModelContainer) model);
    }

    @Override
    public void a(DatabaseStatement statement, Model model, int start) {
        bindStatement(statement, (ModelContainer) model, start);
    }

    @Override
    public boolean a(Model model, DatabaseWrapper wrapper) {
        return existsInDatabase((ModelContainer) model, wrapper);
    }

    @Override
    public ForeignKeyContainer b(Model model) {
        return toForeignKeyContainer((RecipeDD) model);
    }

    /**
     * Registers each column name with its Java type, then takes the Date converter from the
     * holder. The names must equal the strings used in loadFromCursor and the names in
     * RecipeDDProperties.
     */
    public RecipeDDAdapter(com.raizlabs.android.dbflow.config.c holder, com.raizlabs.android.dbflow.config.b databaseDefinition) {
        super(databaseDefinition);

        // Registration order is the binding order. recipeId is first at start + 1 and ratingCount
        // is last at start + 20.
        a.put("recipeId", String.class);

        a.put("createTimestamp", Date.class);

        a.put("name", String.class);

        a.put("instructions", String.class);

        a.put("topicId", String.class);

        a.put("preparationTime", Integer.class);

        a.put("nutritionValues", String.class);

        a.put("calories", Integer.class);

        a.put("servingSize", Integer.class);

        a.put("servingSizeUnit", String.class);

        a.put("slug", String.class);

        a.put("date", Date.class);

        a.put("difficulty", Integer.class);

        a.put("categoryIds", List.class);

        a.put("images", List.class);

        a.put("attributes", Map.class);

        a.put("favouriteId", Integer.class);

        a.put("favouriteCreateTime", Date.class);

        // rating and ratingCount are registered as primitive int, unlike the boxed Integer
        // columns. Both writers store them with no null branch.
        a.put("rating", int.class);

        a.put("ratingCount", int.class);

        // The cast fixes the converter type returned for Date. The Long values written and read
        // below depend on that type.
        dateConverter = (com.raizlabs.android.dbflow.a.c) holder.getTypeConverterForClass(Date.class);

    }

    @Override
    public final Class<RecipeDD> a() {
        return RecipeDD.class;
    }

    @Override
    public final String b() {
        // Backticks keep the table name a quoted identifier in generated SQL.
        return "`Recipe`";
    }

    /**
     * Fills every column, the key included. A null value is written with putNull, not left out. In
     * an Android update, a missing key leaves the old column value in place, while putNull clears
     * it.
     */
    public final void putContentValues(ContentValues contentValues, ModelContainer<RecipeDD, ?> container) {

        String recipeIdRefValue = container.f("recipeId");
        if (recipeIdRefValue != null) {
            contentValues.put(RecipeDDProperties.recipeIdProperty.g(), recipeIdRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.recipeIdProperty.g());
        }

        // The Date goes through the converter first. A null result is stored as NULL, not as 0.
        Long createTimestampRefValue = dateConverter.a((Date) container.a("createTimestamp"));
        if (createTimestampRefValue != null) {
            contentValues.put(RecipeDDProperties.createTimestampProperty.g(), createTimestampRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.createTimestampProperty.g());
        }

        String nameRefValue = container.f("name");
        if (nameRefValue != null) {
            contentValues.put(RecipeDDProperties.nameProperty.g(), nameRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.nameProperty.g());
        }

        String instructionsRefValue = container.f("instructions");
        if (instructionsRefValue != null) {
            contentValues.put(RecipeDDProperties.instructionsProperty.g(), instructionsRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.instructionsProperty.g());
        }

        String topicIdRefValue = container.f("topicId");
        if (topicIdRefValue != null) {
            contentValues.put(RecipeDDProperties.topicIdProperty.g(), topicIdRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.topicIdProperty.g());
        }

        Integer preparationTimeRefValue = container.c("preparationTime");
        if (preparationTimeRefValue != null) {
            contentValues.put(RecipeDDProperties.preparationTimeProperty.g(), preparationTimeRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.preparationTimeProperty.g());
        }

        String nutritionValuesRefValue = container.f("nutritionValues");
        if (nutritionValuesRefValue != null) {
            contentValues.put(RecipeDDProperties.nutritionValuesProperty.g(), nutritionValuesRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.nutritionValuesProperty.g());
        }

        Integer caloriesRefValue = container.c("calories");
        if (caloriesRefValue != null) {
            contentValues.put(RecipeDDProperties.caloriesProperty.g(), caloriesRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.caloriesProperty.g());
        }

        Integer servingSizeRefValue = container.c("servingSize");
        if (servingSizeRefValue != null) {
            contentValues.put(RecipeDDProperties.servingSizeProperty.g(), servingSizeRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.servingSizeProperty.g());
        }

        String servingSizeUnitRefValue = container.f("servingSizeUnit");
        if (servingSizeUnitRefValue != null) {
            contentValues.put(RecipeDDProperties.servingSizeUnitProperty.g(), servingSizeUnitRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.servingSizeUnitProperty.g());
        }

        String slugRefValue = container.f("slug");
        if (slugRefValue != null) {
            contentValues.put(RecipeDDProperties.slugProperty.g(), slugRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.slugProperty.g());
        }

        Long dateRefValue = dateConverter.a((Date) container.a("date"));
        if (dateRefValue != null) {
            contentValues.put(RecipeDDProperties.dateProperty.g(), dateRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.dateProperty.g());
        }

        Integer difficultyRefValue = container.c("difficulty");
        if (difficultyRefValue != null) {
            contentValues.put(RecipeDDProperties.difficultyProperty.g(), difficultyRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.difficultyProperty.g());
        }

        // The list is serialized to text. If serialization yields null, the column gets NULL, so
        // an empty list and a null list are told apart only by what the converter returns.
        String categoryIdsRefValue = listConverter.serialize((List) container.a("categoryIds"));
        if (categoryIdsRefValue != null) {
            contentValues.put(RecipeDDProperties.categoryIdsProperty.g(), categoryIdsRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.categoryIdsProperty.g());
        }

        String imagesRefValue = listConverter.serialize((List) container.a("images"));
        if (imagesRefValue != null) {
            contentValues.put(RecipeDDProperties.imagesProperty.g(), imagesRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.imagesProperty.g());
        }

        // The map is serialized to one text value. A null result clears the column.
        String attributesRefValue = mapConverter.serialize((Map) container.a("attributes"));
        if (attributesRefValue != null) {
            contentValues.put(RecipeDDProperties.attributesProperty.g(), attributesRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.attributesProperty.g());
        }

        Integer favouriteIdRefValue = container.c("favouriteId");
        if (favouriteIdRefValue != null) {
            contentValues.put(RecipeDDProperties.favouriteIdProperty.g(), favouriteIdRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.favouriteIdProperty.g());
        }

        Long favouriteCreateTimeRefValue = dateConverter.a((Date) container.a("favouriteCreateTime"));
        if (favouriteCreateTimeRefValue != null) {
            contentValues.put(RecipeDDProperties.favouriteCreateTimeProperty.g(), favouriteCreateTimeRefValue);
        } else {
            contentValues.putNull(RecipeDDProperties.favouriteCreateTimeProperty.g());
        }

        // No null check here. rating and ratingCount are always written as values.
        contentValues.put(RecipeDDProperties.ratingProperty.g(), container.d("rating"));

        contentValues.put(RecipeDDProperties.ratingCountProperty.g(), container.d("ratingCount"));
    }

    /**
     * An update writes the same full column set as putContentValues, including recipeId. A partial
     * update is not possible through this path.
     */
    public final void putUpdateValues(ContentValues values, ModelContainer<RecipeDD, ?> container) {
        putContentValues(values, container);
    }

    /**
     * Binds the twenty columns at positions start + 1 to start + 20. SQLite parameter indexes are
     * 1-based, and start lets these follow earlier parameters. With start 0, recipeId is bound at
     * 1 and ratingCount at 20. With start 3, they are bound at 4 and 23.
     */
    public final void bindStatement(DatabaseStatement databaseStatement, ModelContainer<RecipeDD, ?> container, int start) {

        String recipeIdRefValue = container.f("recipeId");
        if (recipeIdRefValue != null) {
            databaseStatement.a(start + 1, recipeIdRefValue);
        } else {
            databaseStatement.a(start + 1);
        }

        // The Date is unboxed from its converted Long only after the null check. Unboxing a null
        // Long would throw NullPointerException.
        Long createTimestampRefValue = dateConverter.a((Date) container.a("createTimestamp"));
        if (createTimestampRefValue != null) {
            databaseStatement.a(start + 2, createTimestampRefValue.longValue());
        } else {
            databaseStatement.a(start + 2);
        }

        String nameRefValue = container.f("name");
        if (nameRefValue != null) {
            databaseStatement.a(start + 3, nameRefValue);
        } else {
            databaseStatement.a(start + 3);
        }

        String instructionsRefValue = container.f("instructions");
        if (instructionsRefValue != null) {
            databaseStatement.a(start + 4, instructionsRefValue);
        } else {
            databaseStatement.a(start + 4);
        }

        String topicIdRefValue = container.f("topicId");
        if (topicIdRefValue != null) {
            databaseStatement.a(start + 5, topicIdRefValue);
        } else {
            databaseStatement.a(start + 5);
        }

        Integer preparationTimeRefValue = container.c("preparationTime");
        if (preparationTimeRefValue != null) {
            // Unboxing happens only on the non-null branch. The same holds for every Integer
            // column below.
            databaseStatement.a(start + 6, preparationTimeRefValue.intValue());
        } else {
            databaseStatement.a(start + 6);
        }

        String nutritionValuesRefValue = container.f("nutritionValues");
        if (nutritionValuesRefValue != null) {
            databaseStatement.a(start + 7, nutritionValuesRefValue);
        } else {
            databaseStatement.a(start + 7);
        }

        Integer caloriesRefValue = container.c("calories");
        if (caloriesRefValue != null) {
            databaseStatement.a(start + 8, caloriesRefValue.intValue());
        } else {
            databaseStatement.a(start + 8);
        }

        Integer servingSizeRefValue = container.c("servingSize");
        if (servingSizeRefValue != null) {
            databaseStatement.a(start + 9, servingSizeRefValue.intValue());
        } else {
            databaseStatement.a(start + 9);
        }

        String servingSizeUnitRefValue = container.f("servingSizeUnit");
        if (servingSizeUnitRefValue != null) {
            databaseStatement.a(start + 10, servingSizeUnitRefValue);
        } else {
            databaseStatement.a(start + 10);
        }

        String slugRefValue = container.f("slug");
        if (slugRefValue != null) {
            databaseStatement.a(start + 11, slugRefValue);
        } else {
            databaseStatement.a(start + 11);
        }

        Long dateRefValue = dateConverter.a((Date) container.a("date"));
        if (dateRefValue != null) {
            databaseStatement.a(start + 12, dateRefValue.longValue());
        } else {
            databaseStatement.a(start + 12);
        }

        Integer difficultyRefValue = container.c("difficulty");
        if (difficultyRefValue != null) {
            databaseStatement.a(start + 13, difficultyRefValue.intValue());
        } else {
            databaseStatement.a(start + 13);
        }

        String categoryIdsRefValue = listConverter.serialize((List) container.a("categoryIds"));
        if (categoryIdsRefValue != null) {
            databaseStatement.a(start + 14, categoryIdsRefValue);
        } else {
            databaseStatement.a(start + 14);
        }

        String imagesRefValue = listConverter.serialize((List) container.a("images"));
        if (imagesRefValue != null) {
            databaseStatement.a(start + 15, imagesRefValue);
        } else {
            databaseStatement.a(start + 15);
        }

        String attributesRefValue = mapConverter.serialize((Map) container.a("attributes"));
        if (attributesRefValue != null) {
            databaseStatement.a(start + 16, attributesRefValue);
        } else {
            databaseStatement.a(start + 16);
        }

        Integer favouriteIdRefValue = container.c("favouriteId");
        if (favouriteIdRefValue != null) {
            databaseStatement.a(start + 17, favouriteIdRefValue.intValue());
        } else {
            databaseStatement.a(start + 17);
        }

        Long favouriteCreateTimeRefValue = dateConverter.a((Date) container.a("favouriteCreateTime"));
        if (favouriteCreateTimeRefValue != null) {
            databaseStatement.a(start + 18, favouriteCreateTimeRefValue.longValue());
        } else {
            databaseStatement.a(start + 18);
        }

        // rating and ratingCount are bound last, with no null branch, matching putContentValues.
        databaseStatement.a(start + 19, container.d("rating"));
        databaseStatement.a(start + 20, container.d("ratingCount"));
    }

    /**
     * Counts rows matching the primary-key condition. The result is true only when the count is
     * above zero, so it is false for a row that was never saved.
     */
    public final boolean existsInDatabase(ModelContainer<RecipeDD, ?> container, DatabaseWrapper wrapper) {
        return new com.raizlabs.android.dbflow.sql.language.m(com.raizlabs.android.dbflow.sql.language.i.a(new IProperty[0])).a(RecipeDD.class).a(createPrimaryKeyQuery(container)).a(wrapper) > 0;
    }

    /**
     * recipeId is the only column in the condition. Two containers with the same recipeId
     * therefore address the same row, whatever their other fields hold.
     */
    public final com.raizlabs.android.dbflow.sql.language.e createPrimaryKeyQuery(ModelContainer<RecipeDD, ?> container) {
        com.raizlabs.android.dbflow.sql.language.e ret = com.raizlabs.android.dbflow.sql.language.e.i();

        ret.b(RecipeDDProperties.recipeIdProperty.b(container.f("recipeId")));
        return ret;
    }

    /**
     * Reads each column by name, not by position, so the cursor's column order does not matter. A
     * column missing from the projection is handled the same way as a NULL value.
     */
    public final void loadFromCursor(Cursor cursor, ModelContainer<RecipeDD, ?> container) {

        // getColumnIndex returns -1 when the cursor has no such column. The index is checked
        // before isNull, because isNull with -1 would fail.
        int recipeIdIndex = cursor.getColumnIndex("recipeId");
        if (recipeIdIndex != -1 && !cursor.isNull(recipeIdIndex)) {

            container.a("recipeId", cursor.getString(recipeIdIndex));
        } else {

            container.b("recipeId");
        }

        int createTimestampIndex = cursor.getColumnIndex("createTimestamp");
        if (createTimestampIndex != -1 && !cursor.isNull(createTimestampIndex)) {

            // The stored long is boxed and passed back through the same converter that wrote it,
            // so the round trip keeps the value unchanged.
            container.a("createTimestamp", dateConverter.a(Long.valueOf(cursor.getLong(createTimestampIndex))));
        } else {

            container.b("createTimestamp");
        }

        int nameIndex = cursor.getColumnIndex("name");
        if (nameIndex != -1 && !cursor.isNull(nameIndex)) {

            container.a("name", cursor.getString(nameIndex));
        } else {

            container.b("name");
        }

        int instructionsIndex = cursor.getColumnIndex("instructions");
        if (instructionsIndex != -1 && !cursor.isNull(instructionsIndex)) {

            container.a("instructions", cursor.getString(instructionsIndex));
        } else {

            container.b("instructions");
        }

        int topicIdIndex = cursor.getColumnIndex("topicId");
        if (topicIdIndex != -1 && !cursor.isNull(topicIdIndex)) {

            container.a("topicId", cursor.getString(topicIdIndex));
        } else {

            container.b("topicId");
        }

        int preparationTimeIndex = cursor.getColumnIndex("preparationTime");
        if (preparationTimeIndex != -1 && !cursor.isNull(preparationTimeIndex)) {

            container.a("preparationTime", Integer.valueOf(cursor.getInt(preparationTimeIndex)));
        } else {

            container.b("preparationTime");
        }

        int nutritionValuesIndex = cursor.getColumnIndex("nutritionValues");
        if (nutritionValuesIndex != -1 && !cursor.isNull(nutritionValuesIndex)) {

            container.a("nutritionValues", cursor.getString(nutritionValuesIndex));
        } else {

            container.b("nutritionValues");
        }

        int caloriesIndex = cursor.getColumnIndex("calories");
        if (caloriesIndex != -1 && !cursor.isNull(caloriesIndex)) {

            container.a("calories", Integer.valueOf(cursor.getInt(caloriesIndex)));
        } else {

            container.b("calories");
        }

        int servingSizeIndex = cursor.getColumnIndex("servingSize");
        if (servingSizeIndex != -1 && !cursor.isNull(servingSizeIndex)) {

            container.a("servingSize", Integer.valueOf(cursor.getInt(servingSizeIndex)));
        } else {

            container.b("servingSize");
        }

        int servingSizeUnitIndex = cursor.getColumnIndex("servingSizeUnit");
        if (servingSizeUnitIndex != -1 && !cursor.isNull(servingSizeUnitIndex)) {

            container.a("servingSizeUnit", cursor.getString(servingSizeUnitIndex));
        } else {

            container.b("servingSizeUnit");
        }

        int slugIndex = cursor.getColumnIndex("slug");
        if (slugIndex != -1 && !cursor.isNull(slugIndex)) {

            container.a("slug", cursor.getString(slugIndex));
        } else {

            container.b("slug");
        }

        int dateIndex = cursor.getColumnIndex("date");
        if (dateIndex != -1 && !cursor.isNull(dateIndex)) {

            container.a("date", dateConverter.a(Long.valueOf(cursor.getLong(dateIndex))));
        } else {

            container.b("date");
        }

        int difficultyIndex = cursor.getColumnIndex("difficulty");
        if (difficultyIndex != -1 && !cursor.isNull(difficultyIndex)) {

            container.a("difficulty", Integer.valueOf(cursor.getInt(difficultyIndex)));
        } else {

            container.b("difficulty");
        }

        int categoryIdsIndex = cursor.getColumnIndex("categoryIds");
        if (categoryIdsIndex != -1 && !cursor.isNull(categoryIdsIndex)) {

            // Text from the column is turned back into a list by the same converter that wrote it.
            // A format change in the converter affects rows that are already stored.
            container.a("categoryIds", listConverter.deserialize(cursor.getString(categoryIdsIndex)));
        } else {

            container.b("categoryIds");
        }

        int imagesIndex = cursor.getColumnIndex("images");
        if (imagesIndex != -1 && !cursor.isNull(imagesIndex)) {

            container.a("images", listConverter.deserialize(cursor.getString(imagesIndex)));
        } else {

            container.b("images");
        }

        int attributesIndex = cursor.getColumnIndex("attributes");
        if (attributesIndex != -1 && !cursor.isNull(attributesIndex)) {

            // The attributes text is parsed by the map converter that wrote it.
            container.a("attributes", mapConverter.deserialize(cursor.getString(attributesIndex)));
        } else {

            container.b("attributes");
        }

        int favouriteIdIndex = cursor.getColumnIndex("favouriteId");
        if (favouriteIdIndex != -1 && !cursor.isNull(favouriteIdIndex)) {

            container.a("favouriteId", Integer.valueOf(cursor.getInt(favouriteIdIndex)));
        } else {

            container.b("favouriteId");
        }

        int favouriteCreateTimeIndex = cursor.getColumnIndex("favouriteCreateTime");
        if (favouriteCreateTimeIndex != -1 && !cursor.isNull(favouriteCreateTimeIndex)) {

            container.a("favouriteCreateTime", dateConverter.a(Long.valueOf(cursor.getLong(favouriteCreateTimeIndex))));
        } else {

            container.b("favouriteCreateTime");
        }

        // rating is read as a boxed Integer with a NULL check, although it is always written as a
        // value. Rows holding NULL still go to the else branch.
        int ratingIndex = cursor.getColumnIndex("rating");
        if (ratingIndex != -1 && !cursor.isNull(ratingIndex)) {

            container.a("rating", Integer.valueOf(cursor.getInt(ratingIndex)));
        } else {

            container.b("rating");
        }

        int ratingCountIndex = cursor.getColumnIndex("ratingCount");
        if (ratingCountIndex != -1 && !cursor.isNull(ratingCountIndex)) {

            container.a("ratingCount", Integer.valueOf(cursor.getInt(ratingCountIndex)));
        } else {

            container.b("ratingCount");
        }
    }

    /**
     * A foreign-key reference carries only recipeId, the sole primary-key column. No other field
     * of the model is copied.
     */
    public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<RecipeDD> toForeignKeyContainer(RecipeDD model) {
        com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<RecipeDD> foreignKeyContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(RecipeDD.class);

        foreignKeyContainer.a(RecipeDDProperties.recipeIdProperty, model.recipeId);

        return foreignKeyContainer;
    }
}
