/*
 * Typed column handles for the RecipeTopic table, used by RecipeTopicAdapter for content keys and
 * for the topicId condition that identifies a row. topicId and name are String properties and
 * count is an Integer property, matching the TEXT and INTEGER columns in the adapter's table
 * definition.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class RecipeTopicProperties {
	public static final BaseContentProvider.PropertyConverter converter=new BaseContentProvider.PropertyConverter() {};

	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> topicId=new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeTopic.class, "topicId");

	public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> name=new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeTopic.class, "name");

	/**
	 * This name must match the CREATE TABLE string in the adapter.
	 */
	public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> count=new com.raizlabs.android.dbflow.sql.language.property.Property<>(RecipeTopic.class, "count");
}
