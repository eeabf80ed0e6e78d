// Stand-in for the native crypto engine: the handles (native pointers as longs) that its calls hand out, each
// standing for a JVM object (a certificate, key pair, session, TLS connection…). 0 is never a handle.
package standin.engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Handles {
    private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(0x10000);

    private Handles() {}

    public static long put(Object object) {
        long handle = NEXT.getAndIncrement();
        OBJECTS.put(handle, object);
        return handle;
    }

    /** The object behind the handle, or null when there is none of that type. */
    public static <T> T get(long handle, Class<T> type) {
        Object object = OBJECTS.get(handle);
        return type.isInstance(object) ? type.cast(object) : null;
    }

    public static void free(long handle) {
        OBJECTS.remove(handle);
    }

    static void reset() {
        OBJECTS.clear();
    }
}
