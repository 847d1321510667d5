package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

/**
 * Represents the columns in the {@link RecipeIngredientLineDD} table.
 */
public final class RecipeIngredientLineColumns {
    /**
     * Properties follow the table columns, not the model fields: sortProperty carries position,
     * descriptionProperty the field unit, unitProperty the field name, and isInfoLineProperty
     * optional.
     */
    public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {};
    public static final com.raizlabs.android.dbflow.sql.language.property.b idProperty = new com.raizlabs.android.dbflow.sql.language.property.b(RecipeIngredientLineDD.class, "id");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<Integer> sortProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeIngredientLineDD.class, "sort");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> descriptionProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeIngredientLineDD.class, "description");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<Double> quantityProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeIngredientLineDD.class, "quantity");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> unitProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeIngredientLineDD.class, "unit");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<Boolean> isInfoLineProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeIngredientLineDD.class, "isInfoLine");
    /**
     * Typed String because the column is TEXT and refers to the recipe's string `recipeId`.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> recipeIdProperty = new com.raizlabs.android.dbflow.sql.language.property.d<>(RecipeIngredientLineDD.class, "recipeForeignContainer_recipeId");
}
