/*
 * Carries one request, its persistent flag and its result callback, plus the in-flight and
 * delayed-step handles that SyncChannel sets and clears. close() runs the cancelAction installed
 * by executeWithModes, or does nothing if none is set.
 */
package app.request2;

import app.download2.SwitchTask;

public final class SyncOperation implements AutoCloseable {
    public final ServiceRequest request;
    public final boolean persistent;
    public final request.Callback callback;
    public AutoCloseable handle;
    public AutoCloseable secondaryHandle;
    public SwitchTask cancelAction;
    public int retryCount;
    public SyncOperation(ServiceRequest request, boolean persistent, request.Callback callback) {
        this.request = request;
        this.persistent = persistent;
        this.callback = callback;
    }

    @Override
    public final void close() {
        SwitchTask action = this.cancelAction;
        if (action != null) {
            action.invoke();
        }
    }
}
