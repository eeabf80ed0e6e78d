/*
 * Failure outcome implementing IssuingSubstep that wraps a NetworkError; DeferredAction builds one
 * from CancelReason.INSTANCE to fail a cancelled request.
 */
package app.request2;

import http2.NetworkError;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class TransportFailure implements IssuingSubstep {

    public final NetworkError error;

    public TransportFailure(NetworkError error) {
        this.error = error;
    }

    @Override
    public final boolean equals(Object that) {
        // Equal when the other object is a TransportFailure with an equal error, compared
        // null-safely; hashCode uses the error's own hash.
        if (that instanceof TransportFailure) {
            TransportFailure networkError = (TransportFailure) that;
            NetworkError failure = networkError.error;
            return Intrinsics.areEqual(error, failure);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return error.hashCode();
    }

    @Override
    @NotNull
    public final String toString() {
        return "TransportFailure(error=" + error + ")";
    }

}
