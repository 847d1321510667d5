/*
 * Holds the static column descriptors of the RecipeStepDD table, used to build typed query
 * conditions and to get the column keys for cursor and content-value access.
 */
package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class RecipeStepDDProperties {
    public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {
    };
    /**
     * The id column is typed IntProperty, so numeric comparisons on it take int arguments, while
     * the other columns use generic Property instances.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty idProperty = new com.raizlabs.android.dbflow.sql.language.property.IntProperty(RecipeStepDD.class, "id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> sortProperty = new com.raizlabs.android.dbflow.sql.language.property.Property(RecipeStepDD.class, "sort");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> textProperty = new com.raizlabs.android.dbflow.sql.language.property.Property(RecipeStepDD.class, "text");
    /**
     * The field is named recipeIdProperty but points at the column
     * recipeForeignContainer_recipeId, so conditions built from it match that stored column name.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> recipeIdProperty = new com.raizlabs.android.dbflow.sql.language.property.Property(RecipeStepDD.class, "recipeForeignContainer_recipeId");

    public RecipeStepDDProperties() {
    }
}
