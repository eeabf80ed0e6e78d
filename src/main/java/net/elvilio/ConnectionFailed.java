/*
 * A WebSocketFailure that wraps a SocketError and uses that error for equality, hashing and its
 * text form.
 */
package net.elvilio;

import iit.trustssl.connect.SocketError;

import java.util.Objects;

public final class ConnectionFailed extends WebSocketFailure {

    public final SocketError underlying;
    public ConnectionFailed(final SocketError socketError) {
        super();
        this.underlying = socketError;
    }

    @Override
    public boolean equals(final Object p1) {
        boolean z;
        @SuppressWarnings("unchecked")
        final ConnectionFailed other = p1 instanceof ConnectionFailed ? (ConnectionFailed)p1 : null;

        if (this == p1) {
            z = true;
        } else if (other == null) {
            z = false;
        } else {
            // Objects.equals makes two failures whose underlying errors are both null equal to
            // each other.
            z = Objects.equals(this.underlying, other.underlying);
        }
        return z;
    }

    @Override
    public int hashCode() {
        final SocketError e = underlying;
        // A null underlying error hashes to 0, which matches equals treating two nulls as equal.
        return e == null ? 0 : e.hashCode();
    }

    @Override
    public String toString() {
        return "ConnectionFailed(underlying=" + underlying + ")";
    }
}
