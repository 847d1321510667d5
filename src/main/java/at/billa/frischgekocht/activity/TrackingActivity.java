package at.billa.frischgekocht.activity;

import android.support.v7.app.AppCompatActivity;

import at.billa.frischgekocht.utils.AnalyticsTracker;

/**
 * Base activity that reports its start and stop to the analytics tracker.
 */
public class TrackingActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // Starts pair with the stop reported in onStop. Subclasses overriding these must call
        // super to keep reporting.
        AnalyticsTracker.getInstance(this).onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.getInstance(this).onActivityStop(this);
    }

}
