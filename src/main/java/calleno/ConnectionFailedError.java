/*
 * Error value for the transport's connection and TLS failures, and for reply error code 2.
 */
package calleno;

public final class ConnectionFailedError extends CallenoError {
    public static final ConnectionFailedError CONNECTION_FAILED = new ConnectionFailedError("ConnectionFailed");

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality by class alone, so every instance equals CONNECTION_FAILED and hashes the same.
        return other instanceof ConnectionFailedError;
    }

    @Override
    public final int hashCode() {
        return 816960835;
    }

    @Override
    public final String toString() {
        return "ConnectionFailed";
    }

    public ConnectionFailedError(String message) {
        super(message);
    }
}
