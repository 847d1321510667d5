/*
 * Renders one group of recipe ingredients as rows in one or two columns, with an optional info
 * line above them. setIngredients records whether amounts are shown and takes a leading optional
 * entry out of the list as the info line. It then clears both columns and rebuilds them. Each row
 * is inflated from a row layout, given a spoken content description, and bound to an amount view
 * and a name text. The column mode comes from a boolean resource read once in the constructor.
 */
package at.billa.frischgekocht.view.recipedetail;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.model.IRecipeIngredientLine;
import at.billa.frischgekocht.view.font.OpenSansBoldTextView;
import at.billa.frischgekocht.view.font.OpenSansCondLightTextView;

import java.util.List;

import org.droidparts.Injector;
import org.droidparts.util.ui.ViewUtils;

public class IngredientsGroup extends FrameLayout {

    private LayoutInflater inflater;
    private LinearLayout leftContainer;
    private LinearLayout rightContainer;
    private List<IRecipeIngredientLine> ingredients;
    private OpenSansBoldTextView infoText;
    /**
     * Read by bindLine for every row, so setIngredients stores it before refreshViews rebuilds the
     * rows.
     */
    private boolean showAmounts;
    /**
     * Holds the list's first entry when that entry is optional, otherwise null; null makes
     * updateInfoLine hide infoText.
     */
    private IRecipeIngredientLine infoLine;
    /**
     * True splits the rows across leftContainer and rightContainer; false puts every row in
     * leftContainer.
     */
    private boolean twoColumns;

    public IngredientsGroup(Context context) {
        this(context, null);
    }

    public IngredientsGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IngredientsGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_ingredients_group, this, true);

        leftContainer = (LinearLayout) ViewUtils.findViewById(this, R.id.view_ingredients_group_ll_linecontainer_left);
        rightContainer = (LinearLayout) ViewUtils.findViewById(this, R.id.view_ingredients_group_ll_linecontainer_right);
        infoText = (OpenSansBoldTextView) ViewUtils.findViewById(this, R.id.view_ingredients_group_tv_infoline);

        twoColumns = getResources().getBoolean(R.bool.two_line_recipe_detail);
        Injector.inject(this, this);
    }

    /**
     * The list passed in is changed in place: a leading optional entry is removed from the
     * caller's own list, and that list is kept as the displayed ingredients.
     */
    public void setIngredients(List<IRecipeIngredientLine> ingredients, boolean showAmounts) {
        this.showAmounts = showAmounts;
        extractInfoLine(ingredients);
        refreshViews();
    }

    public void hideDivider() {
        View view = findViewById(R.id.view_ingredients_group_divider);

        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    /**
     * get(0) runs unconditionally, so the list must hold at least one entry. For example,
     * [optional "Tip", flour, eggs] yields the info line "Tip" and the ingredients [flour, eggs].
     */
    private void extractInfoLine(List<IRecipeIngredientLine> ingredients) {
        if (ingredients.get(0).isOptional()) {
            IRecipeIngredientLine infoLine = ingredients.remove(0);
            this.ingredients = ingredients;
            this.infoLine = infoLine;
        } else {
            this.ingredients = ingredients;
            infoLine = null;
        }
    }

    /**
     * Both containers are emptied first, so a repeated call replaces the rows instead of appending
     * to them.
     */
    private void refreshViews() {
        leftContainer.removeAllViews();
        rightContainer.removeAllViews();
        updateInfoLine();
        populateLines();
    }


    private void populateLines() {

        if (twoColumns) {

            // Integer division gives the left column the smaller half. For 5 rows, indices 0–1 go
            // left and 2–4 go right. A single row lands entirely in the right column.
            int firstHalfIngredients = ingredients.size() / 2;

            solid.stream.Range.range(0, firstHalfIngredients).forEach((solid.functions.Action1<Integer>) i ->
            {
                IRecipeIngredientLine line = ingredients.get(i);
                addLine(leftContainer, line);
            });
            solid.stream.Range.range(firstHalfIngredients, ingredients.size()).forEach((solid.functions.Action1<Integer>) i ->
            {
                IRecipeIngredientLine line = ingredients.get(i);
                addLine(rightContainer, line);
            });
        } else {
            solid.stream.Range.range(0, ingredients.size()).forEach((solid.functions.Action1<Integer>) i ->
            {
                IRecipeIngredientLine line = ingredients.get(i);
                addLine(leftContainer, line);
            });
        }

    }

    /**
     * The row itself is the focusable accessibility element, and bindLine excludes its children,
     * so a screen reader announces one description per row.
     */
    private void addLine(LinearLayout container, IRecipeIngredientLine line) {
        LinearLayout entry = inflateLine(container);

        entry.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        entry.setFocusable(true);
        // A zero amount is described by name alone, matching bindLine, which hides a zero amount.
        if (line.getAmount() == 0) {
            entry.setContentDescription(line.getName());
        } else {
            // Whole amounts are spoken without a fraction, so 2.0 becomes "2" while 1.5 stays
            // "1.5". The amount, unit and name are then joined with spaces, e.g. "2 g flour". The
            // infinity check keeps an infinite amount out of intValue.
            String content_description = (line.getAmount() == Math.floor(line.getAmount()) && !Double.isInfinite(line.getAmount())) ? line.getAmount().intValue() + "" : line.getAmount() + "";
            entry.setContentDescription(content_description + " " + line.getUnit() + " " + line.getName());
        }

        bindLine(entry, line);
        container.addView(entry);
    }

    private void bindLine(LinearLayout entry, IRecipeIngredientLine line) {
        CalculatableAmountView qnt = (CalculatableAmountView) ViewUtils.findViewById(entry, R.id.view_ingredient_line_cav_amount);
        qnt.setQuantityAndUnit(line.getAmount(), line.getUnit());


        qnt.setFocusable(false);
        qnt.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        OpenSansCondLightTextView tv = (OpenSansCondLightTextView) ViewUtils.findViewById(entry, R.id.view_ingredient_line_tv_desc);
        tv.setText(line.getName());

        qnt.setFocusable(false);
        tv.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        // Without amounts, the amount view leaves the layout and the name gets 15 px of left
        // padding. With amounts, a zero amount is only made invisible, so it keeps its space and
        // names stay aligned with the other rows.
        if (!showAmounts) {
            qnt.setVisibility(GONE);
            tv.setPadding(15, 0, 0, 0);
        } else if (line.getAmount() == 0) {
            qnt.setVisibility(INVISIBLE);
        }
    }

    /**
     * Passing the container with attachToRoot false gives the row the container's layout params
     * without adding it; addLine adds it after binding.
     */
    private LinearLayout inflateLine(LinearLayout container) {
        return (LinearLayout) inflater.inflate(R.layout.include_ingredient_entry, container, false);
    }

    private void updateInfoLine() {
        if (infoLine != null) {

            // The name is parsed as HTML for display, and the description uses the plain text of
            // the same parse, so markup is not read aloud.
            infoText.setText(Html.fromHtml(infoLine.getName()));
            String s = Html.fromHtml(infoLine.getName()).toString();
            infoText.setContentDescription(s);
            infoText.setFocusable(true);
            infoText.setVisibility(VISIBLE);

        } else {
            infoText.setVisibility(GONE);
        }
    }
}
