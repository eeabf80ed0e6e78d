/*
 * The private constructor leaves INSTANCE as the only instance, so the identity equality inherited
 * from Object is enough.
 */
package app.step;

/**
 * The subprocess has completed.
 */
public final class CompletedState implements BravaRioStep {
    public static final CompletedState INSTANCE = new CompletedState();

    private CompletedState() {
    }

    @Override
    public String toString() {
        return "CompletedState";
    }
}
