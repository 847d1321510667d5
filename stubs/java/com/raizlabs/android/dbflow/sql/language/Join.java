// Stand-in for DBFlow 3.1's Join (not served by any registry): a JOIN of another table onto a From, with its ON condition.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.List;

public class Join<TModel extends Model, TFromModel extends Model> {

    /**
     * Only INNER exists in this stub, unlike DBFlow's JoinType, which also has kinds such as
     * LEFT_OUTER and CROSS.
     */
    public enum JoinType {
        INNER
    }

    private final From<TFromModel> from;
    private final Class<TModel> table;
    private final JoinType type;
    private final ConditionGroup on = ConditionGroup.clause();

    Join(From<TFromModel> from, Class<TModel> table, JoinType type) {
        this.from = from;
        this.table = table;
        this.type = type;
    }

    public From<TFromModel> on(SQLCondition... conditions) {
        for (SQLCondition condition : conditions) {
            on.and(condition);
        }
        return from;
    }

    void appendQuery(StringBuilder query, List<Object> args) {
        query.append(' ').append(type.name()).append(" JOIN ").append(FlowManager.getTableName(table));
        if (on.size() > 0) {
            query.append(" ON ");
            on.appendConditionToQuery(query, args);
        }
    }
}
