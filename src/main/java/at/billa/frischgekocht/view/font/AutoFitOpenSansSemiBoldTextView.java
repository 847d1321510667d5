/*
 * Text view built on the imported AutofitTextView that loads the OpenSans semibold font from the
 * app's assets in each constructor. In the layout editor (edit mode) the asset load is skipped and
 * the default typeface stays.
 */
package at.billa.frischgekocht.view.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import me.grantland.widget.AutofitTextView;

public class AutoFitOpenSansSemiBoldTextView extends AutofitTextView {
    public AutoFitOpenSansSemiBoldTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public AutoFitOpenSansSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public AutoFitOpenSansSemiBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    private void applyTypeface() {
        if (isInEditMode())
            return;
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-Semibold.ttf"));
    }
}
