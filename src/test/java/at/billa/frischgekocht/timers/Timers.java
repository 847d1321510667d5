package at.billa.frischgekocht.timers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import at.billa.frischgekocht.Await;
import at.billa.frischgekocht.Drawer;
import at.billa.frischgekocht.R;
import at.billa.frischgekocht.timer.service.TimerService;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Steps the timer tests share. Robolectric records startService calls without running the
 * service, so {@link #deliver()} hands each recorded intent to one TimerService, as the system
 * would, with rising start ids.
 */
final class Timers {
    private static ServiceController<TimerService> service;
    private static int startId;

    private Timers() {
    }

    static void reset() {
        service = null;
        startId = 0;
    }

    /** Ends the test's activity and service, so no receiver of theirs outlives the test. */
    static void close(ActivityController<?> activity) {
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the recorded service starts to the one service instance and runs the main looper. */
    static void deliver() {
        Application app = RuntimeEnvironment.getApplication();
        idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(TimerService.class).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
            idle();
        }
    }

    /** Lets Robolectric's clock run by the given seconds, one second at a time, serving the service. */
    static void run(int seconds) {
        for (int i = 0; i < seconds; i++) {
            deliver();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        deliver();
    }

    /** Waits for work the service does on its own threads (pause, reset, delete). */
    static void await(String what, BooleanSupplier condition) {
        Await.until(what, () -> {
            deliver();
            return condition.getAsBoolean();
        });
    }

    static void openDrawerItem(Activity activity, String label) {
        Drawer.open(activity, label);
    }


    static Fragment content(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean visible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }
}
