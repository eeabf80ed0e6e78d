package app.storage;

import app.data.SensorSource;

/**
 * Exposes three location sources, and callers choose which one to read.
 */
public interface LocationProvider {

    SensorSource primaryLocation();
    SensorSource backupLocation();
    SensorSource tempLocation();
}
