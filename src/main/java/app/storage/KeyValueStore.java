/*
 * Declares putting, reading and removing Serializable values under String keys.
 */
package app.storage;

import java.io.Serializable;

public interface KeyValueStore {

    void put2(Serializable value, String key);
    Object get2(String key);
    void remove2(String key);
}
