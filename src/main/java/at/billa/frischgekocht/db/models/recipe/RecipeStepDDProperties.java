package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

/**
 * Query column handles for the RecipeStepDD table. Each string must equal the column name in that
 * table.
 */
public final class RecipeStepDDProperties {
    public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {
    };
    public static final com.raizlabs.android.dbflow.sql.language.property.b idProperty = new com.raizlabs.android.dbflow.sql.language.property.b(RecipeStepDD.class, "id");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<Integer> sortProperty = new com.raizlabs.android.dbflow.sql.language.property.d(RecipeStepDD.class, "sort");
    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> textProperty = new com.raizlabs.android.dbflow.sql.language.property.d(RecipeStepDD.class, "text");
    /**
     * The field is called recipeId, but queries use the column "recipeForeignContainer_recipeId".
     * A rename must keep that string.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> recipeIdProperty = new com.raizlabs.android.dbflow.sql.language.property.d(RecipeStepDD.class, "recipeForeignContainer_recipeId");

    public RecipeStepDDProperties() {
    }
}
