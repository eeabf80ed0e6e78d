/*
 * Adapts the manager's AuthCallbacks lock so that a PassportReader can use it as its log callback.
 */
package app.passport.session;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import request.Callback;

/*
 * Forwards the passport reader's log messages to the owner's log sink.
 */
public final class MessageForwarder implements Callback {
    public final int kind;
    public final PassportSessionManager owner;

    public MessageForwarder(PassportSessionManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object it) {
        // Every kind behaves the same way: the message must be non-null and goes to owner.lock.h.
        // startDetection uses kind 0.
        switch(this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter((String)it, "it");
                this.owner.lock.h((String)it);
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((String)it, "it");
                this.owner.lock.h((String)it);
                return Unit.INSTANCE;
        }
    }
}
