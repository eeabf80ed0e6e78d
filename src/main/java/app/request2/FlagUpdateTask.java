/*
 * Applies a boolean flag to a RequestManager as a task run on its dispatcher, with kind choosing
 * the effect. Kind 0 sets online and, when the new value is true, restarts each current operation.
 * Any other kind sets enabled and fails each current operation with CancelReason.ERROR.
 */
package app.request2;

import http2.CancelReason;

import java.util.ArrayList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FlagUpdateTask implements Function0 {

    public final int kind;
    public final RequestManager manager;
    public final boolean enabled;

    public FlagUpdateTask(RequestManager requestManager, boolean flag, int i) {
        this.kind = i;
        this.manager = requestManager;
        this.enabled = flag;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        RequestManager requestManager = this.manager;
        switch (i) {
            case 0:
                if (requestManager.online = enabled) {
                    // A copy is iterated because startOperation can reach finishOperation, which
                    // removes entries from operations while the loop runs.
                    RequestOperation[] snapshot = (RequestOperation[]) requestManager.operations.toArray(new RequestOperation[0]);
                    for (RequestOperation requestOperation : snapshot) {
                        requestManager.startOperation(requestOperation);
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                boolean flag = enabled;
                requestManager.enabled = flag;
                ArrayList operations = requestManager.operations;
                // This runs for both true and false. Each callback gets a TransportFailure after
                // that operation's resources are closed, and the list itself is not changed here.
                for (RequestOperation requestOperation : (RequestOperation[]) operations.toArray(new RequestOperation[0])) {
                    RequestManager.closeResources(requestOperation);
                    CancelReason reason = CancelReason.ERROR;
                    Intrinsics.checkNotNullParameter(reason, "error");
                    requestOperation.callback.invoke(new TransportFailure(reason));
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
