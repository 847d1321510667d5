// Stand-in for DBFlow 3.1's IProperty (not served by any registry): a column (or a method such as COUNT) used in projections, conditions, ordering and model containers.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /**
     * The SQL text of the column, e.g. `name` or `Table`.`name`.
     */
    String getQuery();

    /**
     * The plain column name, the key of the column's value in a model container.
     */
    String getContainerKey();
}
