/*
 * Runs one step of a session's lifecycle for PassportSessionManager, and kind chooses the step.
 * Kind 2 is queued by createSession and registers the session, then starts detection. Kind 1 is
 * the session's close task and only queues kind 0 on dispatcher. Kind 0 cancels the session with a
 * CANCELLED failure.
 */
package app.passport.session;

import app.data.Failure;

import http2.CancelReason;

import kotlin.Unit;

import authorization.ui.ImageUtils;
import kotlin.jvm.functions.Function0;

public final class SessionTask implements Function0 {
    public final int kind;
    public final PassportSessionManager owner;
    public final PassportSession session;

    public SessionTask(PassportSessionManager owner, PassportSession session, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // cancelSession reports this failure only if the session is still registered.
                this.owner.cancelSession(this.session, new Failure(CancelReason.CANCELLED));
                return Unit.INSTANCE;
            case 1:
                PassportSessionManager owner1 = this.owner;
                ImageUtils.collectAsCloseable(owner1.dispatcher, new SessionTask(owner1, this.session, 0));
                return Unit.INSTANCE;
            default:
                PassportSessionManager owner2 = this.owner;
                owner2.sessions.add(this.session);
                owner2.startDetection(this.session);
                return Unit.INSTANCE;
        }
    }
}
