/*
 * Keeps AutoCloseable objects for later release. register adds each one to an insertion-ordered
 * set while holding the lock object. If the registry is already marked closed, the object is
 * closed at once through closeQuietly and not stored.
 */
package app.closing;

import kotlin.jvm.internal.Intrinsics;

import app.state.StateCodec;

import app.hash.StringUtils;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CloseableRegistry {
    public final LinkedHashMap entries;
    public final LinkedHashSet closeables;
    public final StateCodec lock;
    /**
     * register reads this without taking the lock. Because it is volatile, a change made on
     * another thread is seen there.
     */
    public volatile boolean closed;

    public CloseableRegistry() {
        lock = new StateCodec();
        entries = new LinkedHashMap();
        closeables = new LinkedHashSet<>();
    }

    /**
     * Null is ignored. A checked exception thrown while closing is wrapped in RuntimeException, so
     * callers need not declare it.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                StringUtils.close(closeable);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public final void register(AutoCloseable closeable) {
        Intrinsics.checkNotNullParameter(closeable, "closeable");
        if (closed) {
            closeQuietly(closeable);
        } else {
            synchronized (lock) {
                closeables.add(closeable);
            }
        }
    }
}
