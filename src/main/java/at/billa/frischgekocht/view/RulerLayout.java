/*
 * Couples a drawn millimetre ruler with a vertical seek bar laid over it, where the bar handles
 * dragging along the ruler. The ruler reports how many millimetre ticks fit into its height, and
 * that count becomes the seek bar maximum. It also reports how many centimetre labels it drew,
 * which caps the progress. Incoming UPDATE_TICKNESS events move the thumb. Every progress change
 * is clamped and posted as THICKNESS_CHANGED on the same tenths scale the incoming thickness is
 * multiplied into.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import at.billa.frischgekocht.R;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.Injector;
import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

/**
 * Ruler composed of a ruler view and a seek-bar which is mainly used to handle dragging.
 * The progress is kept between 10 and 100 (and within the labelled range of the ruler) and
 * events are fired with the current value on every progress change
 */
public class RulerLayout extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    @InjectView(id = R.id.layout_ruler_sb)
    private VerticalSeekBar seekBar;
    @InjectView(id = R.id.layout_ruler_rulerview)
    private RulerView rulerView;

    public RulerLayout(final Context context) {
        super(context);
        init();
    }

    public RulerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ruler, this, true);
        Injector.inject(this, this);
        final Drawable thumb = ContextCompat.getDrawable(getContext(), R.drawable.dragger_rotated);
        // Half the thumb height is given to the ruler as top and bottom margin, so the thumb
        // centre can reach the first and last tick instead of stopping half a thumb short.
        final int margin = thumb.getIntrinsicHeight() / 2;
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.getLayoutParams().width = thumb.getIntrinsicWidth();
        seekBar.setThumb(thumb);
        ((MarginLayoutParams)rulerView.getLayoutParams()).topMargin = margin;
        ((MarginLayoutParams)rulerView.getLayoutParams()).bottomMargin = margin;
        // The ruler calls this on every draw with a known height, so the seek bar maximum follows
        // the ruler whenever it is redrawn at a new size.
        rulerView.setRangeSetListener(max -> updateSeekBarMax(max));
        // Raised half a second after setup so the seek bar sits above the ruler inside the frame.
        postDelayed(() -> seekBar.bringToFront(), 500);
    }

    private void updateSeekBarMax(int max) {
        L.d("max seekbar: " + max);
        seekBar.setMax(max);
    }

    @ReceiveEvents(name = "UPDATE_TICKNESS")
    public void updateProgress(String pipelineName, float thickness) {
        // The thickness is multiplied before the cast, so 2.7 gives 27.
        post(() -> seekBar.setProgressUpdateUI((int) (thickness * 10)));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bounds are applied in order, so a progress of 5 becomes 10 and a progress of 120
        // becomes 100.
        int progressResult = progress;
        if (progressResult < 10) {
            this.seekBar.setProgress(10);
            progressResult = 10;
        }
        if (progressResult > 100) {
            this.seekBar.setProgress(100);
            progressResult = 100;
        }
        // A label count of zero means the ruler has not drawn labels yet, so the check is skipped;
        // otherwise the cap is the last labelled centimetre, and 7 labels limit 85 to 70.
        if (progressResult > rulerView.getMax() * 10 && rulerView.getMax() != 0) {
            this.seekBar.setProgress(rulerView.getMax() * 10);
            progressResult = rulerView.getMax() * 10;
        }
        EventBus.postEvent("THICKNESS_CHANGED", progressResult);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
