package app.liquid;

import android.graphics.PointF;
import android.util.SizeF;

/**
 * Layout input for the bubble shape: anchor point, depth size and inversion, compared by value.
 */
public final class LiquidOptions {

    public final PointF anchor;
    public final SizeF depth;
    public final boolean inverted;

    public LiquidOptions(PointF anchor, SizeF depth, boolean inverted) {
        this.anchor = anchor;
        this.depth = depth;
        this.inverted = inverted;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LiquidOptions) {
                LiquidOptions other = (LiquidOptions) o;
                // anchor and depth must be non-null; equals and hashCode both dereference them.
                if (this.anchor.equals(other.anchor) && depth.equals(other.depth) && inverted == other.inverted) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = anchor.hashCode() * 31;
        // Combined as ((anchor * 31) + depth) * 31 + inverted.
        int result2 = (depth.hashCode() + result) * 31;
        return Boolean.hashCode(inverted) + result2;
    }

    @Override
    public final String toString() {
        return "LiquidOptions(anchor=" + anchor + ", depth=" + depth + ", inverted=" + inverted + ")";
    }
}
