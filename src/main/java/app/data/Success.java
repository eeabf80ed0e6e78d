package app.data;

/** A {@link Result} that holds its value in {@link #value}. */
public final class Success<V, E extends Throwable> extends Result.Success<V, E> {

    public Success(V value) {
        super(value);
    }
}
