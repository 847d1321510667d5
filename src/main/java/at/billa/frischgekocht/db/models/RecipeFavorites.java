/*
 * Row object marking one recipe as a favourite by recipeKey; the one-argument constructor sets
 * only the key, leaving favoriteId 0.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class RecipeFavorites extends BaseModel implements Serializable {

    public int favoriteId;

    public String recipeKey;

    public RecipeFavorites() {
    }

    public RecipeFavorites(String recipeKey) {
        this.recipeKey = recipeKey;
    }
}
