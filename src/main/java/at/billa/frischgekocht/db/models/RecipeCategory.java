/*
 * Row object for a recipe category tree in which children point to their parent through parentId.
 * getSubCategories loads the children by categoryId, ordered by name ascending, and caches them.
 * An empty result is treated as not loaded and queried again. The value "BI-ALL" in parentId
 * switches off both the lazy query and delete. save writes the children before the category
 * itself.
 */
package at.billa.frischgekocht.db.models;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class RecipeCategory extends BaseModel implements Serializable {

    public String code;

    public String categoryId;

    public String parentId;

    public String name = null;

    public Integer count = null;

    private List<RecipeCategory> subCategories;

    /**
     * For a category whose parentId is "BI-ALL", the list set through setSubCategories is returned
     * as it is, possibly null, and no query is run.
     */
    public List<RecipeCategory> getSubCategories() {
        if (!TextUtils.isEmpty(parentId) && parentId.equals("BI-ALL")) {
            return subCategories;
        }
        if (subCategories == null || subCategories.isEmpty()) {
            subCategories = SQLite.select()
                    .from(RecipeCategory.class)
                    .where(RecipeCategoryProperties.parentCategoryId.eq(categoryId))
                    .orderBy(RecipeCategoryProperties.name, true)
                    .queryList();
        }
        return subCategories;
    }

    public void setSubCategories(List<RecipeCategory> subCategories) {

        this.subCategories = subCategories;
    }

    // Removes the child categories before this one
    @Override
    public void delete() {
        // A category under "BI-ALL" is neither deleted nor cleared of children. Otherwise the rows
        // whose parent id equals categoryId are removed in one statement, and then the category
        // itself.
        if (TextUtils.isEmpty(parentId) || !parentId.equals("BI-ALL")) {
            SQLite.delete(RecipeCategory.class)
                    .where(new SQLCondition[]{RecipeCategoryProperties.parentCategoryId.eq(categoryId)})
                    .execute();
            super.delete();
        }
    }

    // Stores the child categories with this category as their parent
    @Override
    public void save() {

        // Each child's parentId is overwritten with this categoryId before it is saved. A child's
        // own save in turn saves its subCategories, so a whole subtree is written depth-first
        // before this row.
        if (subCategories != null) {
            solid.stream.Stream.stream(subCategories)
                    .forEach((solid.functions.Action1<RecipeCategory>) subCategory -> {
                        subCategory.parentId = categoryId;
                        subCategory.save();
                    });
        }

        super.save();
    }
}
