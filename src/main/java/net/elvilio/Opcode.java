package net.elvilio;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The kind of a WebSocket frame, with {@link #value}, the four-bit opcode it has on the wire
 * (RFC 6455, section 5.2).
 */
public enum Opcode {
    CONTINUATION(0),
    TEXT(1),
    BINARY(2),
    CLOSE(8),
    PING(9),
    PONG(10);

    /** Every opcode, in declaration order. */
    public static final List<Opcode> entries = Collections.unmodifiableList(Arrays.asList(values()));

    public final int value;

    Opcode(int value) {
        this.value = value;
    }
}
