/*
 * Immutable value holding two PointF positions, direct and reverse, compared and hashed by value
 * so that LiquidView can skip work when an equal anchor is set again.
 */
package app.liquid;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.PointF;

public final class LiquidAnchor {

    public final PointF direct;
    public final PointF reverse;

    public LiquidAnchor(PointF direct, PointF reverse) {
        this.direct = direct;
        this.reverse = reverse;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LiquidAnchor)) {
            return false;
        }
        LiquidAnchor other = (LiquidAnchor) o;
        // Intrinsics.areEqual accepts null on either side, so equals tolerates null points, while
        // hashCode below calls hashCode on both and needs them non-null.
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
        int result = direct.hashCode() * 31;
        return reverse.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "LiquidAnchor(direct=" + direct + ", reverse=" + reverse + ")";
    }
}
