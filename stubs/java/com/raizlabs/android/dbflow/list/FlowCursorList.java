// Stand-in for DBFlow 3.1's FlowCursorList (not served by any registry): a list backed by the cursor of a query, loading each item from its row on demand.
package com.raizlabs.android.dbflow.list;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowCursorList<TModel extends Model> {

    private final Class<TModel> table;
    private final ModelQueriable<TModel> modelQueriable;
    private Cursor cursor;

    private FlowCursorList(Builder<TModel> builder) {
        this.table = builder.table;
        this.modelQueriable = builder.modelQueriable;
        this.cursor = modelQueriable.query();
    }

    /**
     * Runs the query again, so the list shows the table's current rows.
     */
    public synchronized void refresh() {
        close();
        cursor = modelQueriable.query();
    }

    public synchronized int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * The model of the row at position, null when there is no such row.
     */
    public synchronized TModel getItem(long position) {
        if (cursor == null || !cursor.moveToPosition((int) position)) {
            return null;
        }
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(table);
        TModel model = adapter.newInstance();
        adapter.loadFromCursor(cursor, model);
        return model;
    }

    public synchronized void close() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    public static class Builder<TModel extends Model> {

        private final Class<TModel> table;
        private ModelQueriable<TModel> modelQueriable;

        public Builder(Class<TModel> table) {
            this.table = table;
        }

        public Builder<TModel> modelQueriable(ModelQueriable<TModel> modelQueriable) {
            this.modelQueriable = modelQueriable;
            return this;
        }

        public FlowCursorList<TModel> build() {
            return new FlowCursorList<>(this);
        }
    }
}
