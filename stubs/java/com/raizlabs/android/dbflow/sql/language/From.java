// Stand-in for DBFlow 3.1's From (not served by any registry): the table (and joins) of a SELECT or DELETE; everything after FROM goes through Where.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class From<TModel extends Model> implements ModelQueriable<TModel> {

    private final Select select;
    private final Class<TModel> table;
    private final List<Join<?, TModel>> joins = new ArrayList<>();

    /**
     * select is null for a DELETE.
     */
    From(Select select, Class<TModel> table) {
        this.select = select;
        this.table = table;
    }

    public Where<TModel> where(SQLCondition... conditions) {
        return new Where<>(this, conditions);
    }

    public <TJoin extends Model> Join<TJoin, TModel> join(Class<TJoin> joinTable, Join.JoinType type) {
        Join<TJoin, TModel> join = new Join<>(this, joinTable, type);
        joins.add(join);
        return join;
    }

    public Where<TModel> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public Where<TModel> groupBy(IProperty... properties) {
        return where().groupBy(properties);
    }

    public Where<TModel> limit(int count) {
        return where().limit(count);
    }

    public List<TModel> queryList() {
        return where().queryList();
    }

    public TModel querySingle() {
        return where().querySingle();
    }

    public long count() {
        return where().count();
    }

    public long count(DatabaseWrapper databaseWrapper) {
        return where().count(databaseWrapper);
    }

    public void execute() {
        where().execute();
    }

    @Override
    public Cursor query() {
        return where().query();
    }

    @Override
    public Class<TModel> getTable() {
        return table;
    }

    boolean isDelete() {
        return select == null;
    }

    void appendQuery(StringBuilder query, List<Object> args, boolean countRows) {
        if (select == null) {
            query.append("DELETE");
        } else {
            select.appendQuery(query, countRows);
        }
        query.append(" FROM ").append(FlowManager.getTableName(table));
        for (Join<?, TModel> join : joins) {
            join.appendQuery(query, args);
        }
    }
}
