/*
 * Holds typed column handles for the RecipeCategory table, one per column, for use in DBFlow query
 * conditions and selections. categoryId, name, imageUrl and parentCategoryId are typed as String
 * and count as Integer, so comparisons written with them take values of those types.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class RecipeCategoryProperties {
	public static final BaseContentProvider.PropertyConverter converter = new BaseContentProvider.PropertyConverter() {};

	/**
	 * The second argument is the column name these handles use when they build SQL.
	 */
	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> categoryId = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeCategory.class, "categoryId");

	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> name = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeCategory.class, "name");

	public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> count = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeCategory.class, "count");

	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> imageUrl = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeCategory.class, "imageUrl");

	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> parentCategoryId = new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeCategory.class, "parentCategoryId");
}
