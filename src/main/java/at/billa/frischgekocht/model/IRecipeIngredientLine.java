/*
 * Read-only view of one ingredient line: name, amount, unit and optional flag.
 */
package at.billa.frischgekocht.model;

public interface IRecipeIngredientLine {

    String getName();

    Double getAmount();
    String getUnit();

    boolean isOptional();
}
