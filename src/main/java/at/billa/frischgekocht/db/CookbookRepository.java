package at.billa.frischgekocht.db;

import at.billa.frischgekocht.db.models.Glossary;

import com.raizlabs.android.dbflow.sql.language.l;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

final public class CookbookRepository {
    public boolean hasEntries() {
        return l.b()
                .a(Glossary.class)
                .f() != 0;
    }

    public List<Glossary> getAll() {
        return l.a(new IProperty[0])
                .a(Glossary.class)
                .c();
    }

}
