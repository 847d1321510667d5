/*
 * Column handles for the RecipeFavorites table: id is an IntProperty for the integer primary key,
 * and recipeId is a String property. RecipeFavoritesAdapter builds its primary condition from id
 * and its content keys from both.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class RecipeFavoritesProperties {
	public static final BaseContentProvider.PropertyConverter converter=new BaseContentProvider.PropertyConverter() {};

	public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty id=new com.raizlabs.android.dbflow.sql.language.property.IntProperty(RecipeFavorites.class, "id");

	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> recipeId=new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeFavorites.class, "recipeId");
}
