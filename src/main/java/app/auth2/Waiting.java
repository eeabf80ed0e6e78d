package app.auth2;

/**
 * The password recovery waits for its next step to start.
 */
public final class Waiting implements AuthState {
    public static final Waiting INSTANCE = new Waiting();

    @Override
    public final boolean equals(final Object o) {
        // Every Waiting instance equals INSTANCE.
        return this == o || o instanceof Waiting;
    }

    @Override
    public final int hashCode() {
        return "Waiting".hashCode();
    }

    @Override
    public final String toString() {
        return "Waiting";
    }
}
