// Stand-in for DBFlow 3.1's Delete (not served by any registry): start of a DELETE query.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.Model;

public class Delete {

    public <TModel extends Model> From<TModel> from(Class<TModel> table) {
        return new From<>(null, table);
    }
}
