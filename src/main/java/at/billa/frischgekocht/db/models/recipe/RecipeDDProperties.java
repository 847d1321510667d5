/*
 * Declares one typed DBFlow property for each Recipe column, bound to RecipeDD and named as the
 * columns are. The adapter uses their cursor keys as ContentValues keys and recipeIdProperty to
 * build the key condition. Each type parameter is the model field's type, so the List and Map
 * columns are typed as collections even though they hold text.
 */
package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

import java.util.Date;
import java.util.List;
import java.util.Map;

public final class RecipeDDProperties {

  /**
   * An anonymous PropertyConverter with an empty body, so it keeps the inherited behavior
   * unchanged.
   */
  public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {};

  /**
   * The column name passed here must match the name used in the adapter's columnMap and cursor
   * lookups; recipeId is the only column in the key condition.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> recipeIdProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "recipeId");

  /**
   * Typed as Date although the column stores the converter's long value.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Date> createTimestampProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "createTimestamp");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nameProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "name");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> instructionsProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "instructions");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> topicIdProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "topicId");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> preparationTimeProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "preparationTime");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nutritionValuesProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "nutritionValues");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> caloriesProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "calories");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> servingSizeProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "servingSize");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> servingSizeUnitProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "servingSizeUnit");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> slugProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "slug");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Date> dateProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "date");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> difficultyProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "difficulty");

  /**
   * Raw List type; the stored value is the list converter's text, not a List.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<List> categoryIdsProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "categoryIds");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<List> imagesProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "images");

  /**
   * Raw Map type; the column holds the attribute map converter's text.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Map> attributesProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "attributes");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> favouriteIdProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "favouriteId");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Date> favouriteCreateTimeProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeDD.class, "favouriteCreateTime");

  /**
   * IntProperty serves the primitive int fields, matching the int.class entries in the adapter's
   * columnMap and the null-free binding of rating and ratingCount.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty ratingProperty = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(RecipeDD.class, "rating");

  public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty ratingCountProperty = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(RecipeDD.class, "ratingCount");
}
