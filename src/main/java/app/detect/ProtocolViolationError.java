/*
 * One shared reader error, INSTANCE, made by the private constructor; both getMessage and toString
 * return the fixed name ProtocolViolation, so logs and messages read alike.
 */
package app.detect;

/**
 * The reader answered against the protocol.
 */
public final class ProtocolViolationError extends ReaderError {
    public static final ProtocolViolationError INSTANCE = new ProtocolViolationError();

    private ProtocolViolationError() {
    }

    @Override
    public String getMessage() {
        return "ProtocolViolation";
    }

    @Override
    public String toString() {
        return "ProtocolViolation";
    }
}
