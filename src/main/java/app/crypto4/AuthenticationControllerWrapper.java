/*
 * Adapts a PassportSessionManager to the IssuingSubstep interface, passing session creation,
 * credentials and closing straight to it. Equality, hash and string form depend only on the
 * wrapped manager, so two wrappers around equal managers compare equal.
 */
package app.crypto4;

import app.authentication.IssuingSubstep;
import app.coroutine.Intrinsics;

public final class AuthenticationControllerWrapper implements IssuingSubstep {
    public final app.passport.session.PassportSessionManager controller;

    public AuthenticationControllerWrapper(app.passport.session.PassportSessionManager authenticationController) {
        this.controller = authenticationController;
    }

    /**
     * Only the client identifier and the secret key are checked for null before the call is passed
     * on. The connection factory, certificate callback and chained handler go through as given,
     * and the session comes back unchanged.
     */
    @Override public final app.passport.session.PassportSession createSession(String clientIdentifier, app.data.ManagedResource connectionFactory, android.app.SecretKey secretKey, app.certificate3.ResumableCallback certificateCallback, app.edo.flow.EdoStepFunction chainedRequestHandler) {
        Intrinsics.checkNotNullParameter("clientIdentifier", clientIdentifier);
        Intrinsics.checkNotNullParameter("passportData", secretKey);
        app.passport.session.PassportSession session = this.controller.createSession(clientIdentifier, connectionFactory, secretKey, certificateCallback, chainedRequestHandler);
        return session;
    }

    @Override
    public final void setCredentials(android.app.Certificate2 value) {
        this.controller.setCredentials(value);
    }

    @Override
    public final void close() {
        this.controller.close();
    }

    /**
     * Identity short-circuits, a class check rejects null and other types, and then the managers
     * are compared with areEqual, which matches hashCode.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.crypto4.AuthenticationControllerWrapper)) {
            return false;
        }
        app.crypto4.AuthenticationControllerWrapper that = (app.crypto4.AuthenticationControllerWrapper) other;
        app.passport.session.PassportSessionManager thisController = this.controller;
        if (!Intrinsics.areEqual(thisController, that.controller)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.controller.hashCode();
    }

    @Override
    public final String toString() {
        return "AuthenticationControllerWrapper(controller=" + this.controller + ')';
    }
}
