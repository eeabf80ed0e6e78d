/*
 * Wraps the network error that ended a request before any answer came back. Two failures compare
 * equal when their network errors do.
 */
package util;

import http2.NetworkError;

/**
 * A request failed on the network before the server answered; the network error is kept.
 */
public final class Signature2 extends ErrorDetail {
    public final NetworkError networkError;

    public Signature2(NetworkError networkError) {
        this.networkError = networkError;
    }

    @Override
    public String getMessage() {
        return "NetworkFailure(networkError=" + networkError + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Signature2)) return false;
        NetworkError that = ((Signature2) other).networkError;
        // A null network error equals only another null one. Otherwise equality goes to
        // NetworkError.equals.
        return networkError == null ? that == null : networkError.equals(that);
    }

    @Override
    public int hashCode() {
        // A null network error hashes to 0, which matches the null case in equals.
        return networkError == null ? 0 : networkError.hashCode();
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
