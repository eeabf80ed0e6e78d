package app.callback;

/**
 * Thrown when a component asks for a dependency that it did not declare.
 */
public class MissingDependencyException extends IllegalArgumentException {

    public MissingDependencyException(String message) {
        super(message);
    }
}
