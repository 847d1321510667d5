/*
 * Shows one ingredient's amount and unit, and rescales the amount when the serving counter
 * changes. setQuantityAndUnit stores the base amount and unit and fills the inflated text view.
 * While attached to a window, the view listens on the event bus for
 * MESSAGE_INGREDIENTS_COUNT_CHANGED, whose pair carries the base and the chosen serving counts.
 */
package at.billa.frischgekocht.view.recipedetail;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;
import org.droidparts.util.ui.ViewUtils;

public class CalculatableAmountView extends FrameLayout {

    /**
     * Prints at most one decimal and drops a trailing zero, using the default locale's decimal
     * separator: 300.0 gives "300" and 1.875 gives "1.9".
     */
    private NumberFormat formatter = new DecimalFormat("#.#");
    private TextView quantityView;
    private Double quantity;
    private String unit;

    public CalculatableAmountView(Context context) {
        this(context, null, 0);
    }

    public CalculatableAmountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculatableAmountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_ingredient_calulatable_amount_view, this, true);

        quantityView = ViewUtils.findViewById(this, R.id.view_ingredient_line_tv_quantity);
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

    public void setQuantityAndUnit(Double quantity, String unit) {
        this.quantity = quantity;
        this.unit = unit != null ? unit : "";
        quantityView.setText(formatQuantity(quantity, unit));
        quantityView.setFocusable(false);
        quantityView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // A zero amount hides the number but keeps its space, because an INVISIBLE view still
        // takes part in layout.
        if (quantity == 0.0) {
            quantityView.setVisibility(INVISIBLE);
        }
    }

    @ReceiveEvents(name = "MESSAGE_INGREDIENTS_COUNT_CHANGED")
    private void updateQuantity(String event, Pair<Integer, Integer> servings) {
        if (servings.first == 0) {
            return;
        }
        // Example: 200 g with base 4 and chosen 6 is 200 / 4 = 50 per serving, times 6 = 300,
        // shown as "300 g".
        Double quantityToServings = quantity / servings.first;
        Double newQuantity = quantityToServings * servings.second;
        quantityView.setText(formatQuantity(newQuantity, unit));
    }

    private String formatQuantity(Double quantity, String unit) {
        StringBuilder sb = new StringBuilder();
        // The zero check and the unit read the stored fields, not the method's arguments.
        if (this.quantity != 0.0) {
            sb.append(formatter.format(quantity));
        }
        if (!TextUtils.isEmpty(this.unit)) {
            sb.append(" " + this.unit);
        }
        return sb.toString();
    }
}
