/*
 * Converts Customer objects to and from rows of the `Customer` table for DBFlow. The overrides
 * that take a Model cast it and delegate to the overloads typed to Customer. Writes go either
 * through bindValues into ContentValues or through bindToInsertStatement into the prepared
 * getInsertStatementQuery(). Reads go through loadFromCursor. Row identity comes from
 * getPrimaryConditionClause, which exists turns into a count query. Every ContentValues key and
 * the key condition come from the static properties in CustomerTable.
 */
package at.billa.frischgekocht.db.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Maps Customer to the `Customer` table. The column order must be the same in getInsertStatementQuery(), getCreationQuery(),
 * bindValues and bindToInsertStatement: customerId, firstName, lastName, email, isLoyaltyMember,
 * loyalityMemberId.
 */
public final class CustomerAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    /**
     * Each override casts its Model to Customer and calls the typed overload; passing any other
     * model type throws ClassCastException.
     */
    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryConditionClause((Customer) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Model model) {
        bindInsertValues(values, (Customer) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (Customer) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement sqLiteStatement, Model model, int start) {
        bindToInsertStatement(sqLiteStatement, (Customer) model, start);
    }

    @Override
    public boolean exists(Model model, DatabaseWrapper wrapper) {
        return exists((Customer) model, wrapper);
    }

    /**
     * The holder argument is accepted but not used; only the database definition goes to the
     * superclass.
     */
    public CustomerAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Customer> getModelClass() {
        return Customer.class;
    }

    @Override
    public final String getTableName() {
        return "`Customer`";
    }

    /**
     * Writes every column, the key included. A null string is stored as an explicit SQL NULL
     * rather than being left out, so an update also clears that column. For example, a Customer
     * whose email is null gets email=NULL and isLoyaltyMember=1 when loyaltyMember is true.
     */
    public final void bindValues(ContentValues values, Customer model) {
        values.put(CustomerTable.customerIdProperty.getCursorKey(), model.customerId);
        if (model.firstName != null) {
            values.put(CustomerTable.firstNameProperty.getCursorKey(), model.firstName);
        } else {
            values.putNull(CustomerTable.firstNameProperty.getCursorKey());
        }
        if (model.lastName != null) {
            values.put(CustomerTable.lastNameProperty.getCursorKey(), model.lastName);
        } else {
            values.putNull(CustomerTable.lastNameProperty.getCursorKey());
        }
        if (model.email != null) {
            values.put(CustomerTable.emailProperty.getCursorKey(), model.email);
        } else {
            values.putNull(CustomerTable.emailProperty.getCursorKey());
        }
        values.put(CustomerTable.isLoyaltyMemberProperty.getCursorKey(), model.loyaltyMember ? 1 : 0);
        if (model.loyaltyMemberId != null) {
            values.put(CustomerTable.loyaltyMemberIdProperty.getCursorKey(), model.loyaltyMemberId);
        } else {
            values.putNull(CustomerTable.loyaltyMemberIdProperty.getCursorKey());
        }
    }

    /**
     * Insert and update send the same six columns, because the key is customerId itself and is not
     * generated by the database.
     */
    public final void bindInsertValues(ContentValues values, Customer model) {
        bindValues(values, model);
    }

    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Customer model, int start) {
        // Statement parameters are 1-based and shifted by start. With start 0, customerId binds to
        // ?1 and the rest follow in column order up to loyaltyMemberId at ?6.
        sqLiteStatement.bindLong(start + 1, model.customerId);
        if (model.firstName != null) {
            sqLiteStatement.bindString(start + 2, model.firstName);
        } else {
            sqLiteStatement.bindNull(start + 2);
        }
        if (model.lastName != null) {
            sqLiteStatement.bindString(start + 3, model.lastName);
        } else {
            sqLiteStatement.bindNull(start + 3);
        }
        if (model.email != null) {
            sqLiteStatement.bindString(start + 4, model.email);
        } else {
            sqLiteStatement.bindNull(start + 4);
        }
        sqLiteStatement.bindLong(start + 5, model.loyaltyMember ? 1L : 0L);
        if (model.loyaltyMemberId != null) {
            sqLiteStatement.bindString(start + 6, model.loyaltyMemberId);
        } else {
            sqLiteStatement.bindNull(start + 6);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        // Column `loyalityMemberId` is spelled this way in the table. It must match getCreationQuery(),
        // loadFromCursor and CustomerTable, not the field name.
        return "INSERT INTO `Customer`(`customerId`,`firstName`,`lastName`,`email`,`isLoyaltyMember`,`loyalityMemberId`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // customerId is the primary key. It is an ordinary INTEGER key and not AUTOINCREMENT, so
        // the caller must supply a unique id before saving.
        return "CREATE TABLE IF NOT EXISTS `Customer`(`customerId` INTEGER,`firstName` TEXT,`lastName` TEXT,`email` TEXT,`isLoyaltyMember` INTEGER,`loyalityMemberId` TEXT, PRIMARY KEY(`customerId`));";
    }

    /**
     * Columns are looked up by name, so the cursor may hold any subset of them in any order.
     * getColumnIndex returns -1 for a missing column, and a missing or NULL column resets the
     * field to its default (0, null or false) instead of keeping its earlier value.
     */
    public final void loadFromCursor(Cursor cursor, Customer model) {
        int index_customerId = cursor.getColumnIndex("customerId");
        if (index_customerId != -1 && !cursor.isNull(index_customerId)) {
            model.customerId = cursor.getInt(index_customerId);
        } else {
            model.customerId = 0;
        }
        int index_firstName = cursor.getColumnIndex("firstName");
        if (index_firstName != -1 && !cursor.isNull(index_firstName)) {
            model.firstName = cursor.getString(index_firstName);
        } else {
            model.firstName = null;
        }
        int index_lastName = cursor.getColumnIndex("lastName");
        if (index_lastName != -1 && !cursor.isNull(index_lastName)) {
            model.lastName = cursor.getString(index_lastName);
        } else {
            model.lastName = null;
        }
        int index_email = cursor.getColumnIndex("email");
        if (index_email != -1 && !cursor.isNull(index_email)) {
            model.email = cursor.getString(index_email);
        } else {
            model.email = null;
        }
        int index_loyaltyMember = cursor.getColumnIndex("isLoyaltyMember");
        // Only a stored value of exactly 1 reads back as true; 0, 2 or any other integer gives
        // false.
        if (index_loyaltyMember != -1 && !cursor.isNull(index_loyaltyMember)) {
            model.loyaltyMember = cursor.getInt(index_loyaltyMember) == 1;
        } else {
            model.loyaltyMember = false;
        }
        // The lookup uses the table's spelling `loyalityMemberId`. Using the field name here would
        // give index -1, and loyaltyMemberId would always load as null.
        int index_loyaltyMemberId = cursor.getColumnIndex("loyalityMemberId");
        if (index_loyaltyMemberId != -1 && !cursor.isNull(index_loyaltyMemberId)) {
            model.loyaltyMemberId = cursor.getString(index_loyaltyMemberId);
        } else {
            model.loyaltyMemberId = null;
        }
    }

    /**
     * Runs SELECT COUNT(*) ... WHERE customerId = model.customerId and reports whether the count
     * is above zero. Unlike a generated key, a customerId of 0 is also queried.
     */
    public final boolean exists(Customer model, DatabaseWrapper wrapper) {
        return new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count(new IProperty[0]))
                .from(Customer.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0L;
    }

    /**
     * The primary key condition holds the single clause customerId = model.customerId; it is
     * shared by exists and by the Model override above.
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Customer model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(CustomerTable.customerIdProperty.is(model.customerId));
        return clause;
    }

    public final Customer newInstance() {
        return new Customer();
    }
}
