/*
 * Builds image locations for a recipe from two sources. Local files live at
 * filesDir/recipeDD/<id>_l.jpg for large and <id>_g.jpg for small. Remote URLs are the base URL,
 * the recipe type as a folder, and the image name with ".jpg" replaced by a size suffix. Large
 * images use _l for new recipes and _g otherwise; small images always use _g.
 */
package at.billa.frischgekocht.model;

import android.content.Context;
import android.net.Uri;

import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;

import java.io.File;

/**
 * Factory to build URLs for recipe images.
 * The URLs point to local images if the recipe is a favourite and the image file exists,
 * otherwise the remote path to the image is returned.
 * The base url is taken from {@link FGPropertieLoader}.
 */
public class RecipeImageUrlFactory implements IRecipeURLFactory {

    /**
     * This field is static and is overwritten by every constructor call, so all instances share
     * the most recently loaded base URL.
     */
    private static String baseUrl;
    private IRecipe recipe;
    private Context context;

    public RecipeImageUrlFactory(Context context, IRecipe recipe) {
        RecipeImageUrlFactory.baseUrl = FGPropertieLoader.getInstance(context).getRecipeBaseUrlValue();
        this.recipe = recipe;
        this.context = context;
    }

    private String buildRecipeFolder(IRecipe recipe) {
        // The type becomes the folder, e.g. type "7" gives "7/".
        String folder = recipe.getType() + "/";
        return folder;
    }

    private String buildRemoteDirectory() {
        return baseUrl + buildRecipeFolder(recipe);
    }

    @Override
    public String getLargeImageUrl() {
        String fileName = getLocalLargeImagePath();
        File largeImageFile = new File(fileName);
        // isFavourite may hit the database, since RecipeProvider checks its repository on every
        // call.
        if (recipe.isFavourite() && largeImageFile.exists()) {
            return Uri.fromFile(largeImageFile).toString();

        } else {
            if (recipe.getImageName() == null) {
                return "";
            } else {
                // With base B, type "1" and image "x.jpg", a new recipe gives B + "1/x_l.jpg", and
                // any other gives B + "1/x_g.jpg". An empty image name leaves only B + "1/".
                return (recipe.isNew())
                        ? buildRemoteDirectory() + recipe.getImageName().replace(".jpg", "_l.jpg")
                        : buildRemoteDirectory() + recipe.getImageName().replace(".jpg", "_g.jpg");
            }
        }
    }

    @Override
    public String getLocalLargeImagePath() {
        String fileName = context.getFilesDir() + "/recipeDD/" + recipe.getId() + "_l.jpg";
        return fileName;
    }

    @Override
    public String getSmallImageUrl() {
        String fileName = getLocalSmallImagePath();
        File smallImageFile = new File(fileName);
        if (recipe.isFavourite() && smallImageFile.exists()) {
            return Uri.fromFile(smallImageFile).toString();

        } else {
            // Small images use the _g suffix whether or not the recipe is new.
            return buildRemoteDirectory() + recipe.getImageName().replace(".jpg", "_g.jpg");
        }
    }

    @Override
    public String getLocalSmallImagePath() {
        String fileName = context.getFilesDir() + "/recipeDD/" + recipe.getId() + "_g.jpg";
        return fileName;
    }
}
