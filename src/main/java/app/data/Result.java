package app.data;

import kotlin.jvm.internal.Intrinsics;

/**
 * The outcome of a request: a {@link Success} with its value, or a {@link Failure} with its error.
 * The nested types are what callers test for; {@link app.data.Success} and
 * {@link app.data.Failure} are the ones that are made.
 */
public abstract class Result<V, E extends Throwable> {

    Result() {
    }

    /** The value of a Success, or null for a Failure. */
    @SuppressWarnings("unchecked")
    public final V getOrNull() {
        return this instanceof Success ? ((Success<V, E>) this).value : null;
    }

    /** A result that holds a value. */
    public abstract static class Success<V, E extends Throwable> extends Result<V, E> {
        public final V value;

        Success(V value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Success && Intrinsics.areEqual(value, ((Success) other).value);
        }

        @Override
        public int hashCode() {
            return value == null ? 0 : value.hashCode();
        }

        @Override
        public String toString() {
            return "Success(value=" + value + ')';
        }
    }

    /** A result that holds an error. */
    public abstract static class Failure<V, E extends Throwable> extends Result<V, E> {
        public final E error;

        Failure(E error) {
            this.error = error;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Failure && Intrinsics.areEqual(error, ((Failure) other).error);
        }

        @Override
        public int hashCode() {
            return error == null ? 0 : error.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(error=" + error + ')';
        }
    }
}
