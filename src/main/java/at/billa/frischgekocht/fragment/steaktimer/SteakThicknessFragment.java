/*
 * Collects the steak thickness in centimetres, either typed into the text field or picked on a
 * ruler view whose position arrives over the event bus as "THICKNESS_CHANGED". Typed values are
 * forced into the range 1 to 10 while the user edits. On "next" the value is stored in the
 * injected SteakCalculator in tenths of a centimetre, and a "CHANGE_STEP" event with 3 is posted.
 * The bus receiver is registered only between onResume and onPause, so ruler events update the
 * field only while the fragment is resumed.
 */
package at.billa.frischgekocht.fragment.steaktimer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.fragment.BaseFragment;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.utils.steakmaster.SteakCalculator;
import at.billa.frischgekocht.view.RulerLayout;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.Injector;
import org.droidparts.util.L;

public class SteakThicknessFragment extends BaseFragment implements TextWatcher, View.OnClickListener, View.OnTouchListener {

    @InjectDependency
    private SteakCalculator calculator;

    @InjectView(click = true, id = R.id.fragment_steaktimer_steptwo_v_tipps)
    private View tipps;
    @InjectView(id = R.id.fragment_steaktimer_steptwo_et_size)
    private EditText thinkness;
    @InjectView(click = true, id = R.id.fragment_steaktimer_steptwo_tv_next)
    private View next;
    @InjectView(click = true, id = R.id.fragment_steaktimer_steptwo_v_showruler)
    private View showRuler;
    @InjectView(id = R.id.fragment_steaktimer_steptwo_fl_rulercontainer)
    private FrameLayout rulerContainer;
    @InjectView(id = R.id.fragment_steaktimer_steptwo_rl_rulerlayout)
    private RulerLayout ruler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_steaktimer_step_two, container, false);

        Injector.inject(rootView, this);

        // The ruler container is not injected with click handling, so it is wired here; tapping it
        // hides the ruler and shows the button again.
        rulerContainer.setOnClickListener(this);

        thinkness.addTextChangedListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
    }

    @ReceiveEvents(name = "THICKNESS_CHANGED")
    private void updateThickness(String str, int pos) {
        // The ruler reports tenths, e.g. pos 35 becomes "3.5". Setting the text also runs
        // onTextChanged, which applies the 1 to 10 clamp.
        thinkness.setText(String.valueOf((pos / 10f)));
    }

    @Override
    public void onClick(View v) {

        if (v == showRuler) {
            displayRuler();
        } else if (v == rulerContainer) {
            showRuler.setVisibility(View.VISIBLE);
            rulerContainer.setVisibility(View.GONE);
        } else if (v == next) {
            saveThickness();
            goToNextStep();
        } else if (v == tipps) {
            UiUtils.openCustomTab(FGPropertieLoader.getInstance(getContext()).getSteakTipsUrl(), getActivity());
        }
    }

    /**
     * Opens the ruler at the current field value, which is 1 when the field does not parse.
     */
    private void displayRuler() {
        showRuler.setVisibility(View.GONE);
        rulerContainer.setVisibility(View.VISIBLE);
        float height = readThickness();

        ruler.updateProgress(null, height);
    }

    private float readThickness() {
        // Fallback for empty or non-numeric text such as "" or ".", so callers always get a
        // number.
        float val = 1f;
        try {
            val = Float.parseFloat(thinkness.getText().toString());
        } catch (NumberFormatException e) {
            L.d(e);
        }

        return val;
    }

    private void saveThickness() {
        // Stored in tenths and truncated, e.g. 2.5 gives 25 and 2.57 gives 25.
        int value = (int) (readThickness() * 10);
        calculator.setThickness(value);
    }

    private void goToNextStep() {
        org.droidparts.bus.EventBus.postEvent("CHANGE_STEP", new Object[]{3});
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            float val = Float.parseFloat(s.toString());
            // Calling setText here fires this listener again with the clamped value, which is in
            // range, so the loop stops after one round. Text that does not parse is left
            // unchanged.
            if (val < 1) {
                thinkness.setText(String.valueOf("1.0"));
            }
            if (val > 10) {
                thinkness.setText(String.valueOf("10.0"));
            }
        } catch (NumberFormatException e) {
            L.d(e);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed.
        return false;
    }
}
