/*
 * Holds a RequestDispatcher and defines no requests; equality, hash code and text form all come
 * from that dispatcher.
 */
package app.callbacks3;

import app.request2.RequestDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class AuthenticationRequestsImpl {
    public final RequestDispatcher dispatcher;

    public AuthenticationRequestsImpl(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public boolean equals(Object other) {
        if (!(other instanceof AuthenticationRequestsImpl)) return false;
        return Intrinsics.areEqual(dispatcher, ((AuthenticationRequestsImpl) other).dispatcher);
    }

    public int hashCode() {
        // Throws NullPointerException if built with a null dispatcher, while equals accepts a null
        // through Intrinsics.areEqual.
        return dispatcher.hashCode();
    }

    public String toString() {
        return "AuthenticationRequestsImpl(dispatcher=" + dispatcher + ")";
    }
}
