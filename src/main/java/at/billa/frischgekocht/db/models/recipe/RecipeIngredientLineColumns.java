/*
 * Holds the DBFlow property objects for the RecipeIngredientLine columns, used by the line adapter
 * as ContentValues keys and for its primary-key condition.
 */
package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

/**
 * Represents the columns in the {@link RecipeIngredientLineDD} table.
 */
public final class RecipeIngredientLineColumns {
    public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {};
    /**
     * Primary key, matched against rowId in getPrimaryConditionFor.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty idProperty = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(RecipeIngredientLineDD.class, "id");
    /**
     * Column that stores the model's position field.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> sortProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeIngredientLineDD.class, "sort");
    /**
     * Column that stores the model's unit field.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> descriptionProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeIngredientLineDD.class, "description");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Double> quantityProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeIngredientLineDD.class, "quantity");
    /**
     * Column that stores the model's name field, not its unit.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> unitProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeIngredientLineDD.class, "unit");
    /**
     * Typed as Boolean, but the adapter writes the Integer that the Boolean converter gives for
     * the optional field.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> isInfoLineProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeIngredientLineDD.class, "isInfoLine");
    /**
     * TEXT foreign key holding the owning recipe's recipeId.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> recipeIdProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeIngredientLineDD.class, "recipeForeignContainer_recipeId");
}
