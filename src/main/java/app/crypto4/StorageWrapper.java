/*
 * Holds one resource wrapper as its storage and closes that resource when it is closed, so it can
 * be used in try-with-resources. Equality, hash and string form follow the wrapped resource.
 */
package app.crypto4;

import app.coroutine.Intrinsics;

public final class StorageWrapper implements java.lang.AutoCloseable {
    public final app.flow.ResourceWrapper storage;

    public StorageWrapper(app.flow.ResourceWrapper storage) {
        this.storage = storage;
    }

    @Override
    public final void close() {
        // Closing is delegated, so the wrapped resource must not be used after this.
        this.storage.close();
    }

    @Override public final boolean equals(Object other) {
        if (other instanceof app.crypto4.StorageWrapper) {
            app.flow.ResourceWrapper _storage = ((app.crypto4.StorageWrapper) other).storage;
            if (Intrinsics.areEqual(this.storage, _storage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.storage.hashCode();
    }

    @Override
    public final String toString() {
        return "StorageWrapper(storage=" + this.storage + ')';
    }
}
