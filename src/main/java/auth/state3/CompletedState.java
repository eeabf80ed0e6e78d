/*
 * A single-instance AuthEvent; the private constructor stops other code from creating more.
 */
package auth.state3;

/**
 * The recovery ended successfully.
 */
public final class CompletedState implements AuthEvent {
    public static final CompletedState INSTANCE = new CompletedState();

    private CompletedState() {
    }

    @Override
    public String toString() {
        return "CompletedState";
    }
}
