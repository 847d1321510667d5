/*
 * Holds the static DBFlow property descriptors for the Customer table's columns. CustomerAdapter
 * uses their cursor keys as ContentValues keys and builds its primary key condition from
 * customerIdProperty. Each descriptor names the column as spelled in the SQL, not the Java field.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

public final class CustomerTable {
    /**
     * The database converter for {@link Customer}
     */
    public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {

    };

    /**
     * An IntProperty, so the adapter can compare the key with is(int) when it builds the primary
     * key condition.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty customerIdProperty =
            new com.raizlabs.android.dbflow.sql.language.property.IntProperty(Customer.class, "customerId");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> firstNameProperty =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(Customer.class, "firstName");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> lastNameProperty =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(Customer.class, "lastName");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> emailProperty =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(Customer.class, "email");

    /**
     * Typed as Boolean, although the adapter writes this column as the integer 1 or 0 and reads it
     * back by comparing with 1.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> isLoyaltyMemberProperty =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(Customer.class, "isLoyaltyMember");

    /**
     * The column name keeps the table's spelling `loyalityMemberId`. Changing it here without also
     * changing the adapter's SQL would write ContentValues under a column the table does not have.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> loyaltyMemberIdProperty =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(Customer.class, "loyalityMemberId");

}
