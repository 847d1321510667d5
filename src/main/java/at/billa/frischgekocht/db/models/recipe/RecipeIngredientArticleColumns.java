package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

/**
 * Represents the columns in the {@link RecipeIngredientArticleDD} table.
 */
public final class RecipeIngredientArticleColumns {
    /**
     * Properties are named after the table columns, not the model fields: articleIdProperty
     * carries articleName and quantityProperty carries amount.
     */
    public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {};
    public static final com.raizlabs.android.dbflow.sql.language.property.b idProperty = new com.raizlabs.android.dbflow.sql.language.property.b(RecipeIngredientArticleDD.class, "id");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> articleIdProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeIngredientArticleDD.class, "articleId");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<Double> quantityProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeIngredientArticleDD.class, "quantity");
    /**
     * Declared with the same type as idProperty because the column holds an integer
     * RecipeIngredientLine `id`.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.b recipeIngredientLineIdProperty = new com.raizlabs.android.dbflow.sql.language.property.b(RecipeIngredientArticleDD.class, "recipeIngredientLineForeignContainer_id");
}
