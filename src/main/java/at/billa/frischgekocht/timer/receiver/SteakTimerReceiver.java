/*
 * Advances a multi-step steak timer. On each broadcast it reads the step that just finished. If
 * there is another step to time, it starts a timer record for it, using the timings and step texts
 * from SteakCalculator. If no step is left to time, it posts a navigator event on the event bus
 * instead.
 */
package at.billa.frischgekocht.timer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import at.billa.frischgekocht.timer.db.TimerRecord;
import at.billa.frischgekocht.timer.service.TimerService;
import at.billa.frischgekocht.timer.service.TimerType;
import at.billa.frischgekocht.utils.steakmaster.SteakCalculator;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.bus.EventBus;

public class SteakTimerReceiver extends BroadcastReceiver {
    @InjectDependency
    private SteakCalculator steakCalculator;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The dependency is injected on first use, since the field stays empty until Injector
        // fills it.
        if (steakCalculator == null) {
            Injector.inject(context, this);
        }
        // Defaults to -1 when the extra is absent, so the first timed step is index 0.
        int step = intent.getIntExtra("TIMER_STEP", -1);

        List<Float> timings = steakCalculator.getTimings();
        List<String> stepDescriptions = steakCalculator.getSteps(context);

        int nextStepIndex = step + 1;
        // && binds tighter than ||, so with three timings index 2 is never timed, and any index
        // past the list also ends the sequence. For example, three timings after step 1 give index
        // 2, which posts the navigator event.
        if (timings.size() == 3 && nextStepIndex == 2 || nextStepIndex >= timings.size()) {
            // no further step to time: hand over to the navigator
            EventBus.postEvent("STEAK_TIMER_NAVIGATOR", new Object[]{5, nextStepIndex});
        } else {
            // Seconds are rounded before the conversion: 90.6 becomes 91 and then 91000 ms.
            TimerRecord newTimer = new TimerRecord(TimeUnit.SECONDS.toMillis(Math.round(timings.get(nextStepIndex))),
                    TimerType.STEAK_TIMER);
            newTimer.subText = stepDescriptions.get(nextStepIndex);
            newTimer.name = "Steaktimer";
            newTimer.step = nextStepIndex;
            // Saved before starting, because TimerService reloads the record by id and runs it
            // only when it is ACTIVE.
            newTimer.save();
            TimerService.startTimer(newTimer, context);
        }
    }
}
