/*
 * Serializable recipe attribute: a name, a Boolean value that starts null, and an untyped options
 * list.
 */
package at.billa.frischgekocht.db.models.recipe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecipeAttributeDD implements Serializable {

    public String name = null;
    public Boolean value = null;
    public List options = new ArrayList<>();

}
