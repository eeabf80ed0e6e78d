package storage;

import java.io.Serializable;

/**
 * Values stored under string keys; put takes the value first and the key second.
 */
public interface KeyValueStore {

    void put(Serializable value, String key);

    Object get(String key);

    void remove(String key);
}
