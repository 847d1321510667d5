package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Column handles for queries on RecipeDD. Each name must equal the column name the adapter uses,
 * because conditions such as the primary-key query are built from these.
 */
public final class RecipeDDProperties {

  /**
   * Empty subclass with no overrides, so only the base converter behaviour applies.
   */
  public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {};

  /**
   * recipeId is the primary-key column. createPrimaryKeyQuery and toForeignKeyContainer use it.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.d<String> recipeIdProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "recipeId");

  /**
   * Typed as Date, but the adapter stores the column as a converted Long.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.d<Date> createTimestampProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "createTimestamp");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<String> nameProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "name");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<String> instructionsProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "instructions");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<String> topicIdProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "topicId");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<Integer> preparationTimeProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "preparationTime");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<String> nutritionValuesProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "nutritionValues");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<Integer> caloriesProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "calories");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<Integer> servingSizeProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "servingSize");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<String> servingSizeUnitProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "servingSizeUnit");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<String> slugProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "slug");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<Date> dateProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "date");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<Integer> difficultyProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "difficulty");

  /**
   * Raw List type. The column holds the list serialized as text.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.d<List> categoryIdsProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "categoryIds");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<List> imagesProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "images");

  /**
   * Raw Map type. The column holds the map serialized as text.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.d<Map> attributesProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "attributes");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<Integer> favouriteIdProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "favouriteId");

  public static final com.raizlabs.android.dbflow.sql.language.property.d<Date> favouriteCreateTimeProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeDD.class, "favouriteCreateTime");

  /**
   * The two int columns use a separate non-generic property type, matching their int.class
   * registration in the adapter.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.b ratingProperty = new com.raizlabs.android.dbflow.sql.language.property.b(RecipeDD.class, "rating");

  public static final com.raizlabs.android.dbflow.sql.language.property.b ratingCountProperty = new com.raizlabs.android.dbflow.sql.language.property.b(RecipeDD.class, "ratingCount");
}
