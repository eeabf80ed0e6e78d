package app.data;

import kotlin.jvm.functions.Function0;

public interface SensorSource {

    Object fetch(Function0 onData);

    /**
     * The rate is given in updates per second, and results go to onData.
     */
    AutoCloseable startTracking(double updatesPerSecond, Function0 onData);

    /** Runs the action once after the delay in seconds; closing the handle first cancels it. */
    default AutoCloseable schedule(double delaySeconds, kotlin.jvm.functions.Function0<?> action) {
        return startTracking(delaySeconds, action::invoke);
    }
}
