/*
 * Row model that links a tag id to a recipe id string, with a time value and a generated key.
 */
package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class RecipeTagRecipeDD extends BaseModel {
    long id;

    public Integer recipeTagId;

    public String recipeDDId;

    public long time;

    public RecipeTagRecipeDD() {
    }
}
