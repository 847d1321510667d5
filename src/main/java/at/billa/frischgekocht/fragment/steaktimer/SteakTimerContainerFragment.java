/*
 * Hosts the steak timer wizard and swaps numbered step fragments into a child container. Steps are
 * started by changeStep, which runs directly once when the view is created and later on
 * CHANGE_STEP bus events that the step fragments post while this fragment is resumed. The first
 * step comes from the arguments, except when an active steak timer record exists, in which case
 * the running timer at step 5 opens instead.
 */
package at.billa.frischgekocht.fragment.steaktimer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.homescreen.ImageOptions;
import at.billa.frischgekocht.timer.db.TimerColumns;
import at.billa.frischgekocht.timer.db.TimerRecord;
import at.billa.frischgekocht.timer.service.TimerState;
import at.billa.frischgekocht.timer.service.TimerType;
import at.billa.frischgekocht.utils.CmsImageLoader;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.droidparts.Injector;
import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;

public class SteakTimerContainerFragment extends Fragment {
    @InjectDependency
    private CmsImageLoader imageLoader;
    @InjectView(id = R.id.fragment_steaktimer_background)
    private ImageView background;
    /**
     * Maps step numbers to fragments and is filled once per container by an instance initializer.
     * Revisiting a step reuses the same fragment object unless changeStep replaces it.
     */
    private SparseArray<Fragment> fragmentsByStep = new SparseArray<Fragment>() {{
        put(1, new SteakTimerStepOneFragment());
        put(2, new SteakThicknessFragment());
        put(3, new SteakTimerStepThreeFragment());
        put(4, new SteakTimerStepFourFragment());
        put(5, new SteakTimerFragment());
        put(6, new SteakTimerFinishFragment());
    }};


    /**
     * data[0] is the initial step and an optional data[1] is the cooking step; both must be boxed
     * Integers, or the casts throw ClassCastException.
     */
    public static SteakTimerContainerFragment newInstance(Object[] data) {
        SteakTimerContainerFragment fragment = new SteakTimerContainerFragment();

        Bundle args = new Bundle();
        args.putInt("INITIAL_STEP", (int) data[0]);
        if (data.length == 2) {
            args.putInt("COOKING_STEP", (int) data[1]);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_steaktimer_container, container, false);
        Injector.inject(view, this);

        loadBackground();

        // -1 marks an absent cooking step; a value of 0 or more jumps straight to the timer with
        // that cooking step.
        int cookingStep = getArguments().getInt("COOKING_STEP", -1);

        if (cookingStep >= 0) {
            changeStep(null, new Object[]{getArguments().getInt("INITIAL_STEP"), cookingStep});
        } else {
            // If the child back stack already has entries, the fragment manager has restored the
            // earlier steps, and pushing the first step again would duplicate it.
            if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                changeStep(null, new Object[]{getInitialStep()});
            }
        }

        return view;
    }

    private void loadBackground() {
        imageLoader.loadImageById(background, new ImageOptions().getSteakTimerId());
    }

    @Override
    public void onResume() {
        super.onResume();

        // changeStep receives CHANGE_STEP events only between this registration and the
        // unregistration in onPause().
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops step changes while paused, so events posted then are not applied here.
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @ReceiveEvents(name = "CHANGE_STEP")
    private void changeStep(String eventname, Object[] data) {
        // Step numbers with no entry, such as 7, are ignored.
        Fragment fragment = fragmentsByStep.get((int) data[0]);
        if (fragment != null) {

            // A two-element payload installs a fresh SteakTimerFragment under the given step key,
            // carrying the cooking step; for example, {5, 2} stores a new timer fragment at step 5
            // with COOKING_STEP 2.
            if (data.length == 2) {
                fragment = new SteakTimerFragment();
                fragmentsByStep.put((int) data[0], fragment);

                Bundle args = new Bundle();
                args.putInt("COOKING_STEP", (int) data[1]);
                fragment.setArguments(args);
            }

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                    .replace(getChildContainerId(), fragment);
            // Step changes go onto the child back stack, so Back returns to the previous step.
            if ((int) data[0] != 0) {
                transaction = transaction.addToBackStack(null);
            }
            transaction.commit();
        }

    }

    private int getChildContainerId() {
        return R.id.fragment_steaktimer_child_container;
    }

    @SteakTimerStep
    private int getInitialStep() {
        // Counts the timer records that are both active and of the steak timer type.
        long count = SQLite.selectCountOf()
                .from(TimerRecord.class)
                .where(TimerColumns.STATE.is(TimerState.ACTIVE.getValue()))
                .and(TimerColumns.TYPE.is(TimerType.STEAK_TIMER.getValue()))
                .count();

        // Any active steak timer (count 1 or more) forces step 5, so the running timer is shown
        // instead of the wizard starting over; with a count of 0 the INITIAL_STEP argument is
        // used.
        int initialStep = count > 0 ? 5 : getArguments().getInt("INITIAL_STEP");
        return initialStep;
    }

    /**
     * Has source retention only, so it does not exist at runtime and just marks the int as a step
     * number.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SteakTimerStep {
    }
}
