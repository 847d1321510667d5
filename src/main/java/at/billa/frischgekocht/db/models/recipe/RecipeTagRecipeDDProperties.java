/*
 * Declares the static column descriptors of the RecipeTag_RecipeDD table, which the adapter uses
 * for content-value keys and for matching rows by id.
 */
package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class RecipeTagRecipeDDProperties {
    public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {
    };
    /**
     * id and time are LongProperty because both columns are INTEGER values held in long fields.
     * The two link columns use generic Property instances typed Integer and String.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty idProperty = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(RecipeTagRecipeDD.class, "id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> recipeTagIdProperty = new com.raizlabs.android.dbflow.sql.language.property.Property(RecipeTagRecipeDD.class, "recipeTagId");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> recipeDDIdProperty = new com.raizlabs.android.dbflow.sql.language.property.Property(RecipeTagRecipeDD.class, "recipeDDId");
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty timeProperty = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(RecipeTagRecipeDD.class, "time");

    public RecipeTagRecipeDDProperties() {
    }
}
