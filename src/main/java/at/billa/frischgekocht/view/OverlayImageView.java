/*
 * An ImageView that fills its whole area with tintColor after drawing the image, so a translucent
 * color darkens or tints it. tintColor starts at 0, which is fully transparent and leaves the
 * image unchanged.
 */
package at.billa.frischgekocht.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OverlayImageView extends ImageView {

	private int tintColor;

	/**
	 * Black at half alpha, a value callers can pass to setTintColor.
	 */
	public static final int OVERLAY_COLOR = Color.argb(128, 0, 0, 0);

	public OverlayImageView(Context context) {
		super(context);
	}

	public OverlayImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OverlayImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(21)
	public OverlayImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public int getTintColor() {
		return tintColor;
	}

	public void setTintColor(int tintColor) {
		this.tintColor = tintColor;

		// invalidate() repaints with the new color.
		invalidate();
		requestLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after the image, so the color is blended over it across the whole canvas.
		canvas.drawColor(tintColor);
	}

}
