/*
 * Lets the user set a value from 0 to 59, shown as two digits. The user can step the value with up
 * and down arrows, or tap the number to swap in a number picker. Picker edits are held in
 * pendingValue, and finishEditing commits them one second after the last change and swaps the text
 * and arrows back. XML attributes set the range, the sub text, sizes and margins. setTickerTime is
 * the one place that updates the picker, the stored time and the label together.
 */
package at.billa.frischgekocht.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.utils.UiUtils;

import com.shawnlin.numberpicker.NumberPicker;

import java.security.InvalidParameterException;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;

public class TimerTickerView extends LinearLayout {

    private Context context;

    /**
     * Holds the current value; it changes only through setTickerTime or through the arrow
     * listeners, which call it.
     */
    private int time = 0;

    private String subText;

    private int subTextColor = Color.WHITE;

    private int maxTime = 59;

    private int minTime = 59;

    private float subTextSize = -1;

    private float pickerTextSize = -1;

    private int pickerWidth = -1;

    private Handler handler = new Handler();

    private int pendingValue = 0;

    /**
     * Runs on the main thread through handler. Each picker change removes and reposts it, so it
     * fires once, one second after the last change.
     */
    private Runnable finishEditing = () -> {
        showTimerText();
        setTickerTime(pendingValue);
    };

    private int pickerTopMargin = -1;

    private int subTextTopMargin = -1;

    @InjectView(id = R.id.timer_time_tv)
    private TextView timerTime;

    @InjectView(id = R.id.timer_time_sub_text)
    private TextView timerTimeSubText;

    @InjectView(id = R.id.set_timer_time_arrow_down)
    private ImageView arrowDown;

    @InjectView(id = R.id.set_timer_time_arrow_up)
    private ImageView arrowUp;

    @InjectView(id = R.id.number_picker)
    private NumberPicker numberPicker;

    public TimerTickerView(final Context context) {
        this(context, null);
    }

    public TimerTickerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerTickerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.timer_time_set, this, true);
        Injector.inject(view, this);
        this.context = context;

        // attrs.getStyleAttribute() is the style set on this view in XML, and it is applied as the
        // number's text appearance; the colour is then overridden just below.
        if (attrs != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                timerTime.setTextAppearance(attrs.getStyleAttribute());
            } else {
                timerTime.setTextAppearance(context, attrs.getStyleAttribute());
            }
        }

        timerTime.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

        //Styleables
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SetTicker, defStyleAttr, 0);

        // -1 marks an unset colour or dimension here. As an ARGB int, -1 is opaque white, so an
        // explicit white sub text colour is treated as unset.
        subTextColor = typedArray.getColor(R.styleable.SetTicker_subTextColor, -1);
        subText = typedArray.getString(R.styleable.SetTicker_subText);
        maxTime = typedArray.getInt(R.styleable.SetTicker_maxTime, 59);
        minTime = typedArray.getInt(R.styleable.SetTicker_minTime, 0);
        subTextSize = typedArray.getDimensionPixelSize(R.styleable.SetTicker_subTextSize, -1);
        pickerTextSize = typedArray.getDimensionPixelSize(R.styleable.SetTicker_pickerTextSize, -1);
        pickerWidth = typedArray.getDimensionPixelSize(R.styleable.SetTicker_pickerWidth, -1);
        pickerTopMargin = typedArray.getDimensionPixelSize(R.styleable.SetTicker_pickerTopMargin, -1);
        // 100 marks this margin as unset, so applyAttributes ignores an explicit value of exactly
        // 100 pixels.
        subTextTopMargin = typedArray.getDimensionPixelSize(R.styleable.SetTicker_subTextTopMargin, 100);

        typedArray.recycle();

        applyAttributes();
    }

    private void applyAttributes() {
        setWillNotDraw(false);
        if (subTextColor != -1)
            timerTimeSubText.setTextColor(subTextColor);
        if (!TextUtils.isEmpty(subText)) {
            timerTimeSubText.setText(subText);
        }
        if (subTextSize > 0) {
            timerTimeSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSize);
        }
        if (pickerTextSize > 0) {
            numberPicker.setTextSize(pickerTextSize);
        }
        if (pickerWidth > 0) {
            numberPicker.getLayoutParams().width = pickerWidth;
        }
        if (pickerTopMargin > 0) {
            final LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) numberPicker.getLayoutParams();
            lp.topMargin = pickerTopMargin;
        }

        if (subTextTopMargin != 100) {
            final LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) timerTimeSubText.getLayoutParams();
            lp.topMargin = subTextTopMargin;
        }

        setTickerTime(time);

        arrowUp.setOnClickListener(view -> {
            UiUtils.pulseView(arrowUp);
            // The arrows step by one within minTime..maxTime. setTickerTime still rejects values
            // outside 0-59, so those attributes must stay within that span.
            if (time < maxTime) {
                time++;
                setTickerTime(time);
            }
        });

        arrowDown.setOnClickListener(view -> {
            UiUtils.pulseView(arrowDown);
            if (time > minTime) {
                time--;
                setTickerTime(time);
            }
        });

        numberPicker.setMaxValue(maxTime);
        numberPicker.setMinValue(minTime);

        // Tapping the number hides the text and arrows and shows the picker. pendingValue starts
        // at the current picker value, so if nothing changes, the view switches back after one
        // second and keeps the same value.
        timerTime.setOnClickListener(view -> {
            numberPicker.setVisibility(VISIBLE);
            timerTime.setVisibility(GONE);
            arrowDown.setVisibility(GONE);
            arrowUp.setVisibility(GONE);
            timerTimeSubText.setVisibility(GONE);

            pendingValue = numberPicker.getValue();
            handler.removeCallbacks(finishEditing);
            handler.postDelayed(finishEditing, 1000);

        });

        // Every scroll of the picker restarts the one-second delay, so the value is committed only
        // once the user stops.
        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            pendingValue = newVal;
            handler.removeCallbacks(finishEditing);
            handler.postDelayed(finishEditing, 1000);
        });
    }

    private void showTimerText() {
        numberPicker.setVisibility(GONE);
        timerTime.setVisibility(VISIBLE);
        arrowDown.setVisibility(VISIBLE);
        arrowUp.setVisibility(VISIBLE);
        timerTimeSubText.setVisibility(VISIBLE);
    }

    /**
     * Rejects values outside 0-59 with InvalidParameterException before changing anything. It then
     * keeps the picker, the field and the label in step, so 7 is shown as "07".
     */
    public void setTickerTime(int time) {
        if (time < 0 || time > 59) {
            throw new InvalidParameterException("TimerTickerView can accept time 00 - 59");
        }
        numberPicker.setValue(time);
        this.time = time;
        timerTime.setText(String.format("%02d", time));
    }

    public int getTickerTime() {
        return time;
    }

}
