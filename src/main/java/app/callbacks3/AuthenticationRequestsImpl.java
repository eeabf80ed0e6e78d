/*
 * Holds a request dispatcher as a value: equals, hashCode and toString depend on the dispatcher
 * alone, and no requests are defined here.
 */
package app.callbacks3;

import app.request2.RequestDispatcher;

public final class AuthenticationRequestsImpl {
    public final RequestDispatcher dispatcher;

    public AuthenticationRequestsImpl(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public boolean equals(Object other) {
        if (!(other instanceof AuthenticationRequestsImpl)) return false;
        return Ya.k_2.a(dispatcher, ((AuthenticationRequestsImpl) other).dispatcher);
    }

    public int hashCode() {
        // A null dispatcher makes this throw NullPointerException.
        return dispatcher.hashCode();
    }

    public String toString() {
        return "AuthenticationRequestsImpl(dispatcher=" + dispatcher + ")";
    }
}
