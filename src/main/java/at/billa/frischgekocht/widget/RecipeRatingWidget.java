/*
 * Shows a recipe's rating score as a row of five hat icons: bind collects the five image views
 * into the inherited icons list, and setRating gives the first icons up to the rating
 * filledDrawable and the rest emptyDrawable.
 */
package at.billa.frischgekocht.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.model.IRecipe;

import org.droidparts.annotation.inject.InjectView;

public class RecipeRatingWidget extends RatingIndicator {

    @InjectView(id = R.id.recipe_details_rating_1)
    private ImageView rating1;

    @InjectView(id = R.id.recipe_details_rating_2)
    private ImageView rating2;

    @InjectView(id = R.id.recipe_details_rating_3)
    private ImageView rating3;

    @InjectView(id = R.id.recipe_details_rating_4)
    private ImageView rating4;

    @InjectView(id = R.id.recipe_details_rating_5)
    private ImageView rating5;

    public RecipeRatingWidget(Context context) {
        super(context);
    }

    /**
     * The views are added after super.bind, in order one to five, so list index i is the icon for
     * score i+1.
     */
    @Override
    public void bind(View view) {
        super.bind(view);

        icons.add(rating1);
        icons.add(rating2);
        icons.add(rating3);
        icons.add(rating4);
        icons.add(rating5);
    }

    @Override
    protected int getFilledDrawableRes() {
        return R.drawable.cooking_hat;
    }

    @Override
    protected int getEmptyDrawableRes() {
        return R.drawable.cooking_hat;
    }

    /**
     * Fills every icon, then empties the indices from rating upward. With five icons, rating 3
     * fills indices 0 to 2 and empties 3 and 4. Rating 0 or any negative value empties all of
     * them, and 5 or more leaves all of them filled.
     */
    public void setRating(int rating) {
        // fill all
        solid.stream.Range.range(0, icons.size()).forEach((solid.functions.Action1<Integer>) i -> icons.get(i).setBackground(filledDrawable));

        // clear from rating
        if (rating < icons.size()) {
            int last = rating - 1;
            for (int i = 0; i < icons.size(); i++) {
                if (i > last) {
                    icons.get(i).setBackground(emptyDrawable);
                }
            }
        }
    }

    public void bindRecipe(IRecipe recipe) {
        setRating(recipe.getRatingScore());
    }
}
