// Stand-in for DBFlow 3.1's Property (not served by any registry): a typed column of a table class that builds conditions (values become bound `?` arguments).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.Collection;

public class Property<T> implements IProperty {

    protected final Class<? extends Model> table;
    protected final String columnName;
    protected final boolean qualified;

    public Property(Class<? extends Model> table, String columnName) {
        this(table, columnName, false);
    }

    protected Property(Class<? extends Model> table, String columnName, boolean qualified) {
        this.table = table;
        this.columnName = columnName;
        this.qualified = qualified;
    }

    @Override
    public String getQuery() {
        String column = "`" + columnName + "`";
        return qualified ? FlowManager.getTableName(table) + "." + column : column;
    }

    @Override
    public String getContainerKey() {
        return columnName;
    }

    /**
     * The key of this column in ContentValues.
     */
    public String getCursorKey() {
        return "`" + columnName + "`";
    }

    /**
     * The same column qualified by its table name, for joins.
     */
    public Property<T> withTable() {
        return new Property<>(table, columnName, true);
    }

    public Condition is(T value) {
        return value == null ? isNull() : new Condition(getQuery(), "=", value);
    }

    public Condition eq(T value) {
        return is(value);
    }

    public Condition isNot(T value) {
        return value == null ? isNotNull() : new Condition(getQuery(), "!=", value);
    }

    public Condition notEq(T value) {
        return isNot(value);
    }

    /**
     * Compares with another column, e.g. the join condition `A`.`x`=`B`.`y`.
     */
    public Condition is(IProperty property) {
        return new Condition(getQuery(), "=", property);
    }

    public Condition like(String pattern) {
        return new Condition(getQuery(), "LIKE", pattern);
    }

    public Condition in(Collection<T> values) {
        return new Condition(getQuery(), "IN", values);
    }

    public Condition isNull() {
        return new Condition(getQuery(), "IS NULL", null);
    }

    private Condition isNotNull() {
        return new Condition(getQuery(), "IS NOT NULL", null);
    }
}
