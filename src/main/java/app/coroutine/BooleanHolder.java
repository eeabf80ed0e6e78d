package app.coroutine;

import java.io.Serializable;

/** A mutable flag that a callback and its caller share. */
public final class BooleanHolder implements Serializable {

    public boolean value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
