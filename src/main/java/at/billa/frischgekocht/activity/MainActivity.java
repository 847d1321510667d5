/*
 * Holds each launch or new intent in unroutedIntent until onResume, then routes it once through
 * EventBus events. The homescreen is posted first when the content container is empty, then the
 * intent's url route, then any expired-timer route.
 */
package at.billa.frischgekocht.activity;

import android.content.Intent;
import android.os.Bundle;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.navigation.Route;
import at.billa.frischgekocht.timer.service.TimerType;
import at.billa.frischgekocht.utils.alarm.EggTimerUtils;

import org.droidparts.bus.EventBus;

/**
 * The launcher. Shows the homescreen first; an intent's url extra (timer and magazine
 * notifications) opens that route, and TIMER_EXPIRED plays the alarm and opens the timer screen
 * of that type. Routes are posted from onResume, once the shell receives REPLACE_FRAGMENT.
 */
public class MainActivity extends BaseNavigationActivity {

    /**
     * The intent still waiting to be routed; it is null once handled. It is set only on a fresh
     * create, so a recreated activity does not replay its launch intent over the restored
     * fragments.
     */
    private Intent unroutedIntent;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            unroutedIntent = getIntent();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch one.
        setIntent(intent);
        unroutedIntent = intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (unroutedIntent != null) {
            route(unroutedIntent);
            // Cleared after routing, so a later resume, such as after returning from another
            // screen, does not route the same intent again.
            unroutedIntent = null;
        }
    }

    private void route(Intent intent) {
        if (getSupportFragmentManager().findFragmentById(R.id.content_main) == null) {
            EventBus.postEvent("REPLACE_FRAGMENT", new Route("frischgekocht://fragment/homescreen", false, null));
        }

        String url = intent.getStringExtra("url");
        if (url != null) {
            EventBus.postEvent("REPLACE_FRAGMENT", new Route(url, true, null));
        }

        if (intent.hasExtra("TIMER_EXPIRED")) {
            // Without a type extra this defaults to the count-down value. Only the EGG_TIMER value
            // selects the egg timer screen; any other value selects the timer screen.
            int type = intent.getIntExtra("TIMER_EXPIRED_TYPE", TimerType.COUNT_DOWN_TIMER.getValue());
            EggTimerUtils.playAlarm(type, this);

            String timerUrl = type == TimerType.EGG_TIMER.getValue()
                    ? "frischgekocht://fragment/eggTimer" : "frischgekocht://fragment/timer";
            EventBus.postEvent("REPLACE_FRAGMENT",
                    new Route(timerUrl, true, new Route.Payload<>(intent.getStringExtra("TIMER_EXPIRED"))));
        }
    }
}
