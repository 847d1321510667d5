/*
 * Shows a recipe's difficulty as three spoon icons, filled up to the level and greyed after it.
 * bind injects the three ImageViews from a root view and adds them in order to the inherited icon
 * list. setDifficulty works on that list, so bind has to run first.
 */
package at.billa.frischgekocht.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.model.IRecipe;

import org.droidparts.annotation.inject.InjectView;

public class DifficultyIndicator extends RatingIndicator {

    @InjectView(id = R.id.recipe_details_difficulty_1)
    public ImageView difficulty1;

    @InjectView(id = R.id.recipe_details_difficulty_2)
    public ImageView difficulty2;

    @InjectView(id = R.id.recipe_details_difficulty_3)
    public ImageView difficulty3;


    public DifficultyIndicator(Context context) {
        super(context);
    }

    @Override
    public void bind(View root) {
        super.bind(root);
        icons.add(difficulty1);
        icons.add(difficulty2);
        icons.add(difficulty3);
    }

    /**
     * True only when injection found all three views in the bound root.
     */
    public boolean hasAllViews() {
        return difficulty1 != null && difficulty2 != null && difficulty3 != null;
    }

    @Override
    protected int getFilledDrawableRes() {
        return R.drawable.wodden_spoon;
    }

    /**
     * This is the same resource as the filled icon; the empty look comes only from the grey colour
     * filter the base class puts on this drawable.
     */
    @Override
    protected int getEmptyDrawableRes() {
        return R.drawable.wodden_spoon;
    }

    public void setDifficultyFromRecipe(IRecipe recipe) {
        setDifficulty(recipe.getDifficultyLevel());
    }

    /**
     * Every icon first gets the filled drawable, then each index greater than difficulty gets the
     * empty one, so icon i stays filled while i ≤ difficulty. For example, difficulty 1 fills
     * icons 0 and 1 and empties icon 2. Difficulty 0 still fills the first icon, and -1 empties
     * all three.
     */
    public void setDifficulty(int difficulty) {
        solid.stream.Range.range(0, icons.size()).forEach((solid.functions.Action1<Integer>) i ->
        {
            icons.get(i).setBackground(filledDrawable);
        });

        for (int i = 0; i < icons.size(); i++) {
            if (i > difficulty) {
                icons.get(i).setBackground(emptyDrawable);
            }
        }
    }
}
