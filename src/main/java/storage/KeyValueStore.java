package storage;

import java.io.Serializable;

/**
 * Values stored under string keys; put takes the value first and the key second.
 */
public interface KeyValueStore {

    void put(Serializable value, String key);

    Object get(String key);

    void remove(String key);

    /** The name app.storage.KeyValueStore callers give {@link #put}. */
    default void put2(Serializable value, String key) {
        put(value, key);
    }

    /** The name app.storage.KeyValueStore callers give {@link #get}. */
    default Object get2(String key) {
        return get(key);
    }

    /** The name app.storage.KeyValueStore callers give {@link #remove}. */
    default void remove2(String key) {
        remove(key);
    }
}
