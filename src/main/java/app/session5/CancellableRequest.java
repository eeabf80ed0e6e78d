/*
 * Ties a request to the queue its results are posted on and to a preview handler, and gives it a
 * once-only close: the first close sets the flag and runs the cancel action if one is set, and
 * later closes do nothing.
 */
package app.session5;

import app.auth.ResultDispatcher;
import app.data.SensorSource;
import app.preview.PreviewUpdateHandler;
import kotlin.jvm.internal.Intrinsics;

public final class CancellableRequest implements AutoCloseable {
    public final SensorSource mainQueue;
    public final PreviewUpdateHandler cache;
    public ResultDispatcher cancelable;
    public boolean closed;

    public CancellableRequest(SensorSource sensorSource, PreviewUpdateHandler previewUpdateHandler) {
        Intrinsics.checkNotNullParameter(sensorSource, "mainQueue");
        this.mainQueue = sensorSource;
        this.cache = previewUpdateHandler;
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        ResultDispatcher resultDispatcher = this.cancelable;
        if (resultDispatcher != null) {
            resultDispatcher.run();
        }
    }
}
