package at.billa.frischgekocht.db;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * The app's DatabaseHolder, which FlowManager.init loads by name: the type converters the
 * adapters look up, and both databases with every table.
 */
public class SchemaHolder extends DatabaseHolder {

    public SchemaHolder() {
        // The converters come first: adapter constructors fetch them from the holder.
        typeConverters.put(Date.class, new DateConverter());
        typeConverters.put(Boolean.class, new BooleanConverter());
        new AppDatabase(this);
        new RecipeDDDatabase(this);
    }
}
