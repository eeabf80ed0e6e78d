/*
 * Stateless auth state with a shared INSTANCE; any Preparing equals any other and all share one
 * constant hash, so extra instances behave like the singleton.
 */
package app.auth2;

public final class Preparing implements AuthState {
    public static final Preparing INSTANCE = new Preparing();

    @Override
    public final boolean equals(final Object o) {
        boolean b;
        if (this == o) {
            b = true;
        }
        else {
            b = (o instanceof Preparing != false);
        }
        return b;
    }

    @Override
    public final int hashCode() {
        return -2130753577;
    }

    @Override
    public final String toString() {
        return "Preparing";
    }
}
