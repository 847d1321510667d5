// Stand-in for DBFlow 3.1's Method (not served by any registry): an SQL function used as a projection, here COUNT.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public class Method extends Property<Object> {

    private final String methodQuery;

    private Method(String methodQuery) {
        super(null, methodQuery);
        this.methodQuery = methodQuery;
    }

    /**
     * COUNT(*) without properties, otherwise COUNT over the given columns.
     */
    public static Method count(IProperty... properties) {
        StringBuilder query = new StringBuilder("COUNT(");
        if (properties.length == 0) {
            query.append('*');
        }
        for (int i = 0; i < properties.length; i++) {
            query.append(i > 0 ? ", " : "").append(properties[i].getQuery());
        }
        return new Method(query.append(')').toString());
    }

    @Override
    public String getQuery() {
        return methodQuery;
    }
}
