// Stand-in for DBFlow 3.1's SQLCondition (not served by any registry): a piece of a WHERE or ON clause; its values go to the argument list, never into the SQL text.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {

    /**
     * Appends the SQL with a `?` for each value and adds the values, in order, to args.
     */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
