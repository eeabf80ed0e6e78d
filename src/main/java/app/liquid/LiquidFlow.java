/*
 * Immutable flow state made of an offset size and a reversed flag, compared by value so LiquidView
 * can tell flows apart and derive animation steps from them.
 */
package app.liquid;

import kotlin.jvm.internal.Intrinsics;

import android.util.SizeF;

public final class LiquidFlow {

    public final SizeF offset;
    public final boolean reversed;

    public LiquidFlow(SizeF offset, boolean reversed) {
        Intrinsics.checkNotNullParameter(offset, "offset");
        this.offset = offset;
        this.reversed = reversed;
    }

    /**
     * Flag bits pick defaults: bit 1 replaces the offset with a zero size and bit 2 forces
     * reversed to false; for example, flag 2 keeps the given offset but always yields a
     * non-reversed flow.
     */
    public LiquidFlow(SizeF offset, boolean reversed, int flag) {
        this((flag & 1) != 0 ? new SizeF(0.0f, 0.0f) : offset, (flag & 2) != 0 ? false : reversed);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LiquidFlow)) {
            return false;
        }
        LiquidFlow other = (LiquidFlow) o;
        if (!Intrinsics.areEqual(this.offset, other.offset)) {
            return false;
        }
        return reversed == other.reversed;
    }

    @Override
    public final int hashCode() {
        int result = offset.hashCode() * 31;
        return Boolean.hashCode(reversed) + result;
    }

    @Override
    public final String toString() {
        return "LiquidFlow(offset=" + offset + ", reversed=" + reversed + ")";
    }
}
