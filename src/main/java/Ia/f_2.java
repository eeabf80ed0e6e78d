package Ia;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

/** Two values: {@link #j} the first, {@link #k} the second. */
public final class f_2 implements Serializable {

    public final Object j;
    public final Object k;

    public f_2(Object first, Object second) {
        this.j = first;
        this.k = second;
    }

    /** The first value, under the name Kotlin callers read (pair.first, val (a, b) = pair). */
    public Object getFirst() {
        return j;
    }

    public Object getSecond() {
        return k;
    }

    public Object component1() {
        return j;
    }

    public Object component2() {
        return k;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof f_2)) {
            return false;
        }
        f_2 that = (f_2) other;
        return Intrinsics.areEqual(j, that.j) && Intrinsics.areEqual(k, that.k);
    }

    @Override
    public int hashCode() {
        return (j == null ? 0 : j.hashCode()) * 31 + (k == null ? 0 : k.hashCode());
    }

    @Override
    public String toString() {
        return "(" + j + ", " + k + ')';
    }
}
