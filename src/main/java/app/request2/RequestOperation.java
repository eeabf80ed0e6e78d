/*
 * Holds one request's state between the RequestManager calls that start, retry and finish it: the
 * spec and modes, the callback, and the handles of the in-flight request and the scheduled retry.
 */
package app.request2;

import app.download2.SwitchTask;

import java.util.EnumSet;
import kotlin.jvm.functions.Function1;

public final class RequestOperation implements AutoCloseable {

    public int attempts;
    public SwitchTask cancelAction;
    public final Function1 callback;
    public AutoCloseable request;
    public AutoCloseable scheduled;
    public final EnumSet flags;
    public final ServiceRequest spec;

    public RequestOperation(ServiceRequest serviceRequest, EnumSet enumSet, Function1 callback) {
        this.spec = serviceRequest;
        this.flags = enumSet;
        this.callback = callback;
    }

    @Override
    public final void close() {
        SwitchTask cancelAction = this.cancelAction;
        if (cancelAction != null) {
            cancelAction.a();
        }
    }
}
