package storage;

import app.data.SensorSource;

/**
 * Options of a file-backed store: the queue its saves run on.
 */
public interface StoreOptions {
    SensorSource taskRunner();
}
