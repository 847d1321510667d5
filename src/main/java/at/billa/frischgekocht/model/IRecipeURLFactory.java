/*
 * Supplies remote or local image locations for a recipe, in large and small size.
 */
package at.billa.frischgekocht.model;

public interface IRecipeURLFactory {
    String getLargeImageUrl();

    String getSmallImageUrl();

    String getLocalLargeImagePath();

    String getLocalSmallImagePath();
}
