/*
 * Holds one RequestDispatcher and gives the class value equality over it: two instances are equal
 * exactly when their dispatchers are equal, and hashCode and toString also follow the dispatcher.
 * No requests are issued from here.
 */
package app.callbacks3;

import app.request2.RequestDispatcher;
import kotlin.jvm.internal.Intrinsics;

public final class EdoDocumentRequestsImpl {
    public final RequestDispatcher dispatcher;

    public EdoDocumentRequestsImpl(RequestDispatcher requestDispatcher) {
        this.dispatcher = requestDispatcher;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof EdoDocumentRequestsImpl)) {
            return false;
        }
        RequestDispatcher requestDispatcher = ((EdoDocumentRequestsImpl) obj).dispatcher;
        // Intrinsics.areEqual is a null-safe equals, so a null dispatcher on either side is
        // allowed, and instanceof has already returned false for a null obj.
        return Intrinsics.areEqual(this.dispatcher, requestDispatcher);
    }

    @Override
    public final int hashCode() {
        return this.dispatcher.hashCode();
    }

    @Override
    public final String toString() {
        return "EdoDocumentRequestsImpl(dispatcher=" + this.dispatcher + ")";
    }
}
