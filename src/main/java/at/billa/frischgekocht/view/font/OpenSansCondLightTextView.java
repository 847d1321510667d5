/*
 * Text view that sets the OpenSans condensed light font from the app's assets in every
 * constructor. Each construction loads the file again with createFromAsset. In the layout editor
 * (edit mode) the load is skipped and the default typeface remains.
 */
package at.billa.frischgekocht.view.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class OpenSansCondLightTextView extends AppCompatTextView {
    public OpenSansCondLightTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public OpenSansCondLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public OpenSansCondLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    private void applyTypeface() {
        if (isInEditMode()) {
            return;
        }
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-CondLight.ttf"));
    }
}
