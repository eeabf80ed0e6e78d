package Ya;

import java.io.Serializable;

/** A mutable box that lambdas share: {@link #j} is the value they read and write. */
public final class t_2 implements Serializable {

    public Object j;

    @Override
    public String toString() {
        return String.valueOf(j);
    }
}
