// Stand-in for DBFlow 3.1's Where (not served by any registry): WHERE/GROUP BY/ORDER BY/LIMIT of a query, and its execution on the table's database with bound arguments.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<TModel extends Model> implements ModelQueriable<TModel> {

    private final From<TModel> from;
    private final ConditionGroup conditions = ConditionGroup.clause();
    private final List<String> groupBy = new ArrayList<>();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;

    Where(From<TModel> from, SQLCondition... conditions) {
        this.from = from;
        for (SQLCondition condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<TModel> and(SQLCondition condition) {
        conditions.and(condition);
        return this;
    }

    public Where<TModel> or(SQLCondition condition) {
        conditions.or(condition);
        return this;
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<TModel> groupBy(IProperty... properties) {
        for (IProperty property : properties) {
            groupBy.add(property.getQuery());
        }
        return this;
    }

    public Where<TModel> limit(int count) {
        limit = count;
        return this;
    }

    public List<TModel> queryList() {
        return load(query(), Integer.MAX_VALUE);
    }

    public TModel querySingle() {
        List<Object> args = new ArrayList<>();
        String sql = build(args, false, limit < 0 ? 1 : limit);
        List<TModel> result = load(getDatabase().rawQuery(sql, args.toArray()), 1);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * The number of rows, or for a COUNT projection its value.
     */
    public long count() {
        return count(getDatabase());
    }

    public long count(DatabaseWrapper databaseWrapper) {
        List<Object> args = new ArrayList<>();
        String sql = build(args, true, limit);
        return databaseWrapper.simpleQueryForLong(sql, args.toArray());
    }

    /**
     * Runs a DELETE; a SELECT is run and its cursor closed.
     */
    public void execute() {
        if (from.isDelete()) {
            List<Object> args = new ArrayList<>();
            String sql = build(args, false, limit);
            getDatabase().executeUpdateDelete(sql, args.toArray());
        } else {
            query().close();
        }
    }

    @Override
    public Cursor query() {
        List<Object> args = new ArrayList<>();
        String sql = build(args, false, limit);
        return getDatabase().rawQuery(sql, args.toArray());
    }

    @Override
    public Class<TModel> getTable() {
        return from.getTable();
    }

    private DatabaseWrapper getDatabase() {
        return FlowManager.getDatabaseForTable(getTable()).getWritableDatabase();
    }

    private List<TModel> load(Cursor cursor, int max) {
        List<TModel> models = new ArrayList<>();
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(getTable());
        try {
            while (models.size() < max && cursor.moveToNext()) {
                TModel model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    private String build(List<Object> args, boolean countRows, int rowLimit) {
        StringBuilder query = new StringBuilder();
        from.appendQuery(query, args, countRows);
        if (conditions.size() > 0) {
            query.append(" WHERE ");
            // Each condition value becomes a `?` placeholder and is added to args for binding,
            // whereas DBFlow writes the values into the SQL text as escaped literals.
            conditions.appendConditionToQuery(query, args);
        }
        if (!groupBy.isEmpty()) {
            query.append(" GROUP BY ").append(TextUtils.join(", ", groupBy));
        }
        if (!orderBy.isEmpty()) {
            query.append(" ORDER BY ").append(TextUtils.join(", ", orderBy));
        }
        if (rowLimit >= 0) {
            query.append(" LIMIT ").append(rowLimit);
        }
        return query.toString();
    }
}
