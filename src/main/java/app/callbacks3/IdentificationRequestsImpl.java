/*
 * Implements IdentificationRequests by turning fetchCertificate into a GET of identification/cert,
 * sent through the held RequestDispatcher. Equality, hash code and text form all follow the
 * dispatcher, as in the other request classes here.
 */
package app.callbacks3;

import app.api.IdentificationRequests;
import app.request2.RequestDispatcher;
import app.request2.ServiceRequest;
import request.Callback;
import kotlin.jvm.internal.Intrinsics;

public final class IdentificationRequestsImpl implements IdentificationRequests {
    public final RequestDispatcher dispatcher;

    public IdentificationRequestsImpl(RequestDispatcher requestDispatcher) {
        this.dispatcher = requestDispatcher;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IdentificationRequestsImpl)) {
            return false;
        }
        RequestDispatcher requestDispatcher = ((IdentificationRequestsImpl) obj).dispatcher;
        return Intrinsics.areEqual(this.dispatcher, requestDispatcher);
    }

    @Override
    public final int hashCode() {
        return this.dispatcher.hashCode();
    }

    @Override
    public final String toString() {
        return "IdentificationRequestsImpl(dispatcher=" + this.dispatcher + ")";
    }

    @Override // app.api.IdentificationRequests
    public final AutoCloseable fetchCertificate(Callback callback) {
        // The request has no body (the third argument is null). The caller's callback is wrapped
        // with a ResponseParser in a RequestCallback, and the dispatcher's AutoCloseable is
        // returned unchanged.
        return this.dispatcher.execute(new ServiceRequest("GET", "identification/cert", null), new RequestCallback(callback, 13, new ResponseParser(3)));
    }
}
