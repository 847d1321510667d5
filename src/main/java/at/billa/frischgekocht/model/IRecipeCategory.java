/*
 * Serializable id-and-name view of a recipe category.
 */
package at.billa.frischgekocht.model;

import java.io.Serializable;

public interface IRecipeCategory extends Serializable {
    String getId();

    String getName();

}
