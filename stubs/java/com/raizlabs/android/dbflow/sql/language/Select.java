// Stand-in for DBFlow 3.1's Select (not served by any registry): the projection of a SELECT query.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;

public class Select {

    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <TModel extends Model> From<TModel> from(Class<TModel> table) {
        return new From<>(this, table);
    }

    /**
     * "SELECT * ", "SELECT `a`, `b` " ...; countRows turns a SELECT * into SELECT COUNT(*).
     */
    void appendQuery(StringBuilder query, boolean countRows) {
        query.append("SELECT ");
        if (properties.length == 0) {
            query.append(countRows ? "COUNT(*)" : "*");
        }
        for (int i = 0; i < properties.length; i++) {
            query.append(i > 0 ? ", " : "").append(properties[i].getQuery());
        }
    }
}
