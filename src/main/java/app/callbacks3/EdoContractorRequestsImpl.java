/*
 * Holds a RequestDispatcher and defines no requests; equality, hash code and text form all come
 * from that dispatcher.
 */
package app.callbacks3;

import app.request2.RequestDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class EdoContractorRequestsImpl {
    public final RequestDispatcher dispatcher;

    public EdoContractorRequestsImpl(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public boolean equals(Object other) {
        if (!(other instanceof EdoContractorRequestsImpl)) return false;
        return Intrinsics.areEqual(dispatcher, ((EdoContractorRequestsImpl) other).dispatcher);
    }

    /**
     * Throws NullPointerException if built with a null dispatcher, while equals accepts a null
     * through Intrinsics.areEqual.
     */
    public int hashCode() {
        return dispatcher.hashCode();
    }

    public String toString() {
        return "EdoContractorRequestsImpl(dispatcher=" + dispatcher + ")";
    }
}
