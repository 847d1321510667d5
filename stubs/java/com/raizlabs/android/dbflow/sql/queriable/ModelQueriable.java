// Stand-in for DBFlow 3.1's ModelQueriable (not served by any registry): a query over one table class, as FlowCursorList takes it.
package com.raizlabs.android.dbflow.sql.queriable;

import android.database.Cursor;

import com.raizlabs.android.dbflow.structure.Model;

public interface ModelQueriable<TModel extends Model> {

    Class<TModel> getTable();

    Cursor query();
}
