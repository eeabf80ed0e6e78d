/*
 * Bookkeeping for one queued service request: the request itself, whether it is persistent, the
 * callback for its outcome, an attempts counter and slots for objects tied to it; closing it only
 * stops the subscription.
 */
package app.request2;

import app.download2.SwitchTask;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PendingRequest
        implements AutoCloseable {

    @NotNull
    public final ServiceRequest request;

    public final boolean persistent;

    @NotNull
    public final Function1 callback;

    public int attempts;

    @Nullable
    public AutoCloseable cleanup;

    @Nullable
    public AutoCloseable resource;

    @Nullable
    public SwitchTask subscription;


    public PendingRequest(@NotNull ServiceRequest request, boolean persistent, @NotNull Function1 callback) {
        this.request = request;
        this.persistent = persistent;
        this.callback = callback;
    }

    @Override
    public final void close() {
        // close invokes the subscription only when one is set; cleanup and resource are left as
        // they are.
        SwitchTask subscription = this.subscription;
        if (subscription != null) {
            subscription.invoke();
        }

    }

}
