/*
 * Makes a horizontal SeekBar behave vertically: it swaps width and height during measurement and
 * size changes, and it rotates the canvas before the base class draws. A touch's vertical position
 * is mapped to progress, with the top at the maximum and the bottom at zero.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

import at.billa.frischgekocht.R;

public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);

        // A measured height of 100 pixels or less falls back to the ruler_h dimension for the
        // width.
        if (getMeasuredHeight() > 100) {
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            setMeasuredDimension(getResources().getDimensionPixelOffset(R.dimen.ruler_h),
                    getMeasuredWidth());
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After the -90 degree turn, this shift brings the drawing back inside the view's bounds.
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    public synchronized void setProgressUpdateUI(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped size pass with the current size, so it is applied again after the
        // progress change.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:

                // Inverts Y so the top gives the maximum: with max 100, height 400 and a touch at
                // y 100, progress is 100 - 25 = 75.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                Log.i("Progress", getProgress() + "");
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }
}
