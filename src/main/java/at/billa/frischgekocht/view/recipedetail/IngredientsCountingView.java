/*
 * Serving counter with minus and plus buttons that broadcasts every change of the serving count.
 * setServingSize sets the base and resets the count to it. setServingUnit and each effective
 * button tap redraw the label and post MESSAGE_INGREDIENTS_COUNT_CHANGED with a pair of base and
 * current count, which amount views use to rescale. Views are injected in onFinishInflate, so the
 * setters need that to have run.
 */
package at.billa.frischgekocht.view.recipedetail;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.utils.UiUtils;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;

public class IngredientsCountingView extends FrameLayout implements View.OnClickListener {

    @InjectView(id = R.id.view_ingredients_counter_tv_text)
    private TextView text;

    /**
     * The click flag makes the injector route taps on both buttons to onClick.
     */
    @InjectView(id = R.id.view_ingredients_counter_iv_down, click = true)
    private ImageView decrease;

    @InjectView(id = R.id.view_ingredients_counter_iv_up, click = true)
    private ImageView increase;

    /**
     * servingBase is the recipe's own serving count and servingCount the one the user chooses.
     * Both stay 0 until setServingSize is called.
     */
    private int servingBase;
    private int servingCount;
    private String servingUnit;

    public IngredientsCountingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_ingredients_counter, this, true);
    }

    public IngredientsCountingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_ingredients_counter, this, true);
    }

    public IngredientsCountingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_ingredients_counter, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Injector.inject(this, this);
    }

    public void setServingSize(int size) {
        servingBase = size;
        servingCount = servingBase;
        updateContentDescriptions();
        updateText();
    }

    private void updateContentDescriptions() {
        decrease.setContentDescription(getContext().getString(R.string.decrease_recipe_content_description));
        increase.setContentDescription(getContext().getString(R.string.increase_recipe_content_description));
    }

    public void setServingUnit(String servingUnit) {
        this.servingUnit = servingUnit;
        updateText();
    }

    private void updateText() {
        // Example: count 6 and unit "servings" fill the format string's two placeholders. The same
        // text becomes the content description, so screen readers announce the current count.
        String s = String.format(getContext().getString(R.string.ingredient_counter_serving_size), servingCount, servingUnit);
        text.setText(s);
        text.setContentDescription(s);
        EventBus.postEvent("MESSAGE_INGREDIENTS_COUNT_CHANGED", new Pair<>(servingBase, servingCount));
    }

    @Override
    public void onClick(View view) {
        UiUtils.pulseView(view);
        if (view == decrease) {
            decrement();
        } else if (view == increase) {
            increment();
        }
    }

    private void decrement() {
        // The count never goes below 1: a tap at 1 changes nothing and posts no event. Increment
        // has no upper bound.
        if (servingCount > 1) {
            servingCount--;
            updateContentDescriptions();
            updateText();
        }
    }

    private void increment() {
        servingCount++;
        updateContentDescriptions();
        updateText();
    }
}
