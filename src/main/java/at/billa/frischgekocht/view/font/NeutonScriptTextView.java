/*
 * Text view in the Neuton italic font that, by default, puts one space before any text it is
 * given. When the view is inflated from XML, the prependSpace flag is read from its styleable
 * attributes, and the setText override checks it on every call.
 */
package at.billa.frischgekocht.view.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import at.billa.frischgekocht.R;

public class NeutonScriptTextView extends AppCompatTextView {

    private boolean prependSpace = true;

    public NeutonScriptTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public NeutonScriptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public NeutonScriptTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attributeSet) {
        // In edit mode both the attribute read and the font load are skipped, so the flag keeps
        // its default of true.
        if (isInEditMode())
            return;
        if (attributeSet != null) {
            TypedArray attrs = getContext().obtainStyledAttributes(attributeSet, R.styleable.NeutonScriptTextView);
            // An unset attribute means true.
            prependSpace = attrs.getBoolean(R.styleable.NeutonScriptTextView_prependSpace, true);
            attrs.recycle();
        }
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/Neuton-Italic.ttf"));
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Example: "Basil" is shown as " Basil". Null text, or a false flag, passes through
        // unchanged.
        if (prependSpace && text != null) {
            super.setText(" " + text, type);
        } else {
            super.setText(text, type);
        }
    }
}
