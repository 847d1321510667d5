package at.billa.frischgekocht.db;

import at.billa.frischgekocht.db.models.Customer2;

import com.raizlabs.android.dbflow.sql.language.l;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

final public class ConfigRepository {
    public static ConfigRepository create() {
        return new ConfigRepository();
    }

    public Customer2 getAppSettings() {
        return l.a(new IProperty[0])
                .a(Customer2.class)
                .d();
    }

    public void clearAppSettings() {
        l.a(Customer2.class)
                .h();
    }
}
