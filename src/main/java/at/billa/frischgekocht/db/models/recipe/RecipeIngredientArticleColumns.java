/*
 * Holds the DBFlow property objects for the RecipeIngredientArticle columns; the adapter uses them
 * as ContentValues keys and to build its primary-key condition.
 */
package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

/**
 * Represents the columns in the {@link RecipeIngredientArticleDD} table.
 */
public final class RecipeIngredientArticleColumns {
    public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {};
    /**
     * Primary-key column; getPrimaryConditionFor compares it with the model's rowId.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty idProperty = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(RecipeIngredientArticleDD.class, "id");
    /**
     * Despite the name, the adapter stores the model's articleName here.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> articleIdProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeIngredientArticleDD.class, "articleId");
    /**
     * Receives the model's amount field.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Double> quantityProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeIngredientArticleDD.class, "quantity");
    /**
     * Foreign-key column whose int value is the linked RecipeIngredientLine row's id.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty recipeIngredientLineIdProperty = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(RecipeIngredientArticleDD.class, "recipeIngredientLineForeignContainer_id");
}
