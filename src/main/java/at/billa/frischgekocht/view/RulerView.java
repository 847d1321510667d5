/*
 * Draws millimetre ticks upward from the bottom edge using the screen's vertical density, with
 * longer ticks every five and ten millimetres, then centimetre number labels to their left. Each
 * draw with a known height reports the number of ticks that fitted to the listener. It also
 * records how many labels were drawn, which getMax returns. The height field serves as the drawing
 * cursor during onDraw and is reset to the view height afterwards.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import at.billa.frischgekocht.R;

import org.droidparts.util.L;

/**
 * Pure vertical ruler with a tick every millimetre and a label every centimetre
 */
public class RulerView extends View {

    public interface RangeSetListener {
        void onRangeSet(int range);
    }

    /**
     * Set in onSizeChanged, then counted down by one millimetre per tick inside onDraw; a value of
     * zero makes onDraw read the view height instead of drawing.
     */
    private float height;
    private int labelCount;
    private float pixelsPerMm;

    private Paint textPaint;
    private Paint linePaint;
    private float labelWidth = 0;
    private int textSize;
    private float width;
    private int textOffset;
    private boolean isTablet;
    private RangeSetListener rangeSetListener;

    public RulerView(final Context context) {
        super(context);
        init();
    }

    public RulerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    /**
     * init paint
     */
    private void init() {
        isTablet = getResources().getBoolean(R.bool.isTablet);
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        textSize = (int)(20 * displayMetrics.density);
        // Half the text size; each label is placed this far below its centimetre line.
        textOffset = textSize / 2;
        // One inch is 25.4 mm, so a ydpi of 254 gives 10 pixels per millimetre.
        pixelsPerMm = displayMetrics.ydpi / 25.4f;
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(0f);
        linePaint.setAntiAlias(false);
        linePaint.setColor(Color.BLACK);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(0f);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        // assume the biggest text is '10'
        labelWidth = textPaint.measureText("10");
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        invalidate();
        L.d("onSizeChanged height: " + height + " pxmm: " + pixelsPerMm + " diff: " + (height / pixelsPerMm));
    }

    public void setRangeSetListener(final RangeSetListener rangeSetListener) {
        this.rangeSetListener = rangeSetListener;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (height != 0) {

            // When the loop ends, tick holds the first tick that no longer fits, so tick - 1 ticks
            // were drawn; with a height of 500 px and 10 px per mm, ticks 1 to 49 are drawn and
            // tick stops at 50.
            int tick = 1;
            for (; ; tick++) {
                // one tick per millimetre, from the bottom up
                height -= pixelsPerMm;
                if (height <= 0) {
                    break;
                }
                // a smaller start offset gives a longer tick: longest every 10mm, medium every 5mm
                int size = 0;
                // Tablets use smaller start offsets (5 and 10 px) than phones (20 and 30 px), so
                // their medium and short ticks are longer.
                if (isTablet) {
                    if (tick % 10 == 0) {
                        size = 0;
                    } else if (tick % 5 == 0) {
                        size = 5;
                    } else {
                        size = 10;
                    }
                } else {
                    if (tick % 10 == 0) {
                        size = 0;
                    } else if (tick % 5 == 0) {
                        size = 20;
                    } else {
                        size = 30;
                    }
                }
                //asume the biggest text is '10'
                float startX = (size + labelWidth * 2);
                L.d("calling draw line: " + tick + " width: " + width + " startX: " + startX + " textWidth: " + labelWidth
                    + " size: " + size);
                canvas.drawLine(startX, height, width, height, linePaint);

            }
            notifyRangeSet(tick);
            // Whole centimetres that fit, so a final tick of 50 gives 5 labels to try.
            int count = tick / 10;

            // labels every centimetre; the number of drawn labels is the maximum for the seek bar
            height = this.getHeight();
            // The label count is rebuilt on every draw, so getMax reflects only the most recent
            // layout.
            labelCount = 0;
            for (int j = 1; j <= count; j++) {
                float baseline = height - (pixelsPerMm * 10 * j - textOffset);
                // Labels whose baseline would lie within one text size of the top are skipped so
                // the digits are not cut off, and only drawn labels count toward getMax.
                if (baseline > textSize) {
                    labelCount++;
                    canvas.drawText(j + "", labelWidth, baseline, textPaint);
                }

            }
        } else {
            // Reached while the height is still zero; the height is read from the view and another
            // draw is requested.
            height = this.getHeight();
            invalidate();
        }
    }

    public int getMax() {
        return labelCount;
    }

    private void notifyRangeSet(final int tick) {
        if (this.rangeSetListener != null) {
            L.d("range set: " + tick);
            // The listener receives the number of ticks actually drawn, not the loop's final tick
            // value.
            this.rangeSetListener.onRangeSet(tick - 1);
        }
    }
}
