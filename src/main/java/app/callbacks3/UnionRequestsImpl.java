/*
 * Fetches a page of groups: getGroups turns offset and limit into a query string after group? and
 * sends it as a GET with no body through the held dispatcher. Equality and hashing follow the
 * dispatcher alone.
 */
package app.callbacks3;

import app.anim.ConstraintUtils;
import app.common.util.AppUtils;
import app.util5.NetworkAndIntentUtils;
import app.request2.RequestDispatcher;
import app.request2.ServiceRequest;
import java.util.Map;
import request.Callback;
import kotlin.jvm.internal.Intrinsics;

public final class UnionRequestsImpl {
    public final RequestDispatcher dispatcher;

    public UnionRequestsImpl(RequestDispatcher requestDispatcher) {
        this.dispatcher = requestDispatcher;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof UnionRequestsImpl)) {
            return false;
        }
        RequestDispatcher requestDispatcher = ((UnionRequestsImpl) obj).dispatcher;
        return Intrinsics.areEqual(this.dispatcher, requestDispatcher);
    }

    @Override
    public final int hashCode() {
        return this.dispatcher.hashCode();
    }

    @Override
    public final String toString() {
        return "UnionRequestsImpl(dispatcher=" + this.dispatcher + ")";
    }

    public final AutoCloseable getGroups(int i, int i2, Callback callback) {
        // Offset and limit are passed through exactly as given, boxed into pairs keyed by those
        // two names.
        Map mapOfPairs = AppUtils.mapOfPairs(new Ia.f_2("offset", Integer.valueOf(i)), new Ia.f_2("limit", Integer.valueOf(i2)));
        // ConstraintUtils.concat joins group? with the built query string. The callback is wrapped
        // with a ResponseParser, and the dispatcher's AutoCloseable is returned to the caller.
        return this.dispatcher.execute(new ServiceRequest("GET", ConstraintUtils.concat("group?", NetworkAndIntentUtils.buildQueryString(mapOfPairs)), null), new RequestCallback(callback, 20, new ResponseParser(10)));
    }
}
