/*
 * Logout state that builds a CompletionWorker from the logout reason, twelve thunk factories and a
 * session action, and reports SessionState.LOGOUT as its kind. start and cancel do nothing, so
 * close is the only call that reaches the worker.
 */
package logout;

import kotlin.jvm.internal.Intrinsics;

import app.callbacks2.ThunkFactoryB;

import app.document2.LogoutReason;
import app.document2.RegistrationIdentificationState;
import app.session5.SessionState;

import app.preview2.CompletionWorker;

import app.session5.SessionAction;

public final class LogoutTask implements RegistrationIdentificationState {
    public final CompletionWorker delegate;

    public LogoutTask(LogoutReason logoutReason, ThunkFactoryB factory1, ThunkFactoryB factory2, ThunkFactoryB factory3, ThunkFactoryB factory4, ThunkFactoryB factory5, ThunkFactoryB factory6, ThunkFactoryB factory7, ThunkFactoryB factory8, ThunkFactoryB factory9, ThunkFactoryB factory10,
            ThunkFactoryB factory11, ThunkFactoryB factory12, SessionAction sessionAction) {
        // Only logoutReason is null-checked; the factories and the session action go to
        // CompletionWorker unchecked.
        Intrinsics.checkNotNullParameter(logoutReason, "logoutReason");
        // factory12 is passed in the argument slot ahead of factory11.
        delegate = new CompletionWorker(logoutReason, factory1, factory2, factory3, factory4, factory5, factory6, factory7, factory8, factory9, factory10, factory12, factory11, sessionAction);
    }

    @Override
    public final void start() {
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void close() throws Exception {
        delegate.close();
    }

    public final SessionState getKind() {
        return SessionState.LOGOUT;
    }
}
