/*
 * Error type that wraps an underlying Throwable and equals another such error that wraps an equal
 * Throwable.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class RandGeneratorError extends Error {

    public final Throwable underlying;

    public RandGeneratorError(Throwable underlying) {
        this.underlying = underlying;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RandGeneratorError)) return false;
        RandGeneratorError that = (RandGeneratorError) o;
        return Intrinsics.areEqual(underlying, that.underlying);
    }

    @Override
    public int hashCode() {
        // Dereferences underlying directly, so hashing requires a non-null value even though
        // equals allows null.
        return underlying.hashCode();
    }

    @Override
    public String toString() {
        return "RandGeneratorError(underlying=" + underlying + ")";
    }
}
