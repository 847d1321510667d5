/*
 * An EditText that sets the OpenSans font from assets in each constructor and intercepts the back
 * key before the soft keyboard handles it. On back it clears focus. On key-down it also calls the
 * registered callback and hides the keyboard. The event is not consumed, so it still reaches
 * normal handling.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class FocusingEditText extends EditText {
	public interface PressBackCallBack {
		void onPressBack();
	}

	private PressBackCallBack callBack;
	private InputMethodManager mgr;

	public FocusingEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont();
	}

	public FocusingEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public FocusingEditText(Context context) {
		super(context);
		applyFont();
	}

	/**
	 * The input method manager is fetched only here, so hiding the keyboard depends on a callback
	 * having been set.
	 */
	public void setCallBack(PressBackCallBack callback) {
		this.callBack = callback;
		this.mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Back is reported as not consumed, so it still reaches the input method and the normal
		// back handling.
		boolean consumed = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearFocus();
			// Back arrives as both down and up, and the down check keeps the callback to one call
			// per press. Focus is cleared on both.
			if (callBack != null && event.getAction() == KeyEvent.ACTION_DOWN) {
				callBack.onPressBack();
				mgr.hideSoftInputFromWindow(getWindowToken(), 0);
			}
		} else {
			// Other keys go through the superclass pre-IME handling.
			consumed = super.onKeyPreIme(keyCode, event);
		}

		return consumed;
	}

	private void applyFont() {
		// The font asset is loaded again for each instance.
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "font/OpenSans-Regular.ttf");
		setTypeface(font);
	}
}
