/*
 * The base for rating displays made of a row of icons. Subclasses supply a filled and an empty
 * drawable resource and refill the icon list. bind injects their annotated views from a root view
 * and empties the list before they add to it.
 */
package at.billa.frischgekocht.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import at.billa.frischgekocht.R;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.Injector;

public abstract class RatingIndicator {

    protected List<ImageView> icons = new ArrayList();
    protected Drawable filledDrawable;
    protected Drawable emptyDrawable;

    public RatingIndicator(Context context) {
        // The resource getters run inside this constructor, before subclass fields are set, so
        // they must not rely on them. mutate() plus newDrawable() gives instances whose state is
        // separate from other uses of the resource, so the grey filter stays local.
        filledDrawable = ContextCompat.getDrawable(context, getFilledDrawableRes()).mutate().getConstantState().newDrawable();
        emptyDrawable = ContextCompat.getDrawable(context, getEmptyDrawableRes()).mutate().getConstantState().newDrawable();
        emptyDrawable.setColorFilter(ContextCompat.getColor(context, R.color.grey_dcdcdc), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The list is cleared after injection, so binding again does not duplicate icons when an
     * overriding method adds them.
     */
    @CallSuper
    public void bind(View root) {
        Injector.inject(root, this);
        icons.clear();
    }

    public int getCount() {
        return icons.size();
    }

    protected abstract int getFilledDrawableRes();

    protected abstract int getEmptyDrawableRes();
}
