/*
 * Answers whether any Glossary rows are stored and loads them all; hasEntries counts rows instead
 * of loading them, so callers can check cheaply before calling getAll.
 */
package at.billa.frischgekocht.db;

import at.billa.frischgekocht.db.models.Glossary;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

final public class CookbookRepository {
    public boolean hasEntries() {
        return SQLite.selectCountOf()
                .from(Glossary.class)
                .count() != 0;
    }

    public List<Glossary> getAll() {
        return SQLite.select(new IProperty[0])
                .from(Glossary.class)
                .queryList();
    }

}
