/*
 * Carries one RequestDispatcher and defines equality on it alone: instances with equal dispatchers
 * compare equal and share a hash code. No requests are issued from here.
 */
package app.callbacks3;

import app.request2.RequestDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class WorkflowAuthenticationRequestsImpl {
    public final RequestDispatcher dispatcher;

    public WorkflowAuthenticationRequestsImpl(RequestDispatcher requestDispatcher) {
        this.dispatcher = requestDispatcher;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof WorkflowAuthenticationRequestsImpl)) {
            return false;
        }
        RequestDispatcher requestDispatcher = ((WorkflowAuthenticationRequestsImpl) obj).dispatcher;
        // Intrinsics.areEqual is a null-safe equals between the two dispatchers.
        return Intrinsics.areEqual(this.dispatcher, requestDispatcher);
    }

    @Override
    public final int hashCode() {
        // Matches equals, which compares only the dispatcher.
        return this.dispatcher.hashCode();
    }

    @Override
    public final String toString() {
        return "WorkflowAuthenticationRequestsImpl(dispatcher=" + this.dispatcher + ")";
    }
}
