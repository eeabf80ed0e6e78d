package app.callback;

/**
 * Thrown when the declared components depend on one another in a cycle.
 */
public class CycleException extends IllegalArgumentException {
    public CycleException(String message) {
        super(message);
    }
}
