package Ia;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

/** Three values: {@link #j} the first, {@link #k} the second, {@link #l} the third. */
public final class j_2 implements Serializable {

    public final Object j;
    public final Object k;
    public final Object l;

    public j_2(Object first, Object second, Object third) {
        this.j = first;
        this.k = second;
        this.l = third;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof j_2)) {
            return false;
        }
        j_2 that = (j_2) other;
        return Intrinsics.areEqual(j, that.j) && Intrinsics.areEqual(k, that.k) && Intrinsics.areEqual(l, that.l);
    }

    @Override
    public int hashCode() {
        int result = j == null ? 0 : j.hashCode();
        result = result * 31 + (k == null ? 0 : k.hashCode());
        return result * 31 + (l == null ? 0 : l.hashCode());
    }

    @Override
    public String toString() {
        return "(" + j + ", " + k + ", " + l + ')';
    }
}
