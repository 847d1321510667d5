package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;

/**
 * Column properties for the `Customer` table; each name string must equal a column in
 * CustomerAdapter's SQL.
 */
public final class CustomerTable {
    /**
     * The database converter for {@link Customer2}
     */
    public static final BaseContentProvider.PropertyConverter propertyConverter = new BaseContentProvider.PropertyConverter() {

    };

    public static final com.raizlabs.android.dbflow.sql.language.property.IntProperty customerIdProperty =
            new com.raizlabs.android.dbflow.sql.language.property.IntProperty(Customer2.class, "customerId");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> firstNameProperty =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(Customer2.class, "firstName");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> lastNameProperty =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(Customer2.class, "lastName");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> emailProperty =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(Customer2.class, "email");

    /**
     * Typed Boolean, but the column holds 1 or 0 as INTEGER.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> isLoyaltyMemberProperty =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(Customer2.class, "isLoyaltyMember");

    /**
     * The column name is `loyalityMemberId`, not the field name loyaltyMemberId.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> loyaltyMemberIdProperty =
            new com.raizlabs.android.dbflow.sql.language.property.Property<>(Customer2.class, "loyalityMemberId");

}
