/*
 * Edit text in the Neuton italic font that lets its owner react to Back before the input method
 * sees it. The font is set in each constructor except in edit mode. setCallBack registers the
 * listener and fetches the input method service that onKeyPreIme later uses to hide the keyboard.
 */
package at.billa.frischgekocht.view.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

public class EditTextNeutonScript extends AppCompatEditText {

    private PressBackCallBack callBack;
    private InputMethodManager inputMethodManager;

    public EditTextNeutonScript(Context context) {
        super(context);
        applyTypeface();
    }

    public EditTextNeutonScript(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public EditTextNeutonScript(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    private void applyTypeface() {
        if (isInEditMode())
            return;
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/Neuton-Italic.ttf"));
    }

    /**
     * The InputMethodManager is fetched only here, next to the callback, so the keyboard-hide step
     * in onKeyPreIme runs only after this has been called.
     */
    public void setCallBack(PressBackCallBack callBack) {
        this.callBack = callBack;
        this.inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean dispatched;

        // Back clears focus on release and is always reported as handled, with or without a
        // callback. The keyboard is hidden only when a callback is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                clearFocus();
                if(callBack != null) {
                    callBack.onPressBack();
                    inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                }
            }
            // Returning true for both the down and the up event keeps Back from reaching the input
            // method and the rest of the key handling.
            dispatched = true;
        } else {
            // All other keys go through the superclass pre-IME handling.
            dispatched = super.onKeyPreIme(keyCode, event);
        }

        return dispatched;
    }

    public interface PressBackCallBack {
        void onPressBack();
    }
}
