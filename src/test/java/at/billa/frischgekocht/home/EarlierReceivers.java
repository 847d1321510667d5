package at.billa.frischgekocht.home;

import java.lang.reflect.Field;
import java.util.Map;

import org.droidparts.bus.EventBus;
import org.droidparts.inner.WeakWrapper;
import org.robolectric.RuntimeEnvironment;

/**
 * The EventBus is static and holds its receivers weakly without ever dropping collected ones, so
 * screens and applications of earlier tests that never unregistered make a later post throw once
 * they are garbage-collected. Before a test, everything but this test's application is dropped.
 */
final class EarlierReceivers {
    private EarlierReceivers() {
    }

    @SuppressWarnings("unchecked")
    static void drop() {
        Object application = RuntimeEnvironment.getApplication();
        try {
            Field field = EventBus.class.getDeclaredField("eventNameToReceivers");
            field.setAccessible(true);
            for (Map<Object, Boolean> receivers : ((Map<String, Map<Object, Boolean>>) field.get(null)).values()) {
                receivers.keySet().removeIf(r -> r instanceof WeakWrapper && ((WeakWrapper<?>) r).getObj() != application);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
