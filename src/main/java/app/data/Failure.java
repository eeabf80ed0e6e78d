package app.data;

/**
 * A {@link Result} that holds its error. {@link #error}, {@link #exception} and {@link #value}
 * are the one error under the names that callers read.
 */
public final class Failure<V, E extends Throwable> extends Result.Failure<V, E> {

    public final E exception;
    public final E value;

    public Failure(E error) {
        super(error);
        this.exception = error;
        this.value = error;
    }
}
