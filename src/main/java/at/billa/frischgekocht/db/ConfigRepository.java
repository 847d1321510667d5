/*
 * Reads and clears the stored Customer row used as app settings; querySingle returns the first row
 * or null when the table is empty, and clearing deletes every Customer row.
 */
package at.billa.frischgekocht.db;

import at.billa.frischgekocht.db.models.Customer;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

final public class ConfigRepository {
    public static ConfigRepository create() {
        return new ConfigRepository();
    }

    public Customer getAppSettings() {
        return SQLite.select(new IProperty[0])
                .from(Customer.class)
                .querySingle();
    }

    public void clearAppSettings() {
        SQLite.delete(Customer.class)
                .execute();
    }
}
