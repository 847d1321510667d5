// Stand-in for DBFlow 3.1's SQLite (not served by any registry): entry point of the query builder (SELECT, SELECT COUNT, DELETE).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;

public class SQLite {

    /**
     * SELECT of the given columns, all columns (*) when none are given.
     */
    public static Select select(IProperty... properties) {
        return new Select(properties);
    }

    public static Select selectCountOf(IProperty... properties) {
        return new Select(Method.count(properties));
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <TModel extends Model> From<TModel> delete(Class<TModel> table) {
        return delete().from(table);
    }
}
