/*
 * Runs one of two deferred steps on a SyncChannel for one SyncOperation, chosen by opcode: zero
 * registers and starts the operation, and any other value finishes it with a CANCELLED transport
 * failure.
 */
package app.request2;

import http2.CancelReason;
import kotlin.jvm.internal.Intrinsics;

public final class SyncAction implements request.Action {
    public final SyncChannel owner;
    public final SyncOperation operation;
    public final int opcode;

    public SyncAction(SyncChannel channel, SyncOperation sub, int opcode) {
        this.opcode = opcode;
        this.owner = channel;
        this.operation = sub;
    }
    @Override
    public final Object invoke() {
        // Opcode 0 adds to pending before starting, because finishOperation invokes the callback
        // only for operations it can still remove from that list.
        switch (opcode) {
            case 0:
                SyncChannel channel = owner;
                channel.pending.add(operation);
                channel.startOperation(operation);
                return kotlin.Unit.INSTANCE;
            default:
                CancelReason reason = CancelReason.CANCELLED;
                Intrinsics.checkNotNullParameter(reason, "error");
                owner.finishOperation(operation, new TransportFailure(reason));
                return kotlin.Unit.INSTANCE;
        }
    }
}
