/*
 * Adapts a DependencyContainer to the KeyValueStore interface. put2, get2 and remove2 check their
 * arguments for null and then forward them unchanged to the container. Equality, hashing and text
 * form come from the container.
 */
package app.crypto4;

import kotlin.jvm.internal.Intrinsics;
import app.storage.KeyValueStore;
import java.io.Serializable;
import app.callback.DependencyContainer;

public final class PreferencesStorageWrapper implements KeyValueStore {

    public final DependencyContainer preferenceStorage;

    public PreferencesStorageWrapper(DependencyContainer preferenceStorage) {
        this.preferenceStorage = preferenceStorage;
    }

    @Override
    public final void put2(
            Serializable value,
            String key
    ) {
        // Both value and key are required, and the value comes first, matching the container's
        // put2 order.
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(key, "key");
        preferenceStorage.put2(value, key);
    }

    @Override
    public final Object get2(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // The result is returned as an untyped Object straight from the container. What a missing
        // key yields is up to the container.
        return preferenceStorage.get2(key);
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) return true;
        else if (that instanceof PreferencesStorageWrapper) {
            PreferencesStorageWrapper wrapper = (PreferencesStorageWrapper) that;
            // Calls the container's own equals, so the field must be non-null here.
            return preferenceStorage.equals(wrapper.preferenceStorage);
        } else return false;
    }

    @Override
    public final int hashCode() {
        return preferenceStorage.hashCode();
    }

    @Override
    public final void remove2(String key) {
        // A null key fails here, before the container is asked to remove anything.
        Intrinsics.checkNotNullParameter(key, "key");
        preferenceStorage.remove2(key);
    }

    @Override
    public final String toString() {
        return "PreferencesStorageWrapper("
                + "preferenceStorage="
                + preferenceStorage
                + ')';
    }

}
