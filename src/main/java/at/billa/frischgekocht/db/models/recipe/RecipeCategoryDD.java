/*
 * Row object for the RecipeCategory table, mapped by RecipeCategoryAdapter. categoryId is the
 * primary key, and recipeForeignContainer holds only the owning recipe's recipeId.
 */
package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.io.Serializable;

public class RecipeCategoryDD extends BaseModel implements Serializable {

    public String categoryId = null;
    public String name = null;
    public Integer count = null;
    public String slug = null;
    public ForeignKeyContainer<RecipeDD> recipeForeignContainer;

}
