/*
 * Builds the ingredient section of a recipe detail screen: a serving counter, one IngredientsGroup
 * per ingredient group, and a button that opens the add-to-shopping-list dialog. setRecipe starts
 * two background tasks. One checks whether any line has quantities; the other splits the lines
 * into groups. When grouping finishes, the counter is configured on the UI thread, and the section
 * is rendered once both tasks end. While attached, the view keeps the last serving pair from the
 * bus, so the shopping list amounts follow the counter.
 */
package at.billa.frischgekocht.view.recipedetail;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.RecipeRepository;
import at.billa.frischgekocht.db.models.shoppinglist.Grocery;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGrocery;
import at.billa.frischgekocht.fragment.shoppinglist.AddToShoppingList;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.model.IRecipeIngredientLine;
import at.billa.frischgekocht.model.IngredientLineWrapper;
import at.billa.frischgekocht.utils.GroceryParser;
import at.service.rewe.appapi.model.RecipeIngredientLine;

import bolts.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.droidparts.Injector;
import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

import solid.stream.Stream;

public class IngredientsContainer extends FrameLayout {

    @InjectView(id = R.id.recipedetail_ingredients_ll_container)
    private LinearLayout container;
    @InjectView(id = R.id.ingredient_infoline_tv)
    private TextView infoLine;

    @InjectView(id = R.id.recipedetail_ingredients_icv_counter)
    private IngredientsCountingView counter;

    private Context context;

    /**
     * Filled by groupIngredients on a background thread and read by renderIngredients and the add
     * button. It stays null until setRecipe's grouping task has run.
     */
    private List<List<IRecipeIngredientLine>> ingredientGroups;
    private GroceryParser groceryResolver;
    /**
     * Becomes true once any ingredient line has both a unit and a quantity. It is passed to every
     * IngredientsGroup.
     */
    private boolean hasQuantities = false;
    /**
     * The last (base, chosen) serving pair from the counter. It stays null until the first event
     * arrives after attach.
     */
    private Pair<Integer, Integer> servingCount;
    private View addButton;

    public IngredientsContainer(Context context) {
        this(context, null);
        this.context = context;
    }

    public IngredientsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public IngredientsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_ingredients_container, this, true);
        Injector.inject(this, this);
        infoLine.setVisibility(View.GONE);
        this.context = context;
    }

    public void setRecipe(final IRecipe recipe) {
        groceryResolver = new GroceryParser(getContext(), null);

        // whenAll waits for both tasks, and continueWith runs once both have finished, whether or
        // not they succeeded. The UI-thread executor is needed because both the counter setup and
        // the rendering touch views.
        Task.whenAll(Arrays.asList(
                detectQuantities(recipe),
                groupIngredients(recipe)
                        .onSuccess(t -> {
                            // The serving size is the counter's base and the serving size unit
                            // its unit. Without a unit the counter is hidden and the list
                            // gets a fixed 75dp top margin, e.g. 150 px at density 2.
                            if (recipe.getServingSize() != null) {
                                counter.setServingSize(recipe.getServingSize());
                            }
                            if (recipe.getServingSizeUnit() != null) {
                                counter.setServingUnit(recipe.getServingSizeUnit());
                            } else {
                                counter.setVisibility(View.GONE);
                                int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());
                                ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = pixels;
                            }
                            return null;
                        }, Task.UI_THREAD_EXECUTOR)
        )).continueWith(t -> {
            renderIngredients(recipe);
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    private Task<Void> detectQuantities(final IRecipe recipe) {
        return Task.callInBackground(() -> {
            Stream.stream(recipe.getIngredients())
                    .forEach((solid.functions.Action1<RecipeIngredientLine>) ingredient -> {
                        // A line counts only when both its unit and its quantity are non-null.
                        if (ingredient.unit != null && ingredient.quantity != null) {
                            hasQuantities = true;
                        }
                    });
            return null;
        });
    }

    private void renderIngredients(final IRecipe recipe) {

        // Clearing first makes a repeated render replace the old groups and bottom layout instead
        // of appending to them.
        container.removeAllViews();
        Stream.stream(ingredientGroups).forEach((solid.functions.Action1<List<IRecipeIngredientLine>>) ingredientGroup -> {
            IngredientsGroup ingredientsGroup = new IngredientsGroup(getContext());
            ingredientsGroup.setIngredients(ingredientGroup, hasQuantities);
            container.addView(ingredientsGroup);
        });

        // The last group hides its divider. With no groups, getChildAt(-1) returns null, and the
        // resulting exception is only logged.
        try {
            ((IngredientsGroup) container.getChildAt(container.getChildCount() - 1)).hideDivider();
        } catch (Exception e) {
            L.d(e);
        }

        // The bottom layout is attached inside the container, after the groups, so the next
        // removeAllViews removes it as well.
        LayoutInflater.from(getContext()).inflate(R.layout.view_ingredients_bottom, container, true);
        addButton = container.findViewById(R.id.recipe_details_ingredient_add_to_shoppingcard);
        // Groceries are built at tap time, so amounts use the serving pair current at that moment.
        // Lines for which toGrocery returns null (an empty name) are skipped.
        addButton.setOnClickListener(view -> {
            List<ShoppingListGrocery> allIngredients = new ArrayList<>();
            Stream.stream(ingredientGroups).forEach((solid.functions.Action1<List<IRecipeIngredientLine>>) groups -> {
                Stream.stream(groups).forEach((solid.functions.Action1<IRecipeIngredientLine>) iRecipeIngredientLine -> {
                    ShoppingListGrocery grocery = toGrocery(iRecipeIngredientLine);
                    if (grocery != null) {
                        allIngredients.add(grocery);
                    }
                });
            });
            (new AddToShoppingList(context, allIngredients, recipe.getName())).showAddDialog();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregisterAnnotatedReceiver(this);
    }



    /**
     * Only stores the pair here; the scaling itself happens in toGrocery when the add button is
     * tapped.
     */
    @ReceiveEvents(name = "MESSAGE_INGREDIENTS_COUNT_CHANGED")
    private void updateQuantity(String event, Pair<Integer, Integer> servings) {
        servingCount = servings;
    }

    private ShoppingListGrocery toGrocery(IRecipeIngredientLine i) {
        if (!TextUtils.isEmpty(i.getName())) {
            RecipeRepository repository = RecipeRepository.create();

            // Without a positive amount, the whole name is handed to the parser. A stored grocery
            // with the parsed name then replaces the parsed one.
            if ((i.getAmount() == null || !(i.getAmount() > 0))) {
                ShoppingListGrocery shoppingListGrocery = groceryResolver.parseGrocery(i.getName());
                Grocery existingGrocery = repository.getGroceryById(shoppingListGrocery.getGrocery().name);
                if (existingGrocery != null) {
                    shoppingListGrocery.setGrocery(existingGrocery);
                }
                return shoppingListGrocery;
            } else {
                // With an amount, the name is looked up directly. An unknown name becomes a new
                // Grocery whose second argument is true.
                Grocery existingGrocery = repository.getGroceryById(i.getName());
                if (existingGrocery == null) {
                    existingGrocery = new Grocery(i.getName(), true);
                }
                Double amount = i.getAmount();
                // Example: amount 200, unit g, base 4, chosen 6 gives 200 / 4 * 6 = 300.0 and the
                // text "300.0 g". With no pair, or a zero base, the recipe amount is kept.
                if (servingCount != null && servingCount.first != 0) {
                    Double quantityToServings = i.getAmount() / servingCount.first;
                    amount = quantityToServings * servingCount.second;
                }
                String originalString = amount + " " + i.getUnit();
                return new ShoppingListGrocery(null, existingGrocery, originalString, null, false);
            }
        }
        return null;
    }

    /**
     * Splits the lines, in order, into groups: a line for which isOptional holds opens a new
     * group, and any other line joins the current one. Example: A, B, optional C, D gives [A, B]
     * and [C, D]. An optional first line leaves no empty group in front.
     */
    private Task<Void> groupIngredients(final IRecipe recipe) {
        return Task.callInBackground(() -> {
            final List<RecipeIngredientLine> ingredients = recipe.getIngredients();
            List<List<IRecipeIngredientLine>> ingredientGroups = new ArrayList<>();
            List<IRecipeIngredientLine> currentIngredientGroup = new ArrayList<>();
            for (RecipeIngredientLine i : ingredients) {
                IngredientLineWrapper ingredientLineWrapper = new IngredientLineWrapper(i);
                // such a line starts a new group
                if (ingredientLineWrapper.isOptional()) {
                    currentIngredientGroup = new ArrayList<>();
                    currentIngredientGroup.add(ingredientLineWrapper);
                } else {
                    currentIngredientGroup.add(ingredientLineWrapper);
                }
                // Each group is added when its first line arrives; later lines extend the list
                // already held in ingredientGroups.
                if (!ingredientGroups.contains(currentIngredientGroup)) {
                    ingredientGroups.add(currentIngredientGroup);
                }
            }
            // The field is assigned only after the loop, once the whole list is complete.
            IngredientsContainer.this.ingredientGroups = ingredientGroups;
            return null;
        });
    }



}
