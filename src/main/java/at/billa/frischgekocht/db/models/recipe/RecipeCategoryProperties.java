/*
 * Column descriptors for the RecipeCategory table. RecipeCategoryAdapter uses them for
 * ContentValues keys and the categoryId condition, and RecipeDD.getCategories uses them to select
 * categories whose recipeForeignContainer_recipeId equals a recipe's recipeId.
 */
package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class RecipeCategoryProperties {

    public static final BaseContentProvider.PropertyConverter converter=new BaseContentProvider.PropertyConverter(){};

    public static final Property<String> categoryId=new Property<String>(RecipeCategoryDD.class,"categoryId");

    public static final Property<String> name=new Property<String>(RecipeCategoryDD.class,"name");

    public static final Property<Integer> count=new Property<Integer>(RecipeCategoryDD.class,"count");

    public static final Property<String> slug=new Property<String>(RecipeCategoryDD.class,"slug");

    /**
     * Names the foreign-key column rather than a field, and compares as a String because the
     * column is TEXT.
     */
    public static final Property<String> recipeForeignContainerId=new Property<String>(RecipeCategoryDD.class,"recipeForeignContainer_recipeId");
}
