/*
 * Declares the static column descriptors of the RecipeTag table, which the adapter uses for
 * content-value keys and for its primary-key condition.
 */
package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class RecipeTagProperties {
    public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {
    };
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> tagIdProperty = new com.raizlabs.android.dbflow.sql.language.property.Property(RecipeTag.class, "tagId");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> tagNameProperty = new com.raizlabs.android.dbflow.sql.language.property.Property(RecipeTag.class, "tagName");
    /**
     * Typed as LongProperty because the index column is an INTEGER autoincrement key that is read
     * into a long field.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty indexProperty = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(RecipeTag.class, "index");

    public RecipeTagProperties() {
    }
}
