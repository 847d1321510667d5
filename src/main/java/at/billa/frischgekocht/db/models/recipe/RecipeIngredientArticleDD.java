/*
 * Serializable article row for an ingredient line: a name, a nullable amount, and ingredientLine,
 * a container that refers to the owning RecipeIngredientLineDD.
 */
package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.io.Serializable;

public class RecipeIngredientArticleDD extends BaseModel implements Serializable {

    public int rowId;

    public String articleName = null;
    public Double amount = null;


    public ForeignKeyContainer<RecipeIngredientLineDD> ingredientLine;


}
