/*
 * Implements PasswordRecoveryRequests: requestPasswordRecovery sends a GET with no body to
 * password-recovery through the held dispatcher. Equality and hash code depend only on the
 * dispatcher, so two instances built on equal dispatchers behave as the same key in a hash map.
 */
package app.callbacks3;

import app.api.PasswordRecoveryRequests;
import app.request2.RequestDispatcher;
import app.request2.ServiceRequest;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordRecoveryRequestsImpl implements PasswordRecoveryRequests {
    public final RequestDispatcher dispatcher;

    public PasswordRecoveryRequestsImpl(RequestDispatcher requestDispatcher) {
        this.dispatcher = requestDispatcher;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PasswordRecoveryRequestsImpl)) {
            return false;
        }
        RequestDispatcher requestDispatcher = ((PasswordRecoveryRequestsImpl) obj).dispatcher;
        return Intrinsics.areEqual(this.dispatcher, requestDispatcher);
    }

    @Override
    public final int hashCode() {
        return this.dispatcher.hashCode();
    }

    @Override // app.api.PasswordRecoveryRequests
    public final AutoCloseable requestPasswordRecovery(RequestHandler requestHandler) {
        // Unlike the other request classes here, this method takes a RequestHandler rather than a
        // Callback. The handler is wrapped together with a ResponseParser, and whatever the
        // dispatcher returns goes back to the caller.
        return this.dispatcher.execute(new ServiceRequest("GET", "password-recovery", null), new RequestCallback(requestHandler, 14, new ResponseParser(4)));
    }

    @Override
    public final String toString() {
        return "PasswordRecoveryRequestsImpl(dispatcher=" + this.dispatcher + ")";
    }
}
