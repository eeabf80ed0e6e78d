/*
 * Value object for one WebSocket frame, made of an opcode, payload bytes and a final-fragment
 * flag, compared by payload content rather than by array identity.
 */
package net.elvilio;

import java.util.Arrays;

@SuppressWarnings("ArrayEquality")
public final class WebSocketFrame {
    public final Opcode code;

    /**
     * The array is stored as it was passed in, so later writes to it by the caller change this
     * frame's equals and hashCode results.
     */
    public final byte[] payload;
    public final boolean fin;

    public WebSocketFrame(final Opcode opCode, final byte[] pld, boolean f) {
        super();
        this.code = opCode;
        this.payload = pld;
        this.fin = f;
    }

    @Override
    public boolean equals(final Object p1) {
        boolean z;

        if (this == p1) {
            z = true;
        } else if (!(p1 instanceof WebSocketFrame)) {
            z = false;
        } else {
            final WebSocketFrame other = (WebSocketFrame)(p1);
            z = this.code == other.code &&
                    java.util.Arrays.equals(this.payload, other.payload) &&
                    this.fin == other.fin;
        }

        return z;
    }

    @Override
    public int hashCode() {
        // Folds the three fields as (code*31 + payload)*31 + fin, using a content hash so equal
        // byte arrays hash alike.
        return (((code.hashCode() * 31) + java.util.Arrays.hashCode(payload)) * 31) + Boolean.hashCode(fin);
    }

    @Override
    public String toString() {
        final String s = java.util.Arrays.toString(payload);
        return "WSFrame(code=" + code + ", payload=" + s + ", fin=" + fin + ")";
    }
}
