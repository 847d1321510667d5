/*
 * Ingredient line of a recipe, linked to its RecipeDD through the recipe container. getArticles
 * fills the articles list on demand by selecting RecipeIngredientArticleDD rows whose
 * ingredient-line column equals this line's rowId, and setArticles replaces the list.
 */
package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecipeIngredientLineDD extends BaseModel implements Serializable {

    public int rowId;


    public Integer position = null;
    public String unit = null;
    public Double quantity = null;
    public String name = null;
    public Boolean optional = null;

    public ForeignKeyContainer<RecipeDD> recipe;

    List<RecipeIngredientArticleDD> articles = new ArrayList<>();

    public void setArticles(List<RecipeIngredientArticleDD> articles) {
        this.articles = articles;

    }

    // loads the articles from the database when none are set
    public List<RecipeIngredientArticleDD> getArticles() {
        // An empty list counts as not loaded, so a line without articles queries again on every
        // call. The match is on rowId, not on position.
        if (articles==null|| articles.isEmpty()){
            this.articles=com.raizlabs.android.dbflow.sql.language.SQLite.select(new IProperty[0])
                .from(RecipeIngredientArticleDD.class)
                .where(new SQLCondition[]{RecipeIngredientArticleColumns.recipeIngredientLineIdProperty.is(this.rowId)}).
                    queryList();
        }
        return this.articles;
    }
}
