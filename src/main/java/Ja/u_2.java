package Ja;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/** The shared empty, read-only map under its short name: {@code j}. */
public final class u_2 extends AbstractMap<Object, Object> implements Serializable {
    public static final u_2 j = new u_2();

    private u_2() {
    }

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return Collections.emptySet();
    }

    private Object readResolve() {
        return j;
    }
}
