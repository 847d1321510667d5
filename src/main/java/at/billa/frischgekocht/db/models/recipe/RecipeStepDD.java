/*
 * Serializable recipe step row with a nullable number and text, tied to its RecipeDD through the
 * recipe container. RecipeDD.getSteps selects these by recipeId.
 */
package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.io.Serializable;

public class RecipeStepDD extends BaseModel implements Serializable {

    public int rowId;


    public Integer stepNumber = null;
    public String text = null;

    public ForeignKeyContainer<RecipeDD> recipe;

}
