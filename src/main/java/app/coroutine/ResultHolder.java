package app.coroutine;

import java.io.Serializable;

/** A mutable box that a callback and its caller share: {@link #value} is the value they pass. */
public final class ResultHolder implements Serializable {

    public Object value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
