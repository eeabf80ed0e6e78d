package app.data;

import app.auth.TaskRunnable;

import request.Callback;
import kotlin.jvm.internal.Intrinsics;

/**
 * One consumer of a {@link ConsumerRole}: the callback that receives its values. Closing it
 * removes it from the role.
 */
public final class ConsumerSubscription implements AutoCloseable {

    public final Callback callback;

    public TaskRunnable closer;

    public ConsumerSubscription(Callback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    /**
     * Does nothing if closer was never set.
     */
    @Override
    public void close() {
        if (closer != null) {
            closer.invoke();
        }
    }
}
