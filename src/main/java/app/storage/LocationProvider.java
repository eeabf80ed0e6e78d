package app.storage;

import app.data.SensorSource;

/**
 * Exposes three location sources, and callers choose which one to read.
 */
public interface LocationProvider extends storage.StoreOptions {

    SensorSource primaryLocation();
    SensorSource backupLocation();
    SensorSource tempLocation();

    /** A file-backed store's saves run on the serial queue. */
    @Override
    default SensorSource taskRunner() {
        return getSerialQueue();
    }

    /** The main-thread queue; the name callers give {@link #primaryLocation}. */
    default SensorSource getMainQueue() {
        return primaryLocation();
    }

    /** The queue that runs its tasks one at a time; the name callers give {@link #backupLocation}. */
    default SensorSource getSerialQueue() {
        return backupLocation();
    }

    /** The concurrent background queue; the name callers give {@link #tempLocation}. */
    default SensorSource getBackgroundQueue() {
        return tempLocation();
    }

    /** The serial queue that renders PDF pages for previews; the same as {@link #backupLocation}. */
    default SensorSource previewQueue() {
        return backupLocation();
    }

    /** The main-thread queue that shows the rendered pages; the same as {@link #primaryLocation}. */
    default SensorSource renderQueue() {
        return primaryLocation();
    }

    /** The main-thread queue that foreground timers run on; the same as {@link #primaryLocation}. */
    default SensorSource handlerDispatcher() {
        return primaryLocation();
    }

    /** The executor-backed queue that background timers run on; the same as {@link #tempLocation}. */
    default SensorSource executorDispatcher() {
        return tempLocation();
    }

    /** The serial queue that caches do their file work on; the same as {@link #backupLocation}. */
    default SensorSource ioQueue() {
        return backupLocation();
    }

    /** The main-thread queue that caches report back on; the same as {@link #primaryLocation}. */
    default SensorSource callbackQueue() {
        return primaryLocation();
    }
}
