/*
 * Supplies a corner size that stays at one fixed float whatever the shape bounds, with equality
 * and hashing based on that value.
 */
package app.shape;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class AbsoluteCornerSize implements CornerSize {

    public final float cornerSize;

    public AbsoluteCornerSize(float cornerSize) {
        this.cornerSize = cornerSize;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        // Bounds are ignored, so a size of 10 gives 10 on a tiny or a huge rectangle alike.
        return this.cornerSize;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AbsoluteCornerSize)) {
            return false;
        } else {
            AbsoluteCornerSize that = (AbsoluteCornerSize) other;
            // Plain float comparison, so two NaN sizes in separate objects never compare equal.
            return cornerSize == that.cornerSize;
        }
    }

    @Override
    public final int hashCode() {
        // Boxing the single value makes Arrays.hashCode return 31 plus the Float hash of
        // cornerSize.
        Object[] values = new Object[]{cornerSize};
        return Arrays.hashCode(values);
    }
}
