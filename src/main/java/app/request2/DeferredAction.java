/*
 * Action bound to one SyncSession and one PendingRequest, whose behaviour is chosen by the kind
 * given at construction; invoking it either admits the request into the session's pending list or
 * ends it through finishOperation.
 */
package app.request2;

import http2.CancelReason;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public final class DeferredAction implements request.Action {

    public final SyncSession controller;

    public final PendingRequest request;

    public final int kind;

    public DeferredAction(SyncSession controller, PendingRequest request, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        // kind 0 enqueues and starts the request, any other kind fails it as cancelled
        switch (this.kind) {
            case 0:
                ArrayList pending = this.controller.pending;
                PendingRequest request = this.request;
                // The request is added to pending before startOperation runs, so the session
                // already lists it while starting it.
                pending.add(request);
                this.controller.startOperation(request);
                break;

            default:
                CancelReason reason = CancelReason.INSTANCE;
                // CancelReason.INSTANCE becomes the NetworkError inside a TransportFailure, the
                // failure outcome that finishOperation receives.
                TransportFailure failure = new TransportFailure(reason);
                this.controller.finishOperation(this.request, failure);
                break;
        }

        // Unit.INSTANCE is the Kotlin no-value result, returned whichever branch ran.
        return Unit.INSTANCE;

    }

}
