/*
 * Error wrapping an underlying throwable; equal when Ya.k_2.a accepts both wrapped throwables, and
 * hashed by the wrapped throwable. It extends Error directly rather than LoadError, so code that
 * catches LoadError does not catch it.
 */
package app.data;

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
        return Ya.k_2.a(underlying, that.underlying);
    }

    @Override
    public int hashCode() {
        return underlying.hashCode();
    }

    @Override
    public String toString() {
        return "RandGeneratorError(underlying=" + underlying + ")";
    }
}
