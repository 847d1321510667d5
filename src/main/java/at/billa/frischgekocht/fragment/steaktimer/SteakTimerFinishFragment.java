/*
 * Final steak timer step; it adds nothing beyond BaseFragment's behaviour.
 */
package at.billa.frischgekocht.fragment.steaktimer;

import at.billa.frischgekocht.fragment.BaseFragment;

public class SteakTimerFinishFragment extends BaseFragment {

    public SteakTimerFinishFragment() {
    }
}
