/*
 * Builds account-level service requests and hands each one to the shared RequestDispatcher,
 * returning the AutoCloseable the dispatcher gives back. Each request is paired with a response
 * handler that wraps the caller's callback or continuation. Equality, hash code and text form all
 * come from the dispatcher alone, so two instances over the same dispatcher compare equal.
 */
package app.callbacks3;

import account.AccountRequests;
import app.certificate3.ResumableCallback;
import app.chain.ContinuationDispatcher;
import app.crypto4.ResponseHandler;
import app.room.ResponseMapper;
import app.request2.RequestDispatcher;
import app.request2.ServiceRequest;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AccountRequestsImpl implements AccountRequests {
    public final RequestDispatcher dispatcher;

    public AccountRequestsImpl(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public boolean equals(Object other) {
        if (!(other instanceof AccountRequestsImpl)) return false;
        return Intrinsics.areEqual(dispatcher, ((AccountRequestsImpl) other).dispatcher);
    }

    public int hashCode() {
        return dispatcher.hashCode();
    }

    public String toString() {
        return "AccountRequestsImpl(dispatcher=" + dispatcher + ")";
    }

    @Override
    public AutoCloseable getAccount(Function1 callback) {
        // A GET with a null second argument, so it carries none of the path strings the other
        // requests pass, and a null third argument, so no parameter map is sent.
        ServiceRequest request = new ServiceRequest("GET", null, null);
        // The caller's callback is wrapped with a ResponseMapper and the number 28 before
        // dispatch.
        return dispatcher.execute(request, new ResumableCallback(new ResponseMapper(10), 28, callback));
    }

    @Override
    public AutoCloseable deleteKeyInformation(ContinuationDispatcher continuation) {
        // A PUT to delete-key-information with no parameter map; the continuation goes into a
        // ResponseHandler built with the number 5.
        ServiceRequest request = new ServiceRequest("PUT", "delete-key-information", null);
        return dispatcher.execute(request, new ResponseHandler(5, continuation));
    }
}
