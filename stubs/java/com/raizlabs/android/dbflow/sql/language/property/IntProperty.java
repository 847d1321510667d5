// Stand-in for DBFlow 3.1's IntProperty (not served by any registry): an int column of a table class.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * Only equality and inequality conditions exist here; DBFlow's IntProperty also builds comparisons
 * such as greaterThan and lessThan.
 */
public class IntProperty extends Property<Integer> {

    public IntProperty(Class<? extends Model> table, String columnName) {
        super(table, columnName);
    }

    private IntProperty(Class<? extends Model> table, String columnName, boolean qualified) {
        super(table, columnName, qualified);
    }

    @Override
    public IntProperty withTable() {
        return new IntProperty(table, columnName, true);
    }

    public Condition is(int value) {
        return is(Integer.valueOf(value));
    }

    public Condition eq(int value) {
        return is(Integer.valueOf(value));
    }

    public Condition isNot(int value) {
        return isNot(Integer.valueOf(value));
    }

    public Condition notEq(int value) {
        return isNot(Integer.valueOf(value));
    }
}
