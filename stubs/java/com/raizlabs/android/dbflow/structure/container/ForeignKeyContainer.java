// Stand-in for DBFlow 3.1's ForeignKeyContainer (not served by any registry): the primary-key values of a referenced TModel row, kept in a model field in place of the row.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.Map;

public class ForeignKeyContainer<TModel extends Model> extends ModelContainer<TModel, Map<String, Object>> {

    public ForeignKeyContainer(Class<TModel> table) {
        super(table);
    }
}
