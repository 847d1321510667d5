// Stand-in for DBFlow 3.1's ConditionGroup (not served by any registry): conditions joined with AND/OR, e.g. a table's primary-key clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLCondition {

    private final List<SQLCondition> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(SQLCondition condition) {
        return add("AND", condition);
    }

    public ConditionGroup or(SQLCondition condition) {
        return add("OR", condition);
    }

    public int size() {
        return conditions.size();
    }

    private ConditionGroup add(String separator, SQLCondition condition) {
        if (condition instanceof ConditionGroup && ((ConditionGroup) condition).size() == 0) {
            return this;
        }
        conditions.add(condition);
        separators.add(separator);
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(' ').append(separators.get(i)).append(' ');
            }
            SQLCondition condition = conditions.get(i);
            boolean nested = condition instanceof ConditionGroup;
            if (nested) {
                query.append('(');
            }
            condition.appendConditionToQuery(query, args);
            if (nested) {
                query.append(')');
            }
        }
    }
}
