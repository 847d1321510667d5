package at.billa.frischgekocht.db;

import at.billa.frischgekocht.db.models.Customer2;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

final public class ConfigRepository {
    public static ConfigRepository create() {
        return new ConfigRepository();
    }

    public Customer2 getAppSettings() {
        return SQLite.select(new IProperty[0])
                .from(Customer2.class)
                .querySingle();
    }

    public void clearAppSettings() {
        SQLite.delete(Customer2.class)
                .execute();
    }
}
