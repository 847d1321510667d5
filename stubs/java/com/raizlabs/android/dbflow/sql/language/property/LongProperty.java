// Stand-in for DBFlow 3.1's LongProperty (not served by any registry): a long column of a table class.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * Only equality and inequality conditions exist here; DBFlow's LongProperty also builds
 * comparisons such as greaterThan and lessThan.
 */
public class LongProperty extends Property<Long> {

    public LongProperty(Class<? extends Model> table, String columnName) {
        super(table, columnName);
    }

    private LongProperty(Class<? extends Model> table, String columnName, boolean qualified) {
        super(table, columnName, qualified);
    }

    @Override
    public LongProperty withTable() {
        return new LongProperty(table, columnName, true);
    }

    public Condition is(long value) {
        return is(Long.valueOf(value));
    }

    public Condition eq(long value) {
        return is(Long.valueOf(value));
    }

    public Condition isNot(long value) {
        return isNot(Long.valueOf(value));
    }

    public Condition notEq(long value) {
        return isNot(Long.valueOf(value));
    }
}
