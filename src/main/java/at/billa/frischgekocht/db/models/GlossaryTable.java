/*
 * Holds the static DBFlow property descriptors for the three `Glossar` columns. GlossaryAdapter
 * uses them as ContentValues keys and to build its name-based key condition.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class GlossaryTable {
    /**
     * The database converter for {@link Glossary}
     */
    public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {

    };

    /**
     * Names the primary key column, which GlossaryAdapter compares with eq in
     * getPrimaryConditionClause.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nameProperty =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(Glossary.class, "name");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> headerProperty =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(Glossary.class, "header");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> textProperty =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(Glossary.class, "text");

}
