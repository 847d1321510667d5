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

    public static final com.raizlabs.android.dbflow.sql.language.property.b customerIdProperty =
            new com.raizlabs.android.dbflow.sql.language.property.b(Customer2.class, "customerId");

    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> firstNameProperty =
            new com.raizlabs.android.dbflow.sql.language.property.d<>(Customer2.class, "firstName");

    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> lastNameProperty =
            new com.raizlabs.android.dbflow.sql.language.property.d<>(Customer2.class, "lastName");

    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> emailProperty =
            new com.raizlabs.android.dbflow.sql.language.property.d<>(Customer2.class, "email");

    /**
     * Typed Boolean, but the column holds 1 or 0 as INTEGER.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.d<Boolean> isLoyaltyMemberProperty =
            new com.raizlabs.android.dbflow.sql.language.property.d<>(Customer2.class, "isLoyaltyMember");

    /**
     * The column name is `loyalityMemberId`, not the field name loyaltyMemberId.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.d<String> loyaltyMemberIdProperty =
            new com.raizlabs.android.dbflow.sql.language.property.d<>(Customer2.class, "loyalityMemberId");

}
