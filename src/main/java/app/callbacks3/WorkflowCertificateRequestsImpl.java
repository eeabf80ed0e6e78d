/*
 * Holds the RequestDispatcher it was built with as a public final field. Equals, hashCode and
 * toString are all derived from that dispatcher, and the class defines no request methods.
 */
package app.callbacks3;

import app.request2.RequestDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class WorkflowCertificateRequestsImpl {
    public final RequestDispatcher dispatcher;

    public WorkflowCertificateRequestsImpl(RequestDispatcher requestDispatcher) {
        // The reference is stored as given, with no null check.
        this.dispatcher = requestDispatcher;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof WorkflowCertificateRequestsImpl)) {
            return false;
        }
        RequestDispatcher requestDispatcher = ((WorkflowCertificateRequestsImpl) obj).dispatcher;
        return Intrinsics.areEqual(this.dispatcher, requestDispatcher);
    }

    @Override
    public final int hashCode() {
        return this.dispatcher.hashCode();
    }

    @Override
    public final String toString() {
        return "WorkflowCertificateRequestsImpl(dispatcher=" + this.dispatcher + ")";
    }
}
