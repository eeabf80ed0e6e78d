/*
 * Runs one step for a single RequestOperation on the RequestManager's dispatcher, chosen by kind.
 * Kind 0 finishes the operation with a TransportFailure carrying CancelReason.ERROR. Any other
 * kind registers the operation in operations and starts it.
 */
package app.request2;

import http2.CancelReason;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class OperationTask implements Function0 {

    public final int kind;
    public final RequestManager manager;
    public final RequestOperation operation;

    public OperationTask(RequestManager requestManager, RequestOperation requestOperation, int i) {
        this.kind = i;
        this.manager = requestManager;
        this.operation = requestOperation;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        RequestOperation requestOperation = this.operation;
        RequestManager requestManager = this.manager;
        switch (i) {
            case 0:
                CancelReason reason = CancelReason.ERROR;
                Intrinsics.checkNotNullParameter(reason, "error");
                requestManager.finishOperation(requestOperation, new TransportFailure(reason));
                return kotlin.Unit.INSTANCE;
            default:
                // The operation must be added before it is started. finishOperation reports to the
                // callback only when it can remove the operation, so a start that fails at once
                // still reaches the callback.
                requestManager.operations.add(requestOperation);
                requestManager.startOperation(requestOperation);
                return kotlin.Unit.INSTANCE;
        }
    }
}
