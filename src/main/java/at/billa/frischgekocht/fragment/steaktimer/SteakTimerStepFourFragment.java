/*
 * Shows the last screen before the steak timer starts: a checklist of tips and the total cooking
 * time from the injected SteakCalculator, which the earlier steps configure. onCreate picks the
 * checklist from a string array according to the preparation flag set in step one, and setupTips
 * renders it as text rows each time the view is created. On phones, the title and time digits are
 * resized from pixel dimensions and the unit labels are hidden. Start posts CHANGE_STEP 5 to move
 * on to the timer.
 */
package at.billa.frischgekocht.fragment.steaktimer;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.fragment.BaseFragment;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.utils.DeviceUtils;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.utils.steakmaster.SteakCalculator;
import at.billa.frischgekocht.utils.steakmaster.SteakUtils;
import at.billa.frischgekocht.view.font.OpenSansRegularTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;
import org.droidparts.util.ui.ViewUtils;

public class SteakTimerStepFourFragment extends BaseFragment implements View.OnClickListener {

    @InjectDependency
    private SteakCalculator steakCalculator;
    private List<String> checklist;

    @InjectView(id = R.id.fragment_steaktimer_stepfour_ll_tipps_container)
    private LinearLayout tippsContainer;
    @InjectView(click = true, id = R.id.fragment_steaktimer_stepfour_tv_start_timer)
    private TextView start;
    @InjectView(click = true, id = R.id.fragment_steaktimer_steptwo_v_tipps)
    private View tipps;
    @InjectView(id = R.id.timer_time_hours)
    private TextView hours;
    @InjectView(id = R.id.timer_time_minutes)
    private TextView minutes;
    @InjectView(id = R.id.timer_time_seconds)
    private TextView seconds;
    @InjectView(id = R.id.timer_time_hours_divider)
    private TextView hoursDivider;
    @InjectView(id = R.id.timer_time_minutes_divider)
    private TextView minutesDivider;

    public SteakTimerStepFourFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] tempChecklist = getResources().getStringArray(R.array.fragment_last_step_checklist);

        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
        // remove on it would throw UnsupportedOperationException.
        checklist = new ArrayList<>(Arrays.asList(tempChecklist));
        // One of the first two entries is dropped: index 0 when preparation is enabled, otherwise
        // index 1. The array therefore needs at least two entries; a four-entry array leaves
        // three.
        if (SteakUtils.isPreparationEnabled(getContext())) {
            checklist.remove(0);
        } else {
            checklist.remove(1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_steaktimer_step_four, container, false);
        Injector.inject(view, this);

        // Tablets keep the text sizes given in the layout.
        if (!DeviceUtils.isTablet(getContext())) {
            applyTitleStyle(view);
        }
        // Both use the injected views and calculator, so they have to run after Injector.inject.
        setupTips();
        updateTimeDisplay();

        return view;
    }

    private void applyTitleStyle(View view) {
        // getDimension returns pixels already scaled for the display, so it is applied with a
        // pixel unit to avoid scaling twice.
        float textSizePhone = getResources().getDimension(R.dimen.steaktimer_stepfour_title_textsize);
        TextView title = ViewUtils.findViewById(view, R.id.fragment_steaktimer_stepfour_tv_title);
        setTextSizePx(title, textSizePhone);
        // Hides the hour, minute and second unit labels on phones.
        ViewUtils.setGone(true, view.findViewById(R.id.timer_time_hours_text),
                view.findViewById(R.id.timer_time_minutes_text),
                view.findViewById(R.id.timer_time_seconds_text));
    }

    private void updateTimeDisplay() {
        // SteakUtils splits the calculator's total time into the three displayed fields.
        float time = steakCalculator.getTotalTime();
        String hoursText = SteakUtils.formatHours(time);
        hours.setText(hoursText);
        String minutesText = SteakUtils.formatMinutes(time);
        minutes.setText(minutesText);
        String secondsText = SteakUtils.formatSeconds(time);
        seconds.setText(secondsText);

        if(!DeviceUtils.isTablet(getContext())) {
            float textSizePhone = getResources().getDimension(R.dimen.steaktimer_overalltime_textsize);
            setTextSizePx(hours, textSizePhone);
            setTextSizePx(minutes, textSizePhone);
            setTextSizePx(seconds, textSizePhone);
            setTextSizePx(hoursDivider, textSizePhone);
            setTextSizePx(minutesDivider, textSizePhone);
        }
    }

    private void setTextSizePx(TextView tv, float textSize) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Builds one row per checklist entry, in order, and appends it to the tips container. The
     * container comes from the newly inflated view each time, so rows do not pile up when the view
     * is recreated.
     */
    private void setupTips() {
        Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.navi_double_arrow);
        // One tinted Drawable instance is shared as the leading icon of every row.
        d.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_454545), PorterDuff.Mode.SRC_ATOP);

        solid.stream.Stream
                .stream(checklist)
                .forEach((solid.functions.Action1<String>) (String temp) -> {
                    OpenSansRegularTextView mTextView = new OpenSansRegularTextView(getContext());
                    mTextView.setText(temp);
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.steaktimer_tipps_textsize));
                    // These padding values are raw pixels.
                    mTextView.setPadding(5, 5, 5, 5);
                    mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_454545));
                    mTextView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                    mTextView.setCompoundDrawablePadding(10);
                    tippsContainer.addView(mTextView);
                });
    }

    @Override
    public void onClick(View v) {
        if (v == start) {
            // Step 5 is the running timer in the container's step map.
            EventBus.postEvent("CHANGE_STEP", new Object[]{5});
        } else if (v == tipps) {
            // Opens the steak tips page, whose address comes from the app properties, in a custom
            // tab.
            UiUtils.openCustomTab(FGPropertieLoader.getInstance(getContext()).getSteakTipsUrl(), getActivity());
        }
    }
}
