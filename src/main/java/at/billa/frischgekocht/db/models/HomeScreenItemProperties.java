/*
 * Column handles for HomeScreenItem queries: each static field pairs the HomeScreenItem class with
 * one column name and a value type, long for _id and assetId and String for name, subName and
 * action. Query code can use these instead of raw column strings.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class HomeScreenItemProperties {
    /**
     * The anonymous body is empty, so this converter adds nothing to PropertyConverter.
     */
    public static final BaseContentProvider.PropertyConverter typeConverter = new BaseContentProvider.PropertyConverter() {
    };
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty idProperty = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(HomeScreenItem.class, "_id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nameProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(HomeScreenItem.class, "name");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> subNameProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(HomeScreenItem.class, "subName");
    public static final com.raizlabs.android.dbflow.sql.language.property.LongProperty assetIdProperty = new com.raizlabs.android.dbflow.sql.language.property.LongProperty(HomeScreenItem.class, "assetId");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> actionProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(HomeScreenItem.class, "action");
}
