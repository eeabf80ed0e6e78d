package app.auth2;

/**
 * The recovery is ready to go on: its certificate request finished.
 */
public final class Ready implements AuthState {
    public static final Ready INSTANCE = new Ready();

    @Override
    public final boolean equals(final Object o) {
        // Every Ready instance equals INSTANCE.
        return this == o || o instanceof Ready;
    }

    @Override
    public final int hashCode() {
        return "Ready".hashCode();
    }

    @Override
    public final String toString() {
        return "Ready";
    }
}
