package app.coroutine;

import java.io.Serializable;

/**
 * A mutable box that a callback and its caller share: {@link #value} is the value they pass;
 * {@link #closeable}, {@link #serviceResponse} and {@link #j} hold the running task, the open
 * response and the observer where callers keep those beside it.
 */
public final class ResultHolder implements Serializable {

    public Object value;
    public Object closeable;
    public Object serviceResponse;
    public Object j;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
