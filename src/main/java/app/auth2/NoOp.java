package app.auth2;

/**
 * Nothing to show: the scene is about to close.
 */
public final class NoOp implements AuthState {
    public static final NoOp INSTANCE = new NoOp();

    @Override
    public final boolean equals(final Object o) {
        // Every NoOp instance equals INSTANCE.
        return this == o || o instanceof NoOp;
    }

    @Override
    public final int hashCode() {
        return "NoOp".hashCode();
    }

    @Override
    public final String toString() {
        return "NoOp";
    }
}
