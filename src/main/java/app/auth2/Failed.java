/*
 * Terminal recovery step; the implicit public constructor allows extra instances, which equals and
 * hashCode treat as one value.
 */
package app.auth2;

/**
 * The password recovery failed.
 */
public final class Failed implements AuthState {
    public static final Failed INSTANCE = new Failed();

    @Override
    public final boolean equals(final Object o) {
        // Every Failed instance equals INSTANCE.
        return this == o || o instanceof Failed;
    }

    @Override
    public final int hashCode() {
        // Fixed for the class, so hashCode stays consistent with the type-based equals.
        return "Failed".hashCode();
    }

    @Override
    public final String toString() {
        return "Failed";
    }
}
