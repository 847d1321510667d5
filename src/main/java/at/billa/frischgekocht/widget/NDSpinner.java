package at.billa.frischgekocht.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner that reports a selection even when the current position is picked again.
 */
public class NDSpinner extends Spinner {

    public NDSpinner(Context context) {
        super(context);
    }

    public NDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NDSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int position, boolean animated) {
        // This must be read before super.setSelection, since afterwards position always equals the
        // selection.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animated);

        if (sameSelected && getOnItemSelectedListener() != null) {
            // Spinner does not call the OnItemSelectedListener if the same
            // item
            // is
            // selected, so do it manually now
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position,
                            getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        // Same check as above. It must also be read before the super call.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);

        if (sameSelected && getOnItemSelectedListener() != null) {
            // Spinner does not call the OnItemSelectedListener if the same
            // item
            // is
            // selected, so do it manually now
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position,
                            getSelectedItemId());
        }
    }
}
