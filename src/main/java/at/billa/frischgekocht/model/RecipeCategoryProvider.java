/*
 * Wraps an API recipe category as an IRecipeCategory backed by a stored RecipeCategory entity. The
 * first constructor copies the API fields and converts the whole subcategory tree recursively,
 * saving each node. The second constructor only fills id, name and code and does not save. getName
 * reports the entity's code field, not its name.
 */
package at.billa.frischgekocht.model;

import at.billa.frischgekocht.db.models.RecipeCategory;

import java.util.List;

import solid.stream.Stream;

public class RecipeCategoryProvider implements IRecipeCategory {

    private RecipeCategory category;
    private List<IRecipeCategory> children;

    public RecipeCategoryProvider(at.service.rewe.appapi.model.RecipeCategory category, List<IRecipeCategory> allCategories) {
        if (this.category == null)
            this.category = new RecipeCategory();

        this.category.categoryId = category.categoryId;
        this.category.name = category.name;
        this.category.count = category.count;
        // Runs after categoryId is assigned, because findParentName matches on that id.
        this.category.code = findParentName(allCategories);

        // Each subcategory is wrapped with the same allCategories list. The whole tree is
        // therefore converted, and every child saves itself before its parent reaches save().
        if (category.subCategories != null) {
            this.children = Stream.stream(category.subCategories)
                    .map(cat -> (IRecipeCategory) new RecipeCategoryProvider(cat, allCategories))
                    .collect(solid.collectors.ToArrayList.toArrayList());
        }

        if (this.children != null) {
            this.category.setSubCategories(Stream.stream(children)
                    .map(x -> ((RecipeCategoryProvider) x).getCategory())
                    .collect(solid.collectors.ToArrayList.toArrayList()));
        }
        this.category.save();
    }

    public RecipeCategory getCategory() {
        return category;
    }

    /**
     * Builds an unsaved entity directly from the given values; nothing is written to the database
     * here.
     */
    public RecipeCategoryProvider(String categoryId, String name, String code) {
        if (this.category == null)
            this.category = new RecipeCategory();

        this.category.categoryId = categoryId;
        this.category.name = name;
        this.category.code = code;
    }

    /**
     * Returns the name of the allCategories entry whose id equals this categoryId. When nothing
     * matches, get() on the empty result throws, the exception is swallowed, and null is returned.
     */
    private String findParentName(List<IRecipeCategory> allCategories) {
        String name = null;
        try {

            name = Stream.stream(allCategories)
                    .filter(c -> c.getId().equals(category.categoryId))
                    .first()
                    .get().getName();
        } catch (Exception e) {

        }
        return name;
    }

    @Override
    public String getId() {
        return category.categoryId;
    }

    /**
     * Returns code, which is the name found by findParentName in the first constructor, or the
     * code argument in the second.
     */
    @Override
    public String getName() {
        return category.code;
    }
}
