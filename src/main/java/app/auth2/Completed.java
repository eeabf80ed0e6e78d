package app.auth2;

/**
 * The password recovery is complete.
 */
public final class Completed implements AuthState {
    public static final Completed INSTANCE = new Completed();

    @Override
    public final boolean equals(final Object o) {
        // Every Completed instance equals INSTANCE.
        return this == o || o instanceof Completed;
    }

    @Override
    public final int hashCode() {
        return "Completed".hashCode();
    }

    @Override
    public final String toString() {
        return "Completed";
    }
}
