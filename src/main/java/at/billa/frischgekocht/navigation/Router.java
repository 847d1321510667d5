package at.billa.frischgekocht.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;

import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.db.models.RecipeCategory;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.fragment.HomeScreenFlapoutFragment;
import at.billa.frischgekocht.fragment.RecipePagerFragment;
import at.billa.frischgekocht.fragment.RecipeCategoriesFragment;
import at.billa.frischgekocht.fragment.FridgeCookingFragment;
import at.billa.frischgekocht.fragment.RecipeListFragment;
import at.billa.frischgekocht.fragment.GlossaryFragment;
import at.billa.frischgekocht.fragment.SettingsFragment;
import at.billa.frischgekocht.fragment.ContactFragment;
import at.billa.frischgekocht.fragment.magazine.MagazinOverviewFragment;
import at.billa.frischgekocht.fragment.magazine.MagazineFragment;
import at.billa.frischgekocht.fragment.magazine.MagazinePreviewFragment;
import at.billa.frischgekocht.fragment.shoppinglist.ShoppingItemsFragment;
import at.billa.frischgekocht.fragment.shoppinglist.ShoppingListFragment;
import at.billa.frischgekocht.fragment.steaktimer.SteakTimerContainerFragment;
import at.billa.frischgekocht.model.SearchFilter;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.timer.ui.EggTimerFragment;
import at.billa.frischgekocht.timer.ui.TimerFragment;
import at.billa.frischgekocht.utils.Triple;

import java.util.ArrayList;

public class Router {
    public String resolveExternalLink(@NonNull Context ctx, @NonNull String route) {
        // Starts as null so any route outside the three cases returns null.
        String href = null;
        switch (route) {
            case "frischgekocht://extern/agb":
                // Each address is looked up from the loader at call time rather than held here.
                href = FGPropertieLoader.getInstance(ctx).getAgbUrlValue();
                break;
            case "frischgekocht://extern/privacy":
                href = FGPropertieLoader.getInstance(ctx).getPrivacyUrlValue();
                break;
            case "frischgekocht://extern/newsletter":
                href = FGPropertieLoader.getInstance(ctx).getNewsletterUrlValue();
            default:
                break;
        }
        return href;
    }

    public Fragment createFragment(String route,  @Nullable Route.Payload<?> payload){
        Fragment fragment = null;
        switch (route){
            case "frischgekocht://recipes":{
                break;
            }
            case "frischgekocht://fragment/homescreen": {
                // The flag true is passed straight to the home screen factory.
                fragment = HomeScreenFlapoutFragment.newInstance(true);
                break;
            }
            case "frischgekocht://fragment/recipes": {
                // The payload must hold a Pair whose first is an Integer id and whose second is
                // the recipe list; unboxing first throws if it is null.
                Pair<Integer, ArrayList> pair = (Pair<Integer, ArrayList>) payload.getValue();
                int id = pair.first;
                ArrayList recipes = pair.second;
                fragment = RecipePagerFragment.newInstance(recipes, id);
                break;
            }
            case "frischgekocht://fragment/browse": {
                // Without a payload the categories fragment receives a null category.
                RecipeCategory category = payload != null ? (RecipeCategory) payload.getValue() : null;
                fragment = RecipeCategoriesFragment.newCategoryInstance(category);
                break;
            }
            // Both cookbook routes open the same favourites view.
            case "frischgekocht://cookbook":
            case "frischgekocht://fragment/my_cookbook": {
                fragment = RecipeCategoriesFragment.newFavouritesInstance();
                break;
            }
            case "frischgekocht://fridgecooking": {
                fragment = new FridgeCookingFragment();
                break;
            }
            case "frischgekocht://fridgecooking_result": {
                // Expects a Pair of two lists, passed in order as the search-result arguments.
                Pair<ArrayList, ArrayList> pair = (Pair<ArrayList, ArrayList>) payload.getValue();
                fragment = RecipeListFragment.newInstanceForSearchResults(pair.first, pair.second);
                break;
            }
            case "frischgekocht://fragment/recipes_search": {
                // Expects a SearchFilter as the payload value.
                SearchFilter searchFilter = (SearchFilter) payload.getValue();
                fragment = RecipeListFragment.newInstanceForSearchFilter(searchFilter);
                break;
            }
            case "frischgekocht://fragment/glossar": {
                fragment = new GlossaryFragment();
                break;
            }
            case "frischgekocht://fragment/shoppingList": {
                fragment = ShoppingListFragment.newInstance();
                break;
            }
            case "frischgekocht://fragment/shoppingItems": {
                // Expects the ShoppingList whose items are shown.
                fragment = ShoppingItemsFragment.newInstance((ShoppingList) payload.getValue());
                break;
            }
            case "frischgekocht://fragment/steak_timer": {
                // With no payload the timer gets the default argument array {1, -1}; otherwise the
                // payload value must be an Object[].
                fragment = payload != null
                        ? SteakTimerContainerFragment.newInstance((Object[]) payload.getValue())
                        : SteakTimerContainerFragment.newInstance(new Object[] { 1, -1 });
                break;
            }
            case "frischgekocht://fragment/eggTimer": {
                // A payload here carries a String handed to the factory; without one the
                // fragment's plain constructor is used.
                fragment = payload == null
                        ? new EggTimerFragment()
                        : EggTimerFragment.newInstance((String) payload.getValue());
                break;
            }
            case "frischgekocht://fragment/timer": {
                // Same pattern as the egg timer: a String payload goes to newInstance, no payload
                // means the plain constructor.
                fragment = payload == null
                        ? new TimerFragment()
                        : TimerFragment.newInstance((String) payload.getValue());
                break;
            }
            case "frischgekocht://fragment/settings": {
                fragment = new SettingsFragment();
                break;
            }
            case "frischgekocht://fragment/contact": {
                fragment = new ContactFragment();
                break;
            }
            case "frischgekocht://magazines": {
                fragment = new MagazinOverviewFragment();
                break;
            }
            case "frischgekocht://magazines_list": {
                // The Pair and Triple payloads of the two magazine list routes select different
                // MagazineFragment.newInstance overloads through the static type of the cast.
                Pair<Integer, String> pair = (Pair<Integer, String>) payload.getValue();
                fragment = MagazineFragment.newInstance(pair);
                break;
            }
            case "frischgekocht://mymagazines_list": {
                // Unlike magazines_list, this route adds a Boolean as the third value of a Triple.
                Triple<Integer, String, Boolean> pair = (Triple<Integer, String, Boolean>) payload.getValue();
                fragment = MagazineFragment.newInstance(pair);
                break;
            }
            case "frischgekocht://magazines_preview": {
                // Expects the Magazine to preview.
                fragment = MagazinePreviewFragment.newInstance((Magazine) payload.getValue());
                break;
            }
        }
        return fragment;
    }
}
