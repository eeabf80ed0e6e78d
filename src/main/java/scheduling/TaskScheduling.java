package scheduling;

import app.data.SensorSource;
import request.Action;
import kotlin.jvm.functions.Function0;

/**
 * Runs actions on a dispatch queue, now or after a delay.
 */
public final class TaskScheduling {

    private TaskScheduling() {
    }

    /**
     * Queues the action to run once after delaySeconds on the queue. Closing the returned handle
     * before it runs cancels it.
     */
    public static AutoCloseable schedule(SensorSource queue, double delaySeconds, Action action) {
        return queue.startTracking(delaySeconds, action::invoke);
    }

    /**
     * Queues the action to run as soon as the queue gets to it; it cannot be cancelled.
     */
    public static void post(SensorSource queue, Function0 action) {
        queue.startTracking(0.0d, action);
    }
}
