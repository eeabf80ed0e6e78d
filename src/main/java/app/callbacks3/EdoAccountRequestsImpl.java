/*
 * Issues the GET of auth/current through the shared RequestDispatcher and exposes it under two
 * names, getCurrentAuth and execute, which send the identical request. The response is handled by
 * a RequestHandler built from the caller's callback, a ResponseMapper, a CombineOperation and the
 * number 2. Identity is based on the dispatcher alone.
 */
package app.callbacks3;

import app.context.CombineOperation;
import app.room.ResponseMapper;
import app.request2.RequestDispatcher;
import app.request2.ServiceRequest;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EdoAccountRequestsImpl {
    public final RequestDispatcher dispatcher;

    public EdoAccountRequestsImpl(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public boolean equals(Object other) {
        if (!(other instanceof EdoAccountRequestsImpl)) return false;
        return Intrinsics.areEqual(dispatcher, ((EdoAccountRequestsImpl) other).dispatcher);
    }

    public int hashCode() {
        return dispatcher.hashCode();
    }

    public String toString() {
        return "EdoAccountRequestsImpl(dispatcher=" + dispatcher + ")";
    }

    public AutoCloseable getCurrentAuth(Function1 callback) {
        ServiceRequest request = new ServiceRequest("GET", "auth/current", null);
        ResponseMapper parser = new ResponseMapper(22);
        CombineOperation errorHandler = new CombineOperation(15);
        // A fresh mapper, error handler and RequestHandler are built on each call, so no handler
        // object is reused between requests.
        RequestHandler handler = new RequestHandler(callback, parser, errorHandler, 2);
        return dispatcher.execute(request, handler);
    }

    /** The same request, under the name the guide's resource session sends it by. */
    public AutoCloseable execute(Function1 callback) {
        return getCurrentAuth(callback);
    }
}
