/*
 * Error value reported when close ends a live session or the transport reports a cancel.
 */
package calleno;

public final class CanceledError extends CallenoError {
    public static final CanceledError CANCELED = new CanceledError("Canceled");

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality by class alone, in step with the constant hash code.
        return other instanceof CanceledError;
    }

    @Override
    public final int hashCode() {
        return -64323295;
    }

    @Override
    public final String toString() {
        return "Canceled";
    }

    public CanceledError(String message) {
        super(message);
    }
}
