/*
 * Immutable pair of SizeF values, direct and reverse, with value-based equals and hashCode;
 * LiquidView subtracts direct's width from the horizontal gap between anchors.
 */
package app.liquid;

import kotlin.jvm.internal.Intrinsics;

import android.util.SizeF;

public final class LiquidDepth {

    public final SizeF direct;
    public final SizeF reverse;

    public LiquidDepth(SizeF direct, SizeF reverse) {
        this.direct = direct;
        this.reverse = reverse;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LiquidDepth)) {
            return false;
        }
        LiquidDepth other = (LiquidDepth) o;
        if (!Intrinsics.areEqual(this.direct, other.direct)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reverse, other.reverse)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times direct's hash plus reverse's hash; unlike equals, it dereferences
        // both fields, so a null size makes it throw.
        int result = direct.hashCode() * 31;
        return reverse.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "LiquidDepth(direct=" + direct + ", reverse=" + reverse + ")";
    }
}
