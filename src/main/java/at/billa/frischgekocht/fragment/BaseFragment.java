package at.billa.frischgekocht.fragment;

import android.support.v4.app.Fragment;

import at.billa.frischgekocht.utils.AnalyticsTracker;

/**
 * Handles basic methods (for example tracking) for all fragments
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports the concrete subclass, so overrides must call super.onResume().
        AnalyticsTracker.getInstance(getContext()).trackActivity(getClass());
    }
}
