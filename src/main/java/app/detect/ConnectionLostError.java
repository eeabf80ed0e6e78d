/*
 * A reader error with one shared INSTANCE, since the constructor is private; getMessage and
 * toString both return the fixed name ConnectionLost.
 */
package app.detect;

/**
 * The connection to the reader was lost.
 */
public final class ConnectionLostError extends ReaderError {
    public static final ConnectionLostError INSTANCE = new ConnectionLostError();

    private ConnectionLostError() {
    }

    @Override
    public String getMessage() {
        return "ConnectionLost";
    }

    @Override
    public String toString() {
        return "ConnectionLost";
    }
}
