package at.billa.frischgekocht.db.models.recipe;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.d;

/**
 * Column handles for the RecipeCategory table. recipeForeignContainerId holds the recipe's
 * recipeId as text, and RecipeDD.getCategories filters on it.
 */
public final class RecipeCategoryProperties {

    public static final BaseContentProvider.PropertyConverter converter=new BaseContentProvider.PropertyConverter(){};

    public static final d<String> categoryId=new d<String>(RecipeCategoryDD.class,"categoryId");

    public static final d<String> name=new d<String>(RecipeCategoryDD.class,"name");

    public static final d<Integer> count=new d<Integer>(RecipeCategoryDD.class,"count");

    public static final d<String> slug=new d<String>(RecipeCategoryDD.class,"slug");

    public static final d<String> recipeForeignContainerId=new d<String>(RecipeCategoryDD.class,"recipeForeignContainer_recipeId");
}
