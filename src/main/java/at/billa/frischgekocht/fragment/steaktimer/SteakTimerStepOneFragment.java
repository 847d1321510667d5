/*
 * First steak timer step: the user picks a cooking method in a radio group. On Next, the choice is
 * written to the shared SteakCalculator and to the preparation flag, then CHANGE_STEP 2 moves the
 * container on. The tips view opens the steak tips page.
 */
package at.billa.frischgekocht.fragment.steaktimer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.fragment.BaseFragment;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.utils.steakmaster.SteakCalculator;
import at.billa.frischgekocht.utils.steakmaster.SteakUtils;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;

public class SteakTimerStepOneFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(id = R.id.fragment_steaktimer_stepone_rg)
    private RadioGroup typeChooser;
    @InjectView(click = true, id = R.id.fragment_steaktimer_stepone_tv_next)
    private TextView next;
    @InjectView(click = true, id = R.id.fragment_steaktimer_steptwo_v_tipps)
    private View tipps;
    @InjectDependency
    private SteakCalculator steakCalculator;

    public SteakTimerStepOneFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_steaktimer_step_one, container, false);
        Injector.inject(view, this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The choice is applied before the step change is posted, so the following steps read the
        // updated calculator and flag.
        if (v == next) {
            applySteakType();
            goToStepTwo();
        } else if (v == tipps) {
            UiUtils.openCustomTab(FGPropertieLoader.getInstance(getContext()).getSteakTipsUrl(), getActivity());
        }
    }


    private void goToStepTwo() {
        EventBus.postEvent("CHANGE_STEP", new Object[]{2});
    }

    /**
     * Pan turns preparation on and sets type PF; pan and oven turns it off and sets type PFBA, and
     * step four reads this flag to pick its checklist. With no button checked the id is -1,
     * nothing is written, and the earlier values stay.
     */
    private void applySteakType() {
        int checkedId = typeChooser.getCheckedRadioButtonId();
        if (checkedId == R.id.fragment_steaktimer_stepone_rb_pan) {
            SteakUtils.setPreparationEnabled(getContext(), true);
            steakCalculator.setType(SteakCalculator.TYPE.PF);
        } else if (checkedId == R.id.fragment_steaktimer_stepone_rb_panandoven) {
            SteakUtils.setPreparationEnabled(getContext(), false);
            steakCalculator.setType(SteakCalculator.TYPE.PFBA);
        }
    }

}
