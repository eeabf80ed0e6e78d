/*
 * Error for a request that failed on the network; it subclasses ValidationError and wraps the
 * NetworkError cause, and its message, equality and hash follow that cause.
 */
package util;

import http2.NetworkError;

/**
 * A request failed on the network; the cause is kept as the network error.
 */
public final class NetworkFailureError extends ValidationError {
    public final NetworkError networkError;

    public NetworkFailureError(NetworkError networkError) {
        this.networkError = networkError;
    }

    @Override
    public String getMessage() {
        return "NetworkFailure(networkError=" + networkError + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NetworkFailureError)) return false;
        NetworkError that = ((NetworkFailureError) other).networkError;
        // A null cause equals only another null cause, and hashCode gives 0 for it; otherwise
        // NetworkError's own equals decides.
        return networkError == null ? that == null : networkError.equals(that);
    }

    @Override
    public int hashCode() {
        return networkError == null ? 0 : networkError.hashCode();
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
