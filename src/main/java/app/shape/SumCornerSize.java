/*
 * Supplies a corner size equal to another corner size plus a fixed offset, never below zero. The
 * constructor collapses nested sums into one wrapper with one summed offset, and equals and
 * hashCode compare that flattened pair.
 */
package app.shape;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class SumCornerSize implements CornerSize {

    public final CornerSize wrappedCorner;
    public final float offset;

    public SumCornerSize(float offset, CornerSize wrappedCorner) {
        // Flatten nested sums into one offset over the innermost corner size.
        while (wrappedCorner instanceof SumCornerSize) {
            // Offset 2 over a sum of 3 over an absolute size becomes offset 5 wrapping the
            // absolute size.
            offset += ((SumCornerSize) wrappedCorner).offset;
            wrappedCorner = ((SumCornerSize) wrappedCorner).wrappedCorner;
        }
        this.wrappedCorner = wrappedCorner;
        this.offset = offset;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        // A wrapped size of 4 with offset -6 gives 0, not -2.
        return Math.max(0.0F, wrappedCorner.getCornerSize(bounds) + offset);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SumCornerSize)) {
            return false;
        } else {
            SumCornerSize that = (SumCornerSize) other;
            CornerSize otherCorner = that.wrappedCorner;
            // With nesting flattened, a sum of 2 over a sum of 3 equals a single sum of 5 over the
            // same inner size.
            boolean sameCorner = wrappedCorner.equals(otherCorner);
            return sameCorner && offset == that.offset;
        }
    }

    @Override
    public final int hashCode() {
        // offset is boxed as Float, so the hash combines the wrapped corner's hash and the offset
        // in that order.
        Object[] values = new Object[]{wrappedCorner, offset};
        return Arrays.hashCode(values);
    }
}
