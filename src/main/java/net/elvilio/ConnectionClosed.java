/*
 * A WebSocketFailure that carries the close description a connection ended with; two instances are
 * equal when their descriptions are equal.
 */
package net.elvilio;

import java.util.Objects;

public final class ConnectionClosed extends WebSocketFailure {

    public final WebSocketCloseDescription description;
    public ConnectionClosed(final WebSocketCloseDescription d) {
        super();
        this.description = d;
    }

    @Override
    public boolean equals(final Object p1) {
        boolean z;
        @SuppressWarnings("unchecked")
        final ConnectionClosed other = p1 instanceof ConnectionClosed ? (ConnectionClosed)p1 : null;

        if (this == p1) {
            z = true;
        } else if (other == null) {
            z = false;
        } else {
            // Objects.equals counts two null descriptions as equal, so equals never dereferences a
            // missing description.
            z = Objects.equals(this.description, other.description);
        }
        return z;
    }

    @Override
    public int hashCode() {
        return description.hashCode();
    }

    @Override
    public String toString() {
        // The text embeds the description's own toString form, or "null" when there is none.
        return "ConnectionClosed(description=" + description + ")";
    }
}
