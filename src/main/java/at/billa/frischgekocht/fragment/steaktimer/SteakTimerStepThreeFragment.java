/*
 * Third steak timer step: a ViewPager pages through the options from SteakTypePagerAdapter. Next
 * stores the current page's STEP value in the injected SteakCalculator, then posts CHANGE_STEP 4
 * to the container.
 */
package at.billa.frischgekocht.fragment.steaktimer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.fragment.BaseFragment;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.utils.steakmaster.SteakCalculator;
import at.billa.frischgekocht.view.adapter.SteakTypePagerAdapter;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;

public class SteakTimerStepThreeFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(id = R.id.fragment_steaktimer_stepthree_vp_steaktype)
    private ViewPager type;
    @InjectView(click = true, id = R.id.fragment_steaktimer_stepthree_tv_next)
    private TextView next;
    @InjectDependency
    private SteakCalculator calculator;
    @InjectView(click = true, id = R.id.fragment_steaktimer_steptwo_v_tipps)
    private View tipps;

    public SteakTimerStepThreeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_steaktimer_step_three, container, false);
        Injector.inject(view, this);

        type.setAdapter(new SteakTypePagerAdapter(getContext()));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == next) {
            // If the calculator was not injected, Next does nothing and the wizard stays on this
            // step.
            if (calculator != null) {
                applySteakType();
                goToStepFour();
            }
        } else if (v == tipps) {
            UiUtils.openCustomTab(FGPropertieLoader.getInstance(getContext()).getSteakTipsUrl(), getActivity());
        }
    }

    private void goToStepFour() {
        // Step 4 is the checklist and total time screen in the container's step map.
        EventBus.postEvent("CHANGE_STEP", new Object[]{4});
    }

    private void applySteakType() {
        // The page index is the lookup key into SteakCalculator.STEP, so page 0 selects
        // STEP.get(0), and the adapter's page order has to match that mapping.
        int item = type.getCurrentItem();
        calculator.setStep(SteakCalculator.STEP.get(item));
    }
}
