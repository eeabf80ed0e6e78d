/*
 * Immutable pair of a WebSocket close status code and an optional reason text, compared and hashed
 * by both fields.
 */
package net.elvilio;

import java.util.Objects;

public final class WebSocketCloseDescription {
    public final int statusCode;
    public final String reason;
    public WebSocketCloseDescription(final int status, final String d) {
        super();
        this.statusCode = status;
        this.reason = d;
    }

    // бит 0 в defaults означает код статуса по умолчанию (0)
    public WebSocketCloseDescription(final int status, final int defaults) {
        // The reason is always null here, and only bit 0 of defaults is tested: (1000, 1) gives
        // status 0, while (1000, 0) and (1000, 2) keep status 1000.
        this((defaults & 1) != 0 ? 0 : status, null);
    }

    @Override
    public boolean equals(final Object p1) {
        boolean z;

@SuppressWarnings("unchecked")
        final WebSocketCloseDescription other = p1 instanceof WebSocketCloseDescription ? (WebSocketCloseDescription) p1 : null;

        if (this == p1) {
            z = true;
        } else if (other == null) {
            z = false;
        } else {
            z = this.statusCode == other.statusCode && Objects.equals(this.reason, other.reason);
        }

        return z;
    }

    @Override
    public int hashCode() {
        // Combines the two fields as status*31 plus the reason's hash, using 0 for a null reason;
        // status 1000 with no reason hashes to 31000.
        return Integer.hashCode(this.statusCode) * 31 + (reason == null ? 0 : reason.hashCode());
    }
    
    @Override
    public String toString() {
        return "WebSocketCloseDescription(statusCode=" + statusCode + ", reason=" + reason + ')';
    }
}
